/*
 * Watcher that translates the text of one named car-guide view with that view's own translation
 * rule. setFor finds the view, attaches the watcher at most once by using a tag, and re-sets the
 * text on the UI handler so that the current text is translated at once.
 */
package com.jalroza.rawanyol.ui.navi;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.BDCarGuideViews;
import com.jalroza.rawanyol.util.translator.Translator;

public class UgAfterTextChanged implements TextWatcher {
    private static final String TAG = "UgAfterTextChanged";
    private final BDCarGuideViews.ViewName mViewName;

    public UgAfterTextChanged(BDCarGuideViews.ViewName viewName) {
        mViewName = viewName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String origin = s.toString();
        if (Translator.hasZh(origin)) {
            // Translation depends on mViewName, so the same Chinese text may come out differently
            // in different views. Editable.replace fires this method again, and that call stops
            // when no Chinese is left or the text is unchanged.
            String translated = BDCarGuideViews.translateViewText(origin, mViewName);
            if (translated == null) {
            } else if (origin.equals(translated)) {
            } else {
                s.replace(0, origin.length(), translated);
            }
        }
    }

    public static void setFor(BDCarGuideViews.ViewName viewName, Handler uiHandler) {
        final TextView tv = BDCarGuideViews.getInstance().getTextView(viewName);
        // If the view cannot be found, nothing is attached.
        if (tv != null) {
            // the tag marks views that already have the watcher attached
            if (tv.getTag(R.id.tag_view_name) == null) {
                // The tag is set before posting, so a second setFor call that runs before the
                // posted code cannot queue a second watcher.
                tv.setTag(R.id.tag_view_name, true);
                uiHandler.post(() -> {
                    tv.addTextChangedListener(new UgAfterTextChanged(viewName));
                    // Setting the same text again fires the new watcher, so the text already on
                    // screen is translated now rather than at its next change.
                    tv.setText(tv.getText());
                });
            }
        }
    }
}
