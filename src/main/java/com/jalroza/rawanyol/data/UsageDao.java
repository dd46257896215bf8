/*
 * Room queries over the usage table, alongside the operations inherited from BaseDao.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UsageDao extends BaseDao<Usage> {
    @Query("SELECT COUNT(*) FROM usage")
    int count();

    @Query("SELECT * FROM usage LIMIT 1")
    Usage findOne();

    @Query("SELECT * FROM usage")
    List<Usage> findAll();

    /**
     * Inclusive: deleteBefore(10) removes id 10 and every lower id.
     */
    @Query("DELETE FROM usage WHERE id <= :id")
    void deleteBefore(int id);

    @Query("DELETE FROM usage WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("SELECT * FROM usage WHERE id = :id")
    Usage findById(int id);
}
