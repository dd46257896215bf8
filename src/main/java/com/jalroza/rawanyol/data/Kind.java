package com.jalroza.rawanyol.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.map.PoiOverlay;

/**
 * A POI category. Parent kinds have parentId 0; each parent has a "hot" child (热门) that stands
 * for the parent's recommended places and may have an "other" child (其他).
 */
@Entity(indices = {@Index(name = "parent", value = "parentId"),
        @Index(name = "nameUg", value = {"nameZh", "nameUg"}),
        @Index(name = "aliasUg", value = {"nameZh", "aliasUg"}),
        @Index(name = "ordering", value = {"parentId", "no", "id"})})
public class Kind {
    private static final String RECOMMEND_ZH = "热门";
    private static final String OTHER_ZH = "其他";

    @PrimaryKey
    public int id;
    public String nameZh;
    public String nameUg;
    public String aliasZh;
    public String aliasUg;
    public String longer;
    public int parentId;
    public int icon;
    public int no;

    public String getName() {
        return MapApplication.getStatic().isUg() ? nameUg : nameZh;
    }

    /**
     * The longer title when the kind has one, else its name.
     */
    public String getLongerName() {
        return TextUtils.isEmpty(longer) ? getName() : longer;
    }

    /**
     * The icon is one of the map's "qt" icons, the same set PoiOverlay draws.
     */
    public int getIconResId(Context context) {
        return PoiOverlay.iconToResource(icon, context);
    }

    public boolean isRecommend() {
        return RECOMMEND_ZH.equals(nameZh);
    }

    public boolean isOther() {
        return OTHER_ZH.equals(nameZh);
    }

    /**
     * The nearby query that lists this parent kind's recommended places, e.g. "热门美食". Such a
     * query never reaches Baidu. It holds no digits or punctuation, so trimming leaves it as it is.
     */
    public String recommendQuery() {
        return RECOMMEND_ZH + nameZh;
    }

    public static boolean isRecommendQuery(String query) {
        return query != null && query.startsWith(RECOMMEND_ZH);
    }
}
