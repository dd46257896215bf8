package com.jalroza.rawanyol.data;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import java.util.List;

/**
 * Writes shared by the DAOs. Inserts and updates abort on a conflict; deletes match on the primary
 * key alone.
 */
public interface BaseDao<T> {
    @Insert
    void insert(T... items);

    @Insert
    void insertAll(List<T> items);

    @Delete
    void delete(T item);

    @Delete
    void delete(List<T> items);

    @Update
    void update(T... items);
}
