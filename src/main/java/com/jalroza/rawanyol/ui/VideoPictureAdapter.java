/*
 * Binds Video items to thumbnail cells with a title. Clicks on either the picture or the title go
 * to a Listener with the bound position. Binding the last item calls onScrollForMore, so reaching
 * the end of the grid asks for the next page.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Video;
import com.jalroza.rawanyol.util.QuickAdapter;

public class VideoPictureAdapter extends QuickAdapter<Video> {
    private final Activity mActivity;
    private Listener mListener;

    public VideoPictureAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void convert(VH holder, Video item, int position) {
        holder.setText(R.id.name, item.title);
        ImageView picture = (ImageView) holder.getView(R.id.picture);
        if (!TextUtils.isEmpty(item.picture)) {
            Glide.with(mActivity).load(item.picture).into(picture);
        } else {
            // Loading null makes Glide drop any image a recycled cell still shows.
            Glide.with(mActivity).load((String) null).into(picture);
        }

        View.OnClickListener clickListener = v -> {
            if (mListener != null)
                mListener.onClicked(v, item, position);
        };
        picture.setOnClickListener(clickListener);
        holder.getView(R.id.name).setOnClickListener(clickListener);

        // This runs on every bind of the last position, so the listener can get repeated calls for
        // the same end of the list.
        if (position == getItemCount() - 1) {
            if (mListener != null)
                mListener.onScrollForMore();
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_video_picture;
    }

    public interface Listener {
        void onClicked(View view, Video video, int position);

        void onScrollForMore();
    }
}
