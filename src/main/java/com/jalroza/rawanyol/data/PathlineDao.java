/*
 * Room query declarations for the Pathline table: list all rows, find by id or by nameZh, count
 * rows, and delete a set of ids. The other write methods its implementation overrides come from
 * BaseDao.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PathlineDao extends BaseDao<Pathline>{
    @Query("SELECT * FROM pathline")
    List<Pathline> findAll();

    @Query("SELECT * FROM pathline WHERE id = :id")
    Pathline findById(int id);

    /**
     * LIMIT 1 because the index on nameZh is not unique, so several rows may match.
     */
    @Query("SELECT * FROM pathline WHERE nameZh = :nameZh LIMIT 1")
    Pathline findByNameZh(String nameZh);

    @Query("SELECT COUNT(*) FROM pathline")
    int count();

    /**
     * At runtime the list is expanded into one placeholder per id.
     */
    @Query("DELETE FROM pathline WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
}
