package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KindDao extends BaseDao<Kind> {

    @Query("SELECT COUNT(*) FROM kind")
    int count();

    @Query("SELECT * FROM kind WHERE parentId IS NULL OR parentId = 0 ORDER BY parentId,`no`,id")
    List<Kind> findParentKinds();

    @Query("SELECT * FROM kind WHERE parentId = :parentId ORDER BY parentId,`no`,id")
    List<Kind> findKinds(int parentId);

    @Query("SELECT * FROM kind WHERE id = :id")
    Kind findById(int id);

    @Query("SELECT * FROM kind WHERE nameZh = :nameZh LIMIT 1")
    Kind findByNameZh(String nameZh);

    /**
     * The "other" and "hot" kinds are never matched.
     */
    @Query("SELECT * FROM kind WHERE nameZh != '其他' AND nameZh != '热门' AND (nameUg LIKE '%' || :key || '%' OR aliasUg LIKE '%' || :key || '%') ORDER BY parentId,`no`,id")
    List<Kind> findByUg(String key);

    @Query("SELECT * FROM kind WHERE nameZh != '其他' AND nameZh != '热门' AND (nameZh LIKE '%' || :key || '%' OR aliasZh LIKE '%' || :key || '%') ORDER BY parentId,`no`,id")
    List<Kind> findByZh(String key);

    @Query("DELETE FROM kind WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
}
