/*
 * Room DAO for Video rows that adds queries to BaseDao's methods: bulk delete by id list, a
 * point's videos with the highest id first, a count, all rows, and one row by id.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoDao extends BaseDao<Video> {

    @Query("DELETE FROM video WHERE id IN (:ids)") void deleteByIds(List<Integer> ids);


    @Query("SELECT * FROM video WHERE poiId = :poiId ORDER BY id DESC") List<Video> findByPoi(int poiId);

    @Query("SELECT COUNT(*) FROM video") int count();

    @Query("SELECT * FROM video") List<Video> findAll();

    @Query("SELECT * FROM video WHERE id = :id") Video findById(int id);
}
