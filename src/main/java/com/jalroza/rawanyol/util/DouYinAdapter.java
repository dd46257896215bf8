package com.jalroza.rawanyol.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.data.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per video (layout item_douyin): the player (detail_player) with its
 * thumbnail (img_thumb) on top until it is prepared, the title, and share and navigate buttons
 * (navigate only for videos with a place). VideoActivity starts and releases the players.
 * setVideos takes the list with a page appended: only the new pages are inserted, so the page on
 * screen stays bound and attached.
 */
public class DouYinAdapter extends RecyclerView.Adapter<DouYinAdapter.ViewHolder> {
    private List<Video> mVideos;
    private final Context mContext;
    private Consumer<Video> mOnShareListener;
    private Consumer<Video> mOnNaviListener;

    public DouYinAdapter(List<Video> videos, Context context) {
        mVideos = new ArrayList<>(videos);
        mContext = context;
    }

    public void setOnShareListener(Consumer<Video> listener) {
        mOnShareListener = listener;
    }

    public void setOnNaviListener(Consumer<Video> listener) {
        mOnNaviListener = listener;
    }

    public void setVideos(List<Video> videos) {
        int shown = mVideos.size();
        mVideos = new ArrayList<>(videos);
        notifyItemRangeInserted(shown, mVideos.size() - shown);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_douyin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video video = mVideos.get(position);
        holder.player.setUp(video.video, true, video.getTitle());
        holder.thumb.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(video.picture).into(holder.thumb);
        holder.title.setText(video.getTitle());
        holder.share.setOnClickListener(v -> {
            if (mOnShareListener != null) mOnShareListener.accept(video);
        });
        holder.navi.setVisibility(video.isNaviable() ? View.VISIBLE : View.GONE);
        holder.navi.setOnClickListener(v -> {
            if (mOnNaviListener != null) mOnNaviListener.accept(video);
        });
    }

    @Override
    public int getItemCount() {
        return mVideos == null ? 0 : mVideos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CustomGSYVideoPlayer player;
        final ImageView thumb;
        final TextView title;
        final TextView share;
        final View navi;

        ViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.detail_player);
            thumb = itemView.findViewById(R.id.img_thumb);
            title = itemView.findViewById(R.id.title);
            share = itemView.findViewById(R.id.share);
            navi = itemView.findViewById(R.id.navi);
        }
    }
}
