package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PoiDao extends BaseDao<Poi> {

    @Query("SELECT COUNT(*) FROM poi")
    int count();

    @Query("SELECT * FROM poi")
    List<Poi> findAll();

    @Query("SELECT * FROM poi WHERE id = :arg")
    Poi findById(int arg);

    /**
     * Map marks shown at zoom inside the box. A maxZoom of 0 means no upper zoom limit.
     */
    @Query("SELECT * FROM poi WHERE isMark = 1 AND minZoom <= :zoom AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > :zoom) AND lat BETWEEN :south AND :north AND lon BETWEEN :west AND :east")
    List<Poi> marksByZoomAndLocation(int zoom, double south, double north, double west, double east);

    @Query("DELETE FROM poi WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
}
