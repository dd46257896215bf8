/*
 * Carries one incremental sync batch from the server: for each table, lists of updated (U),
 * inserted (I) and deleted (D) rows, plus per-table counts and time markers. updateLocalDb applies
 * the batch to the local database, running each table's deletes before its upserts. Ad, dict,
 * kind, pcas and video rows are upserted one at a time after a findById lookup. Pathline, poi and
 * baidupoi rows are replaced in bulk by deleting their ids and inserting all rows. Last, the
 * single Latest bookkeeping row is merged, and its small and large markers advance to tillSmall
 * and tillLarge.
 */
package com.jalroza.rawanyol.util.server;

import android.text.TextUtils;

import com.jalroza.rawanyol.data.Ad;
import com.jalroza.rawanyol.data.AdDao;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.DictDao;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.data.KindDao;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.LatestDao;
import com.jalroza.rawanyol.data.Pathline;
import com.jalroza.rawanyol.data.PathlineDao;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.PoiDao;
import com.jalroza.rawanyol.data.Video;
import com.jalroza.rawanyol.data.VideoDao;

import java.util.ArrayList;
import java.util.List;

public class Update {
    private static final String TAG = "Update";
    /**
     * End markers of the batch. After the batch is applied they are copied into Latest, and an
     * empty value keeps the old marker.
     */
    public String tillSmall;
    public String tillLarge;
    public String sinceSmall;
    public String sinceLarge;
    /**
     * Per-table counts that getTotalUpdateCount adds up to decide hasUpdate.
     */
    public List<Integer> updateCount;
    public List<Ad> adU;
    public List<Dict> dictU;
    public List<Kind> kindU;
    public List<Pcas> pcasU;
    public List<Poi> poiU;
    public List<Video> videoU;
    public List<Pathline> pathlineU;
    public List<Baidupoi> baidupoiU;
    public List<Ad> adI;
    public List<Dict> dictI;
    public List<Kind> kindI;
    public List<Pcas> pcasI;
    public List<Poi> poiI;
    public List<Video> videoI;
    public List<Pathline> pathlineI;
    public List<Baidupoi> baidupoiI;
    public List<Integer> adD;
    public List<Integer> dictD;
    public List<Integer> kindD;
    public List<Integer> pcasD;
    public List<Integer> poiD;
    public List<Integer> videoD;
    public List<Integer> pathlineD;
    public List<Integer> baidupoiD;
    public Latest latest;

