/*
 * Shows a list of ad entries in a RecyclerView: each AdMidBean is bound into an inflated ad_item
 * row, with its image and app icon loaded by Glide and its name and description set as text. Taps
 * on the ad image and on the left and right icons are forwarded, with the row position, to the
 * single OnItemClickListener registered through setOnItemClickListener, which must be set before
 * any row is tapped.
 */
package com.brirator.mvc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.bean.AdMidBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every row reads from this list by position; the constructor's list replaces this initial
     * empty one.
     */
    List<AdMidBean> list = new ArrayList<>();
    Context context;
    private OnItemClickListener mClickListener;

    public AdRecyAdapter(Context context, List<AdMidBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets layout params from the
        // RecyclerView while the RecyclerView attaches it itself.
        return new AdMidViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdMidViewHolder) {
            ((AdMidViewHolder) holder).bindData(list.get(position), position);
        } else {
            ((AdMidViewHolder) holder).bindData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing, so the adapter can be built before
        // data exists.
        return list == null ? 0 : list.size();
    }

    class AdMidViewHolder extends RecyclerView.ViewHolder {
        ImageView ad_img;
        ImageView appicon;
        ImageView lefticon, righticon;
        TextView title, description;

        public AdMidViewHolder(View view) {
            super(view);
            ad_img = view.findViewById(R.id.ad_img);
            appicon = view.findViewById(R.id.app_icon);
            lefticon = view.findViewById(R.id.iv_left);
            righticon = view.findViewById(R.id.iv_right);
            title = view.findViewById(R.id.ad_title);
            description = view.findViewById(R.id.description);
        }

        /**
         * The position is captured at bind time into the three click handlers, so a holder
         * recycled for another row gets fresh handlers on its next bind.
         */
        void bindData(final AdMidBean data, int position) {
            Glide.with(context).load(data.getImgurl()).into(ad_img);
            Glide.with(context).load(data.getAppicon()).into(appicon);
            title.setText(data.getName());
            description.setText(data.getBewrite());
            ad_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mClickListener is read when the view is tapped, not when it is bound, so a
                    // listener set after binding still receives the taps.
                    mClickListener.onItemClick(view, position);
                }
            });
            lefticon.setOnClickListener(new View.OnClickListener() {
                @Override
                   public void onClick(View view) {
                    mClickListener.onLeftClick(view, position);
                }
            });
            righticon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onRightClick(view, position);
                }
            });
        }
    }

    //    声明接口
    public interface OnItemClickListener {
        //        设置条目单击事件
        void onItemClick(View view, int position);

        void onLeftClick(View view, int position);

        void onRightClick(View view, int position);
    }

    //    暴露方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept; a later call replaces the earlier one for every row,
        // including rows already bound.
        this.mClickListener = listener;
    }
}
