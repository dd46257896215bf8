/*
 * View-tree consumer for the traverser. It gives each TextView the app font. When the text
 * contains Chinese and the view is not the bottom remain, arrive or settings-select-tip view, it
 * replaces the text with its navigation translation and sets right-to-left direction. Traversal
 * stops once the activity reachable through the navigation listener reports that it has ended.
 */
package com.jalroza.rawanyol.ui.navi;

import android.view.View;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.BDCarGuideViews;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.ViewTraverser;
import com.jalroza.rawanyol.util.translator.Translator;

public class TranslateConsumer extends ViewTraverser.SimpleViewConsumer {
    private static final String TAG = "TranslateConsumer";
    private final MyNaviListener mNaviListener;

    public TranslateConsumer(MyNaviListener myNaviListener) {
        mNaviListener = myNaviListener;
    }

    protected void handleNonGroupView(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        TextView textView = ((TextView) v);
        // The font is applied before any check, so TextViews that stay untranslated are restyled
        // too.
        Font.get(MapApplication.getStatic()).setFont(textView);
        String cn = textView.getText().toString();
        String name = Util.getViewName(textView);
        int id = v.getId();
        if (!Translator.hasZh(cn)) {
            return;
        }
        // These three bottom-bar views are excluded by id and keep their Chinese text.
        if (id == BDCarGuideViews.getViewId(BDCarGuideViews.ViewName.BOTTOM_REMAIN)) {
            return;
        }
        if (id == BDCarGuideViews.getViewId(BDCarGuideViews.ViewName.BOTTOM_ARRIVE)) {
            return;
        }
        if (id == BDCarGuideViews.getViewId(BDCarGuideViews.ViewName.BOTTOM_SETTINGS_SELECT_TIP)) {
            return;
        }
        String translated = Translator.getInstance().translateNavi(cn);
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        textView.setText(translated);
    }

    public boolean isEnded() {
        // Reads the end flag through the listener's activity on every call, so traversal stops as
        // soon as navigation ends.
        return mNaviListener.mCarGuideActivity.isEnded;
    }

}
