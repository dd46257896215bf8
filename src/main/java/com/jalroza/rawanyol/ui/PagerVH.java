/*
 * Holds the image and two text views of one pager item. The image id comes from
 * `com.baidu.navisdk.embed.R`, while both text ids come from the app's own `R`, all looked up once
 * per inflated view.
 */
package com.jalroza.rawanyol.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.embed.R;

class PagerVH extends RecyclerView.ViewHolder {
    final ImageView img;
    final TextView enter;
    final TextView enterUg;

    public PagerVH(@NonNull View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        enter = itemView.findViewById(com.jalroza.rawanyol.assistant.R.id.enter);
        enterUg = itemView.findViewById(com.jalroza.rawanyol.assistant.R.id.enter_ug);
    }
}
