package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The table holds a single row, so this DAO has no list delete and does not extend BaseDao.
 */
@Dao
public interface LatestDao {
    @Insert
    void insert(Latest... users);

    @Insert
    void insertAll(List<Latest> users);

    @Delete
    void delete(Latest user);

    @Update
    void update(Latest... users);

    @Query("SELECT * FROM latest LIMIT 1")
    Latest find();

    @Query("SELECT COUNT(*) FROM latest")
    int count();
}
