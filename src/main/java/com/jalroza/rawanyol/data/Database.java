/*
 * Room database listing every entity table and one DAO accessor for each DAO. BaidupoiFTS has no
 * DAO of its own and is queried through BaidupoiDao. The schema is at version 20 and is not
 * exported. DbHelper builds it with destructive fallback, so a version change recreates the tables
 * instead of migrating them.
 */
package com.jalroza.rawanyol.data;

import androidx.room.RoomDatabase;

@androidx.room.Database(
        entities = {Ad.class, Dict.class, Favorite.class, History.class, Kind.class, Latest.class, Pathline.class, Pcas.class,
                Pinyin.class, Poi.class, Baidupoi.class, BaidupoiFTS.class, User.class, Video.class, Visited.class, Usage.class},
        version = 20, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public abstract AdDao adDao();
    public abstract DictDao dictDao();
    public abstract FavoriteDao favoriteDao();
    public abstract HistoryDao historyDao();
    public abstract KindDao kindDao();
    public abstract LatestDao latestDao();
    public abstract PathlineDao pathlineDao();
    public abstract PcasDao pcasDao();
    public abstract PinyinDao pinyinDao();
    public abstract PoiDao poiDao();
    public abstract BaidupoiDao baidupoiDao();
    public abstract UserDao userDao();
    public abstract VideoDao videoDao();
    public abstract VisitedDao visitedDao();
    public abstract UsageDao usageDao();
}
