package com.jalroza.rawanyol.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class Font {

    public static final String ALKATIPUI = "ALKATIPUI.ttf";
    public static final String ALKATIP_TOR_TOM = "ALKATIPTorTom.ttf";

    private static final int COLOR_NULL = -100;
    private static Font instance;

    private final Context mContext;
    private String mDefaultFont = Font.ALKATIPUI;

    public Font(Context context) {
        mContext = context.getApplicationContext();
    }

    public Typeface typeface() {
        return typeface(mDefaultFont);
    }

    private Typeface typeface(String name) {
        return Typeface.createFromAsset(mContext.getAssets(), name);
    }

    public String getDefaultFont() {
        return mDefaultFont;
    }

    public void setDefaultFont(String mDefaultFont) {
        this.mDefaultFont = mDefaultFont;
    }

    public static Font get(Context context) {
        if (instance == null) {
            instance = new Font(context);
        }
        return instance;
    }

    public void setFont(TextView view) {
        setFont(view, mDefaultFont);
    }

    public void setFontRecursive(ViewGroup viewTree) {
        setFontRecursive(viewTree, mDefaultFont);
    }

    public void setFontAndColor(Toolbar toolbar, int color) {
        setFontAndColorRecursive(toolbar, mDefaultFont, color);
    }

    public void setFont(TextView view, String name) {
        setFontAndColor(view, name, COLOR_NULL);
    }

    private void setFontRecursive(ViewGroup viewTree, String name) {
        setFontAndColorRecursive(viewTree, name, COLOR_NULL);
    }

    private void setFontAndColorRecursive(ViewGroup viewTree, String name, int color) {

        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFontAndColorRecursive((ViewGroup) child, name, color);
            } else if (child instanceof TextView) {
                setFontAndColor((TextView) child, name, color);
            }
        }

    }

    private void setFontAndColor(TextView view, String name, int color) {
        if (view == null) {
            return;
        }
        view.setTypeface(typeface(name));
        if (color != COLOR_NULL) {
            view.setTextColor(color);
        }
    }

    public static void setFontRecursive(Activity activity) {
        get(activity).setFontRecursive((ViewGroup) activity.findViewById(android.R.id.content).getRootView());
    }

    public static void setFontRecursive(Fragment fragment) {
        get(fragment.getContext()).setFontRecursive((ViewGroup) fragment.getView());
    }

}
