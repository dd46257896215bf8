/*
 * Turns each TagInfo into a small item view for a FlowLayout that shows its description, with an
 * icon before every item except the first. One margin setting, built once in the constructor from
 * density-scaled sizes, is shared by all item views.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.bd.FlowLayout;
import com.jalroza.rawanyol.ui.bd.TagAdapter;
import com.jalroza.rawanyol.ui.bd.TagInfo;
import com.jalroza.rawanyol.common.Font;

import java.util.List;

/**
 * 主要用来显示搜索公交的结果
 */
public class TransitListItemFlowLayoutAdapter extends TagAdapter<TagInfo> {

    private Context mContext;
    private ViewGroup.MarginLayoutParams lp;


    public TransitListItemFlowLayoutAdapter(Context mContext, List<TagInfo> taginfos) {
        super(taginfos);
        this.mContext = mContext;
        // Every view returned by getView gets this same params object, with a 3dp right margin and
        // 5dp top and bottom margins.
        lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = dip2px(3);
        lp.topMargin = dip2px(5);
        lp.bottomMargin = dip2px(5);

    }

    @Override
    public View getView(FlowLayout parent, int position, TagInfo taginfo) {
        View v = View.inflate(mContext, R.layout.bus_flowlayout_item, null);
        ImageView iconView = v.findViewById(R.id.iv_transfer_icon);
        TextView tv = v.findViewById(R.id.tv_step_desc);
        Font.get(mContext).setFontRecursive((ViewGroup) v);
        // Only the first item hides its icon, so icons appear only between items.
        if (position == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        v.setLayoutParams(lp);
        tv.setText(taginfo.getTagDesc());
        tv.setPadding(dip2px(6), dip2px(1),dip2px(6), dip2px(1));
        return v;
    }

    private int dip2px(int dip) {
        // Without a context no density is known, so every size, including the margins, becomes 0.
        if(null == mContext){
           return 0;
        }
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 3dp gives 3*2.75+0.5 = 8.75, which
        // truncates to 8.
        return (int) (dip * scale + 0.5f);
    }
}
