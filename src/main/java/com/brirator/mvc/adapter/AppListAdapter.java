/*
 * Renders a sectioned app list on the BaseSectionQuickAdapter base class: header entries show
 * their header text in section_tv, while content entries show the wrapped DTOApp's icon and name
 * and get a left margin computed from the screen width.
 */
package com.brirator.mvc.adapter;

import android.widget.LinearLayout;

import com.brirator.R;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.bean.DTOAppGroup;
import com.brirator.mvc.utils.ScreenUtil;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends BaseSectionQuickAdapter<DTOAppGroup, BaseViewHolder> {


    /**
     * The raw List has to hold DTOAppGroup items, since convertHead and convert receive each entry
     * typed as one.
     */
    public AppListAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DTOAppGroup item) {
        helper.setText(R.id.section_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DTOAppGroup item) {

        DTOApp app = item.t;
        helper.setImageDrawable(R.id.item_app_iv, app.getAppIcon());
        helper.setText(R.id.item_app_tv, app.getAppName());
        LinearLayout adapterLayout = helper.getView(R.id.item_app_lin);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adapterLayout.getLayoutParams();
        // Derived from the static screen width with integer division; for a 1080-pixel width it is
        // (1080 - 680) / 5 = 80.
        layoutParams.leftMargin = (ScreenUtil.width - 680) / 5;
        adapterLayout.setLayoutParams(layoutParams);
    }
}
