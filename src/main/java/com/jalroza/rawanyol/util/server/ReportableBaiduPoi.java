/*
 * Flattens a Baidupoi into a plain report payload with ids, names, tag, phone and coordinates.
 * When the POI lacks an area or city id, it sends the zh names instead, or derives the city id
 * from the area's parent.
 */
package com.jalroza.rawanyol.util.server;

import com.jalroza.rawanyol.data.Baidupoi;

public class ReportableBaiduPoi {
    public int id;
    public String name;
    public String nameUg;
    public String aliasUg;
    public String city;
    public String area;
    public String address;
    public String tag;
    public String tel;
    public int cityId;
    public int areaId;
    public double lat;
    public double lon;

    /**
     * Leaves every field at its default value.
     */
    public ReportableBaiduPoi() {}
    public ReportableBaiduPoi(Baidupoi baidupoi) {
        this.id = baidupoi.id;
        this.name = baidupoi.name;
        this.nameUg = baidupoi.nameUg;
        this.areaId = baidupoi.areaId;
        this.cityId = baidupoi.cityId;
        // The area name is filled only when there is no area id, so a report carries either the
        // area id or the area name, never both.
        if(this.areaId == 0) {
            this.area = baidupoi.getAreaNameZh();
        }
        if(this.cityId == 0) {
            // When there is an area id but no city id, the city id becomes the area's parentId and
            // city stays null. For example, areaId 12 with parent 3 gives cityId 3.
            if(this.areaId > 0) {
                this.cityId = baidupoi.getArea().parentId;
            } else {
                this.city = baidupoi.getCityNameZh();
            }
        }
        // The copy constructor never sets aliasUg or address, so both stay null.
        this.tag = baidupoi.tag;
        this.tel = baidupoi.tel;
        this.lat = baidupoi.lat;
        this.lon = baidupoi.lon;
    }

    @Override
    public String toString() {
        return "ReportableBaiduPoi{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", nameUg='" + nameUg + '\'' +
                ", aliasUg='" + aliasUg + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", tag='" + tag + '\'' +
                ", tel='" + tel + '\'' +
                ", cityId=" + cityId +
                ", areaId=" + areaId +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
