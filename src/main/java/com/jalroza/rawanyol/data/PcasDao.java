/*
 * Declares the Room queries over the pcas table. The queries treat the pcas column as a level
 * code, parentId as a link to another row's id, and minZoom/maxZoom as a visibility range.
 * Single-row lookups use LIMIT 1 and return null when nothing matches.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PcasDao extends BaseDao<Pcas> {

    @Query("SELECT * FROM pcas")
    List<Pcas> findAll();

    @Query("SELECT * FROM pcas WHERE id = :id")
    Pcas findById(int id);

    @Query("DELETE FROM pcas WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
	
	/**
	 * A row is visible when minZoom <= zoom and maxZoom is NULL, 0, or above zoom. For example,
	 * minZoom 5 and maxZoom 10 matches zooms 5 to 9 but not 10.
	 */
	@Query("SELECT * FROM pcas WHERE minZoom <= :zoom AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > :zoom)")
    List<Pcas> findForZoom(int zoom);

    /**
     * Self-join: finds a child row named nameZh whose parent row carries cityCode, and returns the
     * first match.
     */
    @Query("SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.cityCode = :cityCode AND pcas.nameZh = :nameZh LIMIT 1")
    Pcas findArea(int cityCode, String nameZh);

    @Query("SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.pcas = 1 AND parent.nameZh = :cityNameZh AND pcas.nameZh = :areaNameZh LIMIT 1")
    Pcas findAreaByName(String cityNameZh, String areaNameZh);

    /**
     * Same join as findAreaByName, but the parent must have pcas = 2 instead of 1.
     */
    @Query("SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.pcas = 2 AND parent.nameZh = :areaNameZh AND pcas.nameZh = :townNameZh LIMIT 1")
    Pcas findTownByName(String areaNameZh, String townNameZh);

    /**
     * Excludes rows whose parentId equals 650000.
     */
    @Query("SELECT * FROM pcas WHERE pcas = 1 AND parentId <> 650000")
    List<Pcas> findNonXjCities();

    @Query("SELECT * FROM pcas WHERE cityCode = :cityCode AND pcas = 1 LIMIT 1")
    Pcas findCityByCityCode(int cityCode);

    @Query("SELECT * FROM pcas WHERE parentId = :parentId ORDER BY id")
    List<Pcas> findByParent(int parentId);

    /**
     * BETWEEN includes both ends, so parentIds equal to provinceId or to provinceIdMax also
     * qualify. The zoom rule matches findForZoom.
     */
    @Query("SELECT * FROM pcas WHERE parentId BETWEEN :provinceId AND :provinceIdMax AND pcas = 2 AND minZoom <= :zoom AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > :zoom)")
    List<Pcas> findAreasByProvince(int provinceId, int provinceIdMax, int zoom);

    @Query("SELECT * FROM pcas WHERE pcas = 1 AND nameZh = :nameZh LIMIT 1")
    Pcas findCityByNameZh(String nameZh);

    @Query("SELECT * FROM pcas WHERE nameZh = :nameZh LIMIT 1")
    Pcas findByNameZh(String nameZh);

    @Query("SELECT * FROM pcas WHERE pcas = 0 AND nameZh = :nameZh LIMIT 1")
    Pcas findProvinceByNameZh(String nameZh);

    /**
     * Prefix search, where "ab" becomes LIKE 'ab%'. A % or _ inside keyword acts as a wildcard.
     * With no ORDER BY, which five rows come back is unspecified.
     */
    @Query("SELECT * FROM pcas WHERE pcas BETWEEN 1 AND 3 AND nameZh LIKE :keyword || '%' LIMIT 5")
    List<Pcas> findZh(String keyword);

    /**
     * Results are ordered by pcas ascending, then by id descending within each level.
     */
    @Query("SELECT * FROM pcas WHERE pcas BETWEEN 1 AND 3 AND nameUg LIKE :keyword || '%' ORDER BY pcas, id DESC LIMIT 5")
    List<Pcas> findUg(String keyword);

    @Query("SELECT * FROM pcas WHERE pcas=:pcas")
    List<Pcas> findByPcas(int pcas);

    @Query("SELECT * FROM pcas WHERE pcas = 0 ORDER BY id")
    List<Pcas> findProvinces();

    @Query("SELECT * FROM pcas WHERE id IN (110100, 120100, 130100, 140100, 150100, 210100, 220100, 230100, 310100, 320100, 330100, 340100, 350100, 360100, 370100, 410100, 420100, 430100, 440100, 450100, 460100, 500100, 510100, 520100, 530100, 540100, 610100, 620100, 630100, 640100, 650100, 710100, 810100, 820100)")
    List<Pcas> findCapitalCities();

    /**
     * Both the latitude and longitude bounds are inclusive. The zoom rule matches findForZoom.
     */
    @Query("SELECT * FROM pcas WHERE minZoom <= :zoom AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > :zoom) AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon")
    List<Pcas> findByZoomAndLocation(int zoom, double minLat, double maxLat, double minLon, double maxLon);

    @Query("SELECT COUNT(*) FROM pcas")
    int count();
}
