/*
 * Room DAO for Favorite rows. It extends BaseDao<Favorite> and adds counting, lookups by id and
 * nameZh, bulk deletes, and a newest-first read of favorites paired with their areas.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface FavoriteDao extends BaseDao<Favorite> {

    @Query("SELECT COUNT(*) FROM favorite")
    int count();

    @Query("SELECT * FROM favorite")
    List<Favorite> findAll();

    @Query("SELECT * FROM favorite ORDER BY id DESC")
    @Transaction
    List<FavoriteWithArea> findAllWithArea();

    @Query("SELECT * FROM favorite WHERE id = :id")
    Favorite findById(int id);

    /**
     * Exact, case-sensitive match on nameZh. Favorite.find filters these results by distance.
     */
    @Query("SELECT * FROM favorite WHERE nameZh = :nameZh")
    List<Favorite> findByNameZh(String nameZh);

    @Query("DELETE FROM favorite")
    void deleteAll();

    /**
     * Room expands the list into one placeholder per id when it builds the statement.
     */
    @Query("DELETE FROM favorite WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);
}
