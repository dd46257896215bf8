package com.jalroza.rawanyol.map;

/**
 * The map's zoom levels in order, so ordinal() is the zoom level. Each is named by the length its
 * scale bar shows (K = kilometres, M = metres) and ratio is that length in metres: a pan longer than
 * ratio counts as a zoom change.
 */
public enum Zoom {
    Z0(10_000_000), Z1(5_000_000), Z2(5_000_000),
    K2000(2_000_000), K1000(1_000_000), K500(500_000), K200(200_000), K100(100_000), K50(50_000),
    K25(25_000), K20(20_000), K10(10_000), K5(5_000), K2(2_000), K1(1_000),
    M500(500), M200(200), M100(100), M50(50), M20(20), M10(10), M5(5), M2(2);

    public final double ratio;

    Zoom(double ratio) {
        this.ratio = ratio;
    }
}
