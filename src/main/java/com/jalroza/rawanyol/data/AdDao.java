package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AdDao extends BaseDao<Ad> {

    @Query("SELECT COUNT(*) FROM ad")
    int count();

    @Query("SELECT * FROM ad")
    List<Ad> findAll();

    @Query("SELECT * FROM ad WHERE id = :id")
    Ad findById(int id);

    @Query("SELECT * FROM ad LIMIT 1")
    Ad findOne();

    /**
     * Ads still running at now for the pcas row (of the ad's own level) named name.
     */
    @Query("SELECT ad.* FROM ad INNER JOIN pcas ON (ad.pcasId = pcas.id AND ad.pcas = pcas.pcas) WHERE ad.till >= :now AND pcas.nameZh = :name")
    List<Ad> findByPcasZh(String name, long now);

    /**
     * Ads still running at now for the province that holds the city named citynameZh.
     */
    @Query("SELECT ad.* FROM ad INNER JOIN pcas ON (ad.pcasId = pcas.parentId AND pcas.pcas = 1) WHERE ad.till >= :now AND pcas.nameZh = :citynameZh")
    List<Ad> findForProvinceByCityZh(String citynameZh, long now);

    @Query("SELECT * FROM ad WHERE till >= :now AND pcas = 4")
    List<Ad> findForCountry(long now);

    @Query("DELETE FROM ad WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
}
