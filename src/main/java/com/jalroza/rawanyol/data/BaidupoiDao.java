/*
 * Room queries over the baidupoi table, its full-text table baidupoifts and the kind table. Nearly
 * every search returns only rows with state 1, while findBlocked reads state 2. Paged searches
 * come with a count query using the same filters, so a caller can size its pages. Area filters
 * take a box of minimum and maximum latitude and longitude worked out by the caller. Nearness
 * ordering sums the absolute degree differences.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BaidupoiDao extends BaseDao<Baidupoi> {
    @Query("SELECT * FROM baidupoi")
    List<Baidupoi> findAll();

    @Query("SELECT COUNT(*) FROM baidupoi")
    int count();

    @Query("DELETE FROM baidupoi WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("SELECT * FROM baidupoi WHERE id = :id")
    Baidupoi findById(int id);

    /**
     * Joins each full-text hit to its baidupoi row by rowid and keeps only state 1. Rows are
     * ranked by |lat - :lat| + |lon - :lon|, so a place 0.01 degrees north and 0.02 east of the
     * given point scores 0.03 and comes before one scoring 0.05.
     */
    @Query("SELECT * FROM baidupoi JOIN baidupoifts ON (state = 1 AND baidupoi.id = baidupoifts.rowid) WHERE baidupoifts MATCH :keyword ORDER BY ABS(lat - :lat) + ABS(lon - :lon) LIMIT :limit OFFSET :offset")
    List<Baidupoi> suggestUg(String keyword, int offset, int limit, double lat, double lon);

    /**
     * Counts hits in the full-text table alone, without the join or the state filter that
     * suggestUg applies.
     */
    @Query("SELECT COUNT(*) FROM baidupoifts WHERE baidupoifts MATCH :keyword")
    int countSuggestUg(String keyword);

    /**
     * Substring match on nameUg, so an empty keyword matches every row with a non-null nameUg.
     * Here limit comes before offset, unlike suggestUg.
     */
    @Query("SELECT * FROM baidupoi  WHERE state=1 AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon AND baidupoi.nameUg LIKE '%' || :keyword || '%' ORDER BY ABS(lat - :lat) + ABS(lon - :lon) LIMIT :limit OFFSET :offset")
    List<Baidupoi> nearbyUgPaged(String keyword, double minLat, double maxLat, double minLon, double maxLon, double lat, double lon, int limit, int offset);

    @Query("SELECT COUNT(*) FROM baidupoi  WHERE state=1 AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon AND baidupoi.nameUg LIKE '%' || :keyword || '%'")
    int countNearbyUgPaged(String keyword, double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Returns at most 20 rows, with no ORDER BY.
     */
    @Query("SELECT * FROM baidupoi WHERE state=1 AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon LIMIT 20")
    List<Baidupoi> findByRadius(double minLat, double maxLat, double minLon, double maxLon);

    @Query("SELECT * FROM baidupoi WHERE state=1 AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon AND name = :name LIMIT 20")
    List<Baidupoi> findByNameZhAndRadius(String name, double minLat, double maxLat, double minLon, double maxLon);

    @Query("SELECT * FROM baidupoi WHERE state=1 AND name = :name LIMIT 1")
    Baidupoi findByNameZh(String name);

    @Query("SELECT * FROM baidupoi WHERE state=2 AND name = :name LIMIT 1")
    Baidupoi findBlocked(String name);

    /**
     * The subquery selects the given kind and its direct children only. Recommended rows
     * (isRecommend 1) come before rows with 0.
     */
    @Query("SELECT * FROM baidupoi WHERE state=1 AND isRecommend IN (0, 1) AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = :kindId OR parentId = :kindId) AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon ORDER BY isRecommend DESC LIMIT :limit OFFSET :offset")
    List<Baidupoi> forKindAndRadiusPaged(int kindId, double minLat, double maxLat, double minLon, double maxLon, int limit, int offset);

    @Query("SELECT COUNT(*) FROM baidupoi WHERE state=1 AND isRecommend IN (0, 1) AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = :kindId OR parentId = :kindId)")
    int countForKindAndRadius(int kindId, double minLat, double maxLat, double minLon, double maxLon);

    @Query("SELECT COUNT(*) FROM baidupoi WHERE state=1 AND isRecommend=1 AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = :kindId OR parentId = :kindId) AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon")
    int countByKindAndRadiusRecommend(int kindId, double minLat, double maxLat, double minLon, double maxLon);

    @Query("SELECT * FROM baidupoi WHERE state=1 AND isRecommend=1 AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = :kindId OR parentId = :kindId) AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon LIMIT :limit OFFSET :offset")
    List<Baidupoi> findByKindAndRadiusPagedRecommend(int kindId, double minLat, double maxLat, double minLon, double maxLon, int limit, int offset);
}
