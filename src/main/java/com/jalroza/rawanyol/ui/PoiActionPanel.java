/*
 * Connects the route, favorite, nearby, share and dial buttons of a place panel to the current
 * target point. The target starts as MapPoint.newDaBaza(). setTarget replaces it; setTargetData
 * updates it in place. Both re-query the favorite table, and only setTarget also looks up a stored
 * place record whose tel field feeds the dial button. Neither setter refreshes the icons, so
 * setButtonLook has to follow them. The favorite button adds or removes the record both locally
 * and through ServerAPI, and dialing is limited to VIP users.
 */
package com.jalroza.rawanyol.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.ClipboardHandler;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.LastTime;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The TextView action buttons
 *
 */
public class PoiActionPanel {

    private static final String TAG = "PoiActionPanel";
    private final BaseCompatActivity mActivity;
    private MapPoint mFrom;
    private MapPoint mTarget;
    private TextView mFavButton;
    private Favorite mFavorite;
    private Baidupoi mBaidupoi;
    /**
     * Phone list parsed lazily from mBaidupoi.tel. Null means not parsed yet, and findPoi resets
     * it.
     */
    private ArrayList<String> mTels;
    private Drawable mFavGray;
    private Drawable mFavColored;
    private Drawable mTelGray;
    private Drawable mTelColored;
    private TextView mTelButton;


    public PoiActionPanel(BaseCompatActivity activity,
                          MapPoint from,
                          ViewGroup panel) {
        mFrom = from;
        mTarget = MapPoint.newDaBaza();
        mActivity = activity;

        // mFrom is set only in the constructor, so routes always start from that point.
        panel.findViewById(R.id.route).setOnClickListener(v -> {
            if (getTarget() == null || getFrom() == null) {
                return;
            }
            LineActivity.startFor(activity, getFrom(), getTarget(), true);
        });

        mFavGray = activity.getResources().getDrawable(R.mipmap.saklanmam0);
        mFavColored = activity.getResources().getDrawable(R.mipmap.saklanmam);
        mFavButton = panel.findViewById(R.id.fav);
        mFavButton.setOnClickListener(v -> {
            // LastTime.isLongEnough, with the "PoiActionPanel.Fav" key and 2000 ms, gates repeated
            // favorite taps.
            if(!LastTime.isLongEnough("PoiActionPanel.Fav", 2000)){
                return;
            }
            if (getTarget() == null) {
                return;
            }
            // A null mFavorite means the target is not saved, so the tap adds it; otherwise the
            // tap removes the saved row.
            if (mFavorite == null) {
                Favorite favorite = getTarget().toFavorite();
                MapApplication.database().favoriteDao().insert(favorite);
                ServerAPI.addFavorite(favorite);
                // Reloads mFavorite as the stored row rather than the unsaved object, which the
                // later delete and update calls rely on.
                findFavorite();//reload from db
                setFavoriteName();
            } else {
                MapApplication.database().favoriteDao().delete(mFavorite);
                ServerAPI.deleteFavorite(mFavorite);
                mFavorite = null;
            }
            setFavLook();
        });
        mFavButton.setOnLongClickListener(v -> {
            FavoritesActivity.start(activity);
            return true;
        });

        panel.findViewById(R.id.nearby).setOnClickListener(v -> {
            if (getTarget() == null) {
                return;
            }
            NearbyActivity.start(activity, getTarget());
        });
        panel.findViewById(R.id.share).setOnClickListener(v -> {
            // Sharing works only when the activity implements ShareDialog.ShareActivity; in any
            // other activity the tap does nothing.
            if (activity instanceof ShareDialog.ShareActivity) {
                ((ShareDialog.ShareActivity) activity).showShareDialog();
            }
        });

        mTelGray = mActivity.getResources().getDrawable(R.mipmap.tel0);
        mTelColored = mActivity.getResources().getDrawable(R.mipmap.tel);
        mTelButton = panel.findViewById(R.id.dial);
        mTelButton.setOnClickListener(v -> {
            if (!hasTel()) {
                return;
            }
            if (MapApplication.getStatic().user == null || !MapApplication.getStatic().isVip()) {
                mActivity.showToast(mActivity.getString(R.string.only_for_vip));
                return;
            }
            // Tablets always get the number list, even when there is only one number.
            if (MapApplication.isTablet() || getTels().size() > 1) {
                promptTels();
            } else {
                AppUtil.dial(mActivity, getTels().get(0));
            }
        });
    }

