/*
 * Room DAO for the Pinyin table. It adds listing, counting, lookup by id, first-row lookup by zh
 * and bulk delete by ids to the BaseDao writes.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PinyinDao extends BaseDao<Pinyin> {

    @Query("SELECT * FROM pinyin")
    List<Pinyin> findAll();

    @Query("SELECT * FROM pinyin WHERE id = :id")
    Pinyin findById(int id);

    @Query("DELETE FROM pinyin WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("SELECT * FROM pinyin WHERE zh = :zh LIMIT 1")
    Pinyin findByZh(String zh);

    @Query("SELECT COUNT(*) FROM pinyin")
    int count();
}
