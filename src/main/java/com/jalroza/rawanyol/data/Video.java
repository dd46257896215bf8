/*
 * Room entity for a video, storing id, picture, video, title, weight and poiId, while the @Ignore
 * fields carry location, counts and flags that are not stored. Helpers shorten counts for display,
 * fall back through several title sources, and load the linked Baidupoi from the database on first
 * use, caching it for getTitle and getMappoint.
 */
package com.jalroza.rawanyol.data;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.server.Api;

@Entity
public class Video {

    @PrimaryKey
    public int id;
    public String picture;
    public String video;
    public String title;

    public int weight;
    public int poiId;

    @Ignore
    private Baidupoi baidupoi;
    @Ignore
    public String name;
    @Ignore
    public Double lat;
    @Ignore
    public Double lon;

    @Ignore
    public int play;
    @Ignore
    public int like;
    @Ignore
    public int isLiked;
    @Ignore
    public int share;
    @Ignore
    public int videocatId;
    @Ignore
    public boolean isRecommend;

    public String getShareText(){
        return intText(share);
    }

    public String getLikeText(){
        return intText(like);
    }

    public String getPlayText(){
        return intText(play);
    }

    public String getShareUrl(){
        return Api.getShareUrlPrefix() + "?vid=" + id;
    }

    public static String intText(int num){
        // Counts below 1 show a single space. Integer division truncates before rounding: 12345
        // becomes 123 and then 12.3k, 999999 gives 999k, and 1234567 gives 1.2M.
        if(num < 1) return " ";
        if(num < 1000) return String.valueOf(num);
        if(num < 100000) return (Math.round(num / 100) / 10.0) + "k";
        if(num < 1000000) return Math.round(num / 1000) + "k";
        if(num < 10000000) return (Math.round(num / 100000) / 10.0) + "M";
        return Math.round(num / 1000000) + "M";
    }

    public String getTitle(){
        // Falls back from the stored title to the point's name in the app's current language, then
        // to a fixed label.
        if(!TextUtils.isEmpty(title))
            return title;
        if(poiId > 0 && null != getBaidupoi()){
            return MapApplication.getStatic().isUg() ? getBaidupoi().nameUg : getBaidupoi().name;
        }
        return "RawanYol ۋىدىئو";
    }

    public Baidupoi getBaidupoi(){
        // Queries only while the cache is null, so a poiId with no row is queried again on every
        // call.
        if(null == baidupoi){
            baidupoi = MapApplication.database().baidupoiDao().findById(poiId);
        }
        return baidupoi;
    }

    public MapPoint getMappoint(){
        if(null != getBaidupoi())
            return MapPoint.fromBaidupoi(baidupoi);
        // Without a point, both entries use this video's lat and lon, one labelled by name and the
        // other by title.
        return new MapPoint(
                new MapPoint.Data(name, lat, lon),
                new MapPoint.Data(title, lat, lon)
        );
    }

    public boolean isNaviable(){
        // Both coordinates must be present and sum above zero, which rejects the default 0,0.
        return null != lat && null != lon && lat + lon > 0;
    }
}