    public void updateLocalDb(Database db) {
        final AdDao adDao = db.adDao();
        final DictDao dictDao = db.dictDao();
        final KindDao kindDao = db.kindDao();
        final PcasDao pcasDao = db.pcasDao();
        final PoiDao poiDao = db.poiDao();
        final VideoDao videoDao = db.videoDao();

        // Deletes run first, so a row listed both for deletion and for update in the same batch is
        // removed and then written again.
        if(nonEmptyList(adD)) adDao.deleteByIds(adD);
        if(nonEmptyList(dictD)) dictDao.deleteByIds(dictD);
        if(nonEmptyList(kindD)) kindDao.deleteByIds(kindD);
        if(nonEmptyList(pcasD)) pcasDao.deleteByIds(pcasD);
        if(nonEmptyList(poiD)) poiDao.deleteByIds(poiD);
        if(nonEmptyList(videoD)) videoDao.deleteByIds(videoD);

        // Each table runs only when at least one of its two lists has entries; null and empty
        // lists are both skipped.
        if(nonEmpty(adU, adI)) updateOrInsertAd(adDao, adU, adI);
        if(nonEmpty(dictU, dictI)) updateOrInsertDict(dictDao, dictU, dictI);
        if(nonEmpty(kindU, kindI)) updateOrInsertKind(kindDao, kindU, kindI);
        if(nonEmpty(pcasU, pcasI)) updateOrInsertPcas(pcasDao, pcasU, pcasI);
        if(nonEmpty(poiU, poiI)) updateOrInsertPoi(poiDao, poiU, poiI);
        if(nonEmpty(videoU, videoI)) updateOrInsertVideo(videoDao, videoU, videoI);

        final PathlineDao pathlineDao = db.pathlineDao();
        final BaidupoiDao baidupoiDao = db.baidupoiDao();

        // pathline and baidupoi follow the same delete-then-upsert order, after the other six
        // tables.
        if(nonEmptyList(pathlineD)) pathlineDao.deleteByIds(pathlineD);
        if(nonEmptyList(baidupoiD)) baidupoiDao.deleteByIds(baidupoiD);

        if(nonEmpty(pathlineU, pathlineI)) updateOrInsertPathline(pathlineDao, pathlineU, pathlineI);
        if(nonEmpty(baidupoiU, baidupoiI)) updateOrInsertBaidupoi(baidupoiDao, baidupoiU, baidupoiI);

        final LatestDao latestDao = db.latestDao();
        final Latest dbLatest = makeSureDbLatest(latestDao);
        final Latest latest;
        // A Latest from the server keeps its own server fields but takes the local id,
        // localDbTime, lastAdId and both markers from the stored row. This way the later update()
        // hits the same row and keeps the device's own state.
        if(this.latest != null) {
            this.latest.id = dbLatest.id;
            this.latest.localDbTime = dbLatest.localDbTime;
            this.latest.lastAdId = dbLatest.lastAdId;
            this.latest.lastLargeUpdate = dbLatest.lastLargeUpdate;
            this.latest.lastSmallUpdate = dbLatest.lastSmallUpdate;
            latest = this.latest;
        } else {
            // Without a Latest from the server, the stored row is reused, and v, size and isForce
            // are cleared.
            latest = dbLatest;
            latest.v = 0;
            latest.size = 0;
            latest.isForce = false;
        }
        // A marker moves only when the batch supplies a value for it; an empty tillSmall keeps the
        // previous lastSmallUpdate.
        if(!TextUtils.isEmpty(tillSmall)) latest.lastSmallUpdate = tillSmall;
        if(!TextUtils.isEmpty(tillLarge)) latest.lastLargeUpdate = tillLarge;
        latestDao.update(latest);
    }

    /**
     * True if either list has entries. The raw List type lets one helper serve every entity type.
     */
    private boolean nonEmpty(List l1, List l2) {
        return nonEmpty(l1) || nonEmpty(l2);
    }

    private boolean nonEmpty(List l) {
        return l != null && l.size() > 0;
    }

    private boolean nonEmptyList(List<Integer> l) {
        return l != null && l.size() > 0;
    }

    /**
     * Makes sure a Latest row exists so the final update has a row to change. A new row gets id 1
     * and a fixed initial localDbTime.
     */
    private Latest makeSureDbLatest(LatestDao latestDao) {
        Latest dbLatest = latestDao.find();
        if(dbLatest == null) {
            dbLatest = new Latest();
            dbLatest.id = 1;
            dbLatest.localDbTime = "2023-09-14 12:37:00";
            latestDao.insert(dbLatest);
        }
        return dbLatest;
    }

    /**
     * Updates and inserts go into one list, and each row is routed by whether its id already
     * exists. A row sent as an insert that the device already has is therefore updated, not
     * duplicated.
     */
    private void updateOrInsertAd(AdDao adDao, List<Ad> u, List<Ad> i) {
        final List<Ad> adList = new ArrayList<>();
        if(u != null) adList.addAll(u);
        if(i != null) adList.addAll(i);
        for(Ad ad : adList) {
            if(adDao.findById(ad.id) != null) {
                adDao.update(ad);
            } else {
                adDao.insert(ad);
            }
        }
    }

    /**
     * Same per-row upsert as for ads.
     */
    private void updateOrInsertDict(DictDao dictDao, List<Dict> u, List<Dict> i) {
        final List<Dict> dictList = new ArrayList<>();
        if(u != null) dictList.addAll(u);
        if(i != null) dictList.addAll(i);
        for(Dict dict : dictList) {
            if(dictDao.findById(dict.id) != null) {
                dictDao.update(dict);
            } else {
                dictDao.insert(dict);
            }
        }
    }