    private void setFavoriteName() {
        if (mActivity instanceof FavableActivity) {
            ((FavableActivity) mActivity).setFavName(mFavorite, nameUg -> {
                if (TextUtils.isEmpty(nameUg)) {
                    return;
                }
                if (mFavorite == null || (mFavorite.nameUg + "").equals(nameUg)) {
                    return;
                }
                mFavorite.nameUg = nameUg;
                ServerAPI.addFavorite(mFavorite);
                mActivity
                        .getDatabase()
                        .favoriteDao()
                        .update(mFavorite);
                showFavName();
            });
        }
    }

    private void promptTels() {
        // mTels is non-null here, because the hasTel check in the dial handler has already filled
        // it through getTels.
        DialDialog.newInstance(mTels).show(mActivity.getSupportFragmentManager(), DialDialog.TAG);
    }

    private MapPoint getTarget() {
        return mTarget;
    }

    private MapPoint getFrom() {
        return mFrom;
    }

    public PoiActionPanel setTargetData(MapPoint.Data targetData) {
        // Changes the existing target in place. mBaidupoi and mTels stay as they were for the
        // previous target.
        mTarget.setZh(targetData);
        mTarget.fillUgFromZh();
        findFavorite();
        return this;
    }

    public PoiActionPanel setTarget(MapPoint target) {
        mTarget = target;
        findFavorite();
        findPoi();
        return this;
    }

    private void findPoi() {
        mTels = null;
        MapPoint.Data data = mTarget.getZh();
        // Matches a stored place by the Chinese name and coordinates, with 500 passed as the
        // search range.
        mBaidupoi = PoiDAO.byNameZhAndLocation(MapApplication.database().baidupoiDao(),
                data.getName(), data.getLat(), data.getLon(), 500);
    }

    private void findFavorite() {
        // mFavorite ends up null when no stored favorite matches the target.
        mFavorite = getTarget().toFavorite().find(MapApplication.database().favoriteDao());
    }

    private void setFavLook() {
        showFavName();
        mFavButton.setCompoundDrawablesWithIntrinsicBounds(null, mFavorite == null ? mFavGray : mFavColored, null, null);
    }

    private void showFavName() {
        if (mFavorite != null) {
            mActivity.showToast(mActivity.getString(R.string.fav_title) + "\n" + mFavorite.nameUg);
        }
    }

    public void setButtonLook() {
        setFavLook();
        setTelLook();
    }

    private void setTelLook() {
        mTelButton.setCompoundDrawablesWithIntrinsicBounds(null, hasTel() ? mTelColored : mTelGray, null, null);
    }

    private boolean hasTel() {
        // Calling getTels also caches the parsed list in mTels.
        return mBaidupoi != null
                && mBaidupoi.tel != null
                && getTels().size() > 0;
    }

    public interface FavableActivity {
        void setFavName(Favorite favorite, Consumer<String> favoriteCallback);
    }

    /**
     * Splits tel on commas, turns "(" into a space and ")" into "-", then removes all whitespace.
     * For example, "(0991)1234567, 13812345678" gives "0991-1234567" and "13812345678". Entries
     * shorter than 5 characters are dropped. With no place record, an empty list is cached.
     */
    private List<String> getTels() {
        if (mTels != null) {
            return mTels;
        }

        mTels = new ArrayList<>();
        if (mBaidupoi == null) {
            return mTels;
        }
        String[] telArray = mBaidupoi.tel.split("\\,");
        for (int i = 0; i < telArray.length; i++) {
            String tel = (telArray[i].replace('(', ' ')
                    .replace(')', '-'))
                    .replaceAll("\\s+", "").trim();
            if (tel.length() >= 5) {
                mTels.add(tel);
            }
        }
        return mTels;
    }

    /**
     * Does nothing when there is no target; otherwise it hands the target to ClipboardHandler for
     * the chosen destination.
     */
    public void shareTo(ShareDialog.To to) {
        if (getTarget() == null) {
            return;
        }
        new ClipboardHandler(mActivity).share(getTarget(), null, to);
    }
}
