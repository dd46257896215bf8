package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HistoryDao extends BaseDao<History> {

    /**
     * Most recently typed first.
     */
    @Query("SELECT * FROM history ORDER BY lastTyped DESC LIMIT :limit")
    List<History> findLatest(int limit);

    @Query("SELECT * FROM history WHERE keyword = :keyword LIMIT 1")
    History findByKeyword(String keyword);

    @Query("DELETE FROM history")
    void deleteAll();
}
