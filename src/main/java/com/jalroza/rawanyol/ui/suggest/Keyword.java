/*
 * Carries a search keyword in Ug or Zh form, with its city and type, between screens as Intent
 * extras: putInto writes four extras and get rebuilds a Keyword from them.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.content.Intent;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.util.translator.Translator;

public class Keyword {
    private static final String TAG = Keyword.class.getSimpleName();
    private static final String EXT_UG_KEYWORD = MapApplication.EXT_ + ".ugKeyword";
    private static final String EXT_ZH_KEYWORD = MapApplication.EXT_ + ".zhKeyword";
    private static final String EXT_CITY = MapApplication.EXT_ + ".city";
    private static final String EXT_TYPE = MapApplication.EXT_ + ".type";

    public enum Type {
        UG_KEYWORD,
        ZH_KEYWORD,
        RAWAN_POI,
        BD_POI
    }

    public Type type;
    public String ugKeyword;
    public String zhKeyword;
    public String city;

    public void putInto(Intent data) {
        data.putExtra(EXT_UG_KEYWORD, this.ugKeyword);
        data.putExtra(EXT_ZH_KEYWORD, this.zhKeyword);
        data.putExtra(EXT_CITY, this.city);
        // Stored as the ordinal, so type must be set and the enum order must match on the reading
        // side; get falls back to ordinal 0, UG_KEYWORD, when the extra is missing.
        data.putExtra(EXT_TYPE, this.type.ordinal());
        logd("putInto");
    }

    public static Keyword get(Intent data) {
        Keyword suggestion = new Keyword(data.getStringExtra(EXT_UG_KEYWORD), data.getStringExtra(EXT_ZH_KEYWORD),
                data.getStringExtra(EXT_CITY), Type.values()[data.getIntExtra(EXT_TYPE, 0)]);
        suggestion.logd("get");
        return suggestion;
    }

    public String getQuery() {
        return isUg() ? ugKeyword : zhKeyword;
    }

    /**
     * A set ugKeyword makes the keyword Ug even if zhKeyword is also set, which decides both
     * getQuery and whether getCityText translates the city.
     */
    public boolean isUg() {
        return ugKeyword != null;
    }

    public String getCityText() {
        if (isUg()) {
            return Translator.translateCity(city);
        } else {
            return city;
        }
    }

    public Keyword(String ugKeyword, String zhKeyword, String city, Type type) {
        this.ugKeyword = ugKeyword;
        this.zhKeyword = zhKeyword;
        this.city = city;
        this.type = type;
    }

    private void logd(String keyword) {
    }

}
