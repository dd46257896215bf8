package com.jalroza.rawanyol.map;

/** Bands of zoom levels; at WORLD only the country label and marks are drawn. */
public enum ZoomRange {
    WORLD(0), COUNTRY(Zoom.K500.ordinal()), PROVINCE(Zoom.K100.ordinal()), CITY(Zoom.K20.ordinal()), STREET(Zoom.K1.ordinal());

    /** The lowest zoom level of the band. */
    public final int from;

    ZoomRange(int from) {
        this.from = from;
    }

    public static ZoomRange fromZoom(float zoom) {
        ZoomRange range = WORLD;
        for (ZoomRange r : values()) {
            if (zoom >= r.from) range = r;
        }
        return range;
    }
}
