/*
 * Detects a share link on the clipboard, loads the shared route, and offers to open it; it also
 * creates shares and sends them to WeChat. Reading runs `check` → `isShare` (parses the share id)
 * → `promptOnReady` (server fetch sets `mTo`/`mFrom`) → `promptHandleAction` (dialog) →
 * `handleAction` (opens the screen). These steps share the fields, so each `isShare` call resets
 * them first.
 */
package com.jalroza.rawanyol.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.HandleShareDialogFragment;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.ShareDialog;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.util.server.Share;
import com.jalroza.rawanyol.util.translator.PatternIndex;

public class ClipboardHandler implements HandleShareDialogFragment.ActionButtonListener {
    private final BaseCompatActivity mActivity;
    private int mShareId;
    private String mPrimaryText;
    private final PatternIndex mSharePattern;
    private MapPoint mTo, mFrom;

    private static final String TAG = "ClipboardHandler";

    private static final CharSequence SHARE_LABEL = "RawanYol";

    public ClipboardHandler(BaseCompatActivity activity) {
        this.mActivity = activity;
        // Captures the digits of an `s=` parameter that follows `?` or `&` and is itself followed
        // by `&`. For example, "abc?s=42&x" gives group 2 = "42", so `mShareId` becomes 42. If the
        // text ends right after "s=42", there is no match and the id stays 0.
        mSharePattern = new PatternIndex(".+[\\?&](s=(\\d+)&).*", new int[]{2});
    }

    /**
     * True only when the clipboard holds a recognised share URL whose parsed id is positive.
     */
    public boolean isShare() {
        retrievePrimaryText();
        mShareId = 0;
        mTo = null;
        mFrom = null;
        if (Api.hasShareUrl(mPrimaryText)) {
            mSharePattern.match(mPrimaryText, (data) -> mShareId = Util.parseInt(data[0]));
        }
        return mShareId > 0;
    }

    /**
     * `mPrimaryText` stays null when there is no clip, the clip is not plain text, or the first
     * item has no text. Only the first item of the clip is read.
     */
    private void retrievePrimaryText() {
        mPrimaryText = null;
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!manager.hasPrimaryClip()) return;
        if (!manager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) return;
        ClipData.Item item = manager.getPrimaryClip().getItemAt(0);
        // Skip text that this app put on the clipboard itself
        if(TextUtils.equals(manager.getPrimaryClip().getDescription().getLabel(), SHARE_LABEL)) {
            return;
        }
        if(item.getText() == null) return;
        mPrimaryText = item.getText().toString();
    }

    @Override
    public boolean cancelAction() {
        return false;
    }

    /**
     * Clears the clipboard with an empty plain-text clip, so the same share text is not found
     * again on the next `check`. It then opens a route when a start point was shared, otherwise
     * the POI detail from the current location.
     */
    @Override
    public void handleAction() {
        if(mTo == null) return;
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("", ""));
        closeDialog();
        if(mFrom != null) {
            LineActivity.startFor(mActivity, mFrom, mTo);
        } else {
            PoiDetailActivity.start(mActivity, MapApplication.getStatic().getMyLocation(), mTo);
        }
    }

    private void closeDialog() {
        DialogFragment fragment = getDialogFragment();
        if(fragment != null) {
            fragment.dismiss();
        }
    }

    /**
     * The tagged-fragment lookup keeps a second dialog from stacking when `check` fires again
     * before the first one is closed.
     */
    public void promptHandleAction() {
        if(getDialogFragment() == null) {
            HandleShareDialogFragment fragment = new HandleShareDialogFragment(this);
            fragment.setData(mTo, mFrom);
            fragment.show(mActivity.getSupportFragmentManager(), "HandleShare");
        }
    }

    private DialogFragment getDialogFragment() {
        return (HandleShareDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("HandleShare");
    }

    /**
     * A null response, or a share id of 0 or less, shows an error toast on the UI thread. App
     * targets other than the two WeChat ones do nothing.
     */
    public void share(MapPoint from, MapPoint to, ShareDialog.To app) {
        ServerAPI.share(from, to, response -> {
            if(response.data != null && ((Share)response.data).id > 0) {
                Share share = (Share)response.data;
                if(app == ShareDialog.To.WX_CHAT) {
                    WxUtil.shareWebToWxChat(mActivity, share.getUrl(), share.getTitle(), share.getDescription(mActivity), R.mipmap.share_route);
                }
                else if(app == ShareDialog.To.WX_TIMELINE) {
                    WxUtil.shareWebToWxTimeline(mActivity, share.getUrl(), share.getTitle(), share.getDescription(mActivity), R.mipmap.share_route);
                }
            } else {
                mActivity.runOnUiThread(() -> mActivity.showToast(mActivity.getResources().getString(R.string.error)));
            }
        });
    }

    private void shareWithClipboard(Share share) {
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Labels the clip with `SHARE_LABEL` so that `retrievePrimaryText` ignores the app's own
        // share text.
        manager.setPrimaryClip(ClipData.newPlainText(SHARE_LABEL, makeShareMessage(share.id)));
        mActivity.runOnUiThread(() -> mActivity.showToast(mActivity.getResources().getString(R.string.paste_as_text_to_share)));
    }

    private String makeShareMessage(int id) {
        return mActivity.getResources().getString(R.string.long_press_copy_then_open_rawanyol) + Api.getShareUrl(id);
    }

    /**
     * Runs in a server callback. The shared points are stored and the dialog is posted to the UI
     * thread only when the share has a destination.
     */
    public void promptOnReady() {
        ServerAPI.getShare(mShareId, response -> {
            if (response.data != null && ((Share) response.data).getTo() != null) {
                Share share = (Share) response.data;
                mTo = share.getTo();
                mFrom = share.getFrom();
                mActivity.runOnUiThread(this::promptHandleAction);
            }
        });
    }

    public void check() {
        if (isShare()) {
            promptOnReady();
        }
    }
}
