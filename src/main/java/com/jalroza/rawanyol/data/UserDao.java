package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The table holds at most one user, the one of this device.
 */
@Dao
public interface UserDao extends BaseDao<User> {

    @Query("SELECT * FROM user LIMIT 1")
    User find();
}
