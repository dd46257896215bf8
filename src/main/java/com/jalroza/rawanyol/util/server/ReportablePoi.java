/*
 * Builds a report payload for a POI found through a search. It adds an alias translated from the
 * name, and resolves the city and area names to ids through the local pcas table.
 */
package com.jalroza.rawanyol.util.server;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.util.translator.Translator;

public class ReportablePoi {
    public String type;
    public String keyword;
    public String name;
    public String aliasUg;
    public String city;
    public String area;
    public String address;
    public int cityId;
    public int areaId;
    public double lat;
    public double lon;
    public String tag;
    public String poiType;
    public String tel;
    /**
     * The type field is a plain String; this class never refers to this enum.
     */
    public enum Type { SUGGESTION, POI, NEARBY }
    public ReportablePoi(String type, String keyword,
                         String poiName, String poiCityName, String poiAreaName, String poiAddress,
                         double latitude, double longitude,
                         String tag, String poiType, String tel) {
        this.type = type;
        this.keyword = keyword;
        this.name = poiName;
        // Translated from the name assigned on the line above, so these two lines must stay in
        // this order.
        this.aliasUg = Translator.translatePoi(name);
        PcasDao pcasDao = MapApplication.database().pcasDao();
        // Queries the database synchronously inside the constructor. If the city or area is not
        // found, its id stays 0, but the given name is still stored.
        Pcas city = pcasDao.findCityByNameZh(poiCityName);
        if(city != null) {
            this.cityId = city.id;
        }
        this.city = poiCityName;
        Pcas area = pcasDao.findAreaByName(poiCityName, poiAreaName);
        if(area != null) {
            this.areaId = area.id;
        }
        this.area = poiAreaName;
        this.address = poiAddress;
        this.lat = latitude;
        this.lon = longitude;
        this.tag = tag;
        this.poiType = poiType;
        this.tel = tel;
    }

}
