/*
 * Supplies the pages of a pager with three fixed images, one per item. Only the last page shows
 * the two enter buttons. They are labelled with the enter string taken from the Ug and the Zh
 * resources and wired to their listeners.
 */
package com.jalroza.rawanyol.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.LocaleUtils;

public class ViewPageAdapter extends RecyclerView.Adapter<PagerVH> {

    private int[] imgs = new int[]{R.mipmap.ss1, R.mipmap.ss2, R.mipmap.ss3};

    private View.OnClickListener onEnterClickListener;
    private View.OnClickListener onEnterUgClickListener;

    public void setOnEnterClickListener(View.OnClickListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
    }

    public void setOnEnterUgClickListener(View.OnClickListener onEnterUgClickListener) {
        this.onEnterUgClickListener = onEnterUgClickListener;
    }

    @NonNull
    @Override
    public PagerVH onCreateViewHolder(@NonNull ViewGroup p, int vt) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        return new PagerVH(inflater.inflate(R.layout.item_page, p, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PagerVH vh, int i) {
        // A holder bound to the last page may later be bound to another, so the buttons are hidden
        // explicitly on every other page.
        if (i == getItemCount() - 1) {
            vh.enterUg.setText(LocaleUtils.getUgString(R.string.enter));
            vh.enter.setText(LocaleUtils.getZhString(R.string.enter));
            // The Ug label gets the application's Font; the Zh label keeps the layout's typeface.
            Font font = Font.get(MapApplication.getStatic());
            font.setFont(vh.enterUg);
            vh.enter.setVisibility(View.VISIBLE);
            vh.enterUg.setVisibility(View.VISIBLE);
            // A listener set after this page was bound takes effect only on its next bind.
            if (null != onEnterClickListener)
                vh.enter.setOnClickListener(onEnterClickListener);
            if (null != onEnterUgClickListener)
                vh.enterUg.setOnClickListener(onEnterUgClickListener);
        } else {
            vh.enter.setVisibility(View.GONE);
            vh.enterUg.setVisibility(View.GONE);
        }
        // The position indexes imgs directly, and getItemCount returns imgs.length, which keeps it
        // in range.
        vh.img.setImageResource(imgs[i]);
    }

    @Override
    public int getItemCount() {
        return imgs.length;
    }
}
