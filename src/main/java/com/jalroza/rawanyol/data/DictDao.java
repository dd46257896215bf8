/*
 * Room queries over the dict table, mostly exact lookups on zh. The single-row lookups return null
 * when nothing matches. findByZhCategoryDesc prefers the highest category when a zh value repeats,
 * and plain findByZh returns whichever match comes first. The three-argument findByZh narrows by
 * category and type first, matching the composite index.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DictDao extends BaseDao<Dict> {
    @Query("SELECT * FROM dict")
    List<Dict> findAll();

    @Query("SELECT COUNT(*) FROM dict")
    int count();

    @Query("DELETE FROM dict WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("SELECT * FROM dict WHERE id = :id")
    Dict findById(int id);

    @Query("SELECT * FROM dict WHERE zh = :zh ORDER BY category DESC LIMIT 1")
    Dict findByZhCategoryDesc(String zh);

    @Query("SELECT * FROM dict WHERE zh = :zh LIMIT 1")
    Dict findByZh(String zh);

    @Query("SELECT * FROM dict WHERE category = :category AND type = :type ORDER BY zh DESC")
    List<Dict> findByCategoryAndType(int category, int type);

    @Query("SELECT * FROM dict WHERE category = :category AND type = :type AND zh = :zh LIMIT 1")
    Dict findByZh(String zh, int category, int type);
}