    private void updateOrInsertKind(KindDao kindDao, List<Kind> u, List<Kind> i) {
        final List<Kind> kindList = new ArrayList<>();
        if(u != null) kindList.addAll(u);
        if(i != null) kindList.addAll(i);
        for(Kind kind : kindList) {
            if(kindDao.findById(kind.id) != null) {
                kindDao.update(kind);
            } else {
                kindDao.insert(kind);
            }
        }
    }

    /**
     * Replaces rows in bulk: every incoming id is deleted, then all rows are inserted in one call.
     * No per-row lookup is needed, and no old column values survive.
     */
    private void updateOrInsertPathline(PathlineDao pathlineDao, List<Pathline> u, List<Pathline> i) {
        final List<Pathline> pathlineList = new ArrayList<>();
        if(u != null) pathlineList.addAll(u);
        if(i != null) pathlineList.addAll(i);
        final List<Integer> deleteIds = new ArrayList<>();
        for(Pathline pathline : pathlineList) deleteIds.add(pathline.id);
        pathlineDao.deleteByIds(deleteIds);
        pathlineDao.insertAll(pathlineList);
    }

    private void updateOrInsertPcas(PcasDao pcasDao, List<Pcas> u, List<Pcas> i) {
        final List<Pcas> pcasList = new ArrayList<>();
        if(u != null) pcasList.addAll(u);
        if(i != null) pcasList.addAll(i);
        for(Pcas pcas : pcasList) {
            if(pcasDao.findById(pcas.id) != null) {
                pcasDao.update(pcas);
            } else {
                pcasDao.insert(pcas);
            }
        }
    }

    /**
     * Same delete-then-insertAll replacement as for pathlines.
     */
    private void updateOrInsertPoi(PoiDao poiDao, List<Poi> u, List<Poi> i) {
        final List<Poi> poiList = new ArrayList<>();
        if(u != null) poiList.addAll(u);
        if(i != null) poiList.addAll(i);
        final List<Integer> deleteIds = new ArrayList<>();
        for(Poi poi : poiList) deleteIds.add(poi.id);
        poiDao.deleteByIds(deleteIds);
        poiDao.insertAll(poiList);
    }

    /**
     * Same bulk replacement for baidupoi rows.
     */
    private void updateOrInsertBaidupoi(BaidupoiDao baidupoiDao, List<Baidupoi> u, List<Baidupoi> i) {
        final List<Baidupoi> baidupoiList = new ArrayList<>();
        if(u != null) baidupoiList.addAll(u);
        if(i != null) baidupoiList.addAll(i);
        final List<Integer> deleteIds = new ArrayList<>();
        for(Baidupoi baidupoi : baidupoiList) deleteIds.add(baidupoi.id);
        baidupoiDao.deleteByIds(deleteIds);
        baidupoiDao.insertAll(baidupoiList);
    }

    /**
     * Same per-row upsert as for ads.
     */
    private void updateOrInsertVideo(VideoDao videoDao, List<Video> u, List<Video> i) {
        final List<Video> videoList = new ArrayList<>();
        if(u != null) videoList.addAll(u);
        if(i != null) videoList.addAll(i);
        for(Video video : videoList) {
            if(videoDao.findById(video.id) != null) {
                videoDao.update(video);
            } else {
                videoDao.insert(video);
            }
        }
    }

    /**
     * Sums all per-table counts, so [3, 0, 2] gives 5; a null list gives 0.
     */
    public int getTotalUpdateCount() {
        if(updateCount == null) return 0;
        int totalCount = 0;
        for(int i = 0;i < updateCount.size();i++) {
            totalCount += updateCount.get(i);
        }
        return totalCount;
    }

    /**
     * True only when the summed counts are positive, so a list of zeros means there is nothing
     * new.
     */
    public boolean hasUpdate() {
        return getTotalUpdateCount() > 0;
    }
}
