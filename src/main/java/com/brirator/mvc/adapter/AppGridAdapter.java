/*
 * Fills a grid of app entries and appends up to three server-supplied ad cells after them.
 * getItemCount adds min(3, ads) cells whenever the static AdFromServer.adInfolists is non-empty,
 * and onBindViewHolder routes the positions just past the app list to bindAdInfo with slots 1 to 3
 * and every other position to bindData. App taps send a broadcast, record Umeng events and, for
 * video-type apps, open DialogOpenActivity or AdMiddleActivity depending on
 * MainActivity.toggleSwith. Ad taps read the slot back from the view tag and act on the ad's type:
 * open a page, download a file, or launch or download an app.
 */
package com.brirator.mvc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirator.MainActivity;
import com.brirator.R;
import com.brirator.mvc.activity.AdMiddleActivity;
import com.brirator.mvc.activity.DialogOpenActivity;
import com.brirator.mvc.activity.TodayHotInfoActivity;
import com.brirator.mvc.base.App;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.utils.SystemUtil;
import com.brirator.net.AdFromServer;
import com.brirator.net.ToastUtils;
import com.brirator.updateapp.UpdateService;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Apps are shown first; the size of this list marks the position where the ad cells begin.
     */
    List<DTOApp> list;



    public AppGridAdapter(Context context, List<DTOApp> list) {
        this.context = context;
        this.list = list;



    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {
        // Every cell, app or ad, uses the same item_app layout and GridViewHolder, so the adapter
        // has a single view type.
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Example: with 8 apps and 2 ads getItemCount is 10; position 8 binds slot 1 (ads index
        // 0), position 9 binds slot 2 (ads index 1), and positions 0 to 7 fall through to
        // bindData.
        if (list.size() == position && AdFromServer.adInfolists.size() != 0) {
            ((GridViewHolder) holder).bindAdInfo(1);
        } else if ((list.size() + 1 == position && AdFromServer.adInfolists.size() != 0)) {
            ((GridViewHolder) holder).bindAdInfo(2);
        }else if ((list.size() + 2 == position && AdFromServer.adInfolists.size() != 0)) {
            ((GridViewHolder) holder).bindAdInfo(3);
        }
        else {
            if (holder instanceof GridViewHolder) {
                ((GridViewHolder) holder).bindData(list.get(position),position);
            } else {
                ((GridViewHolder) holder).bindData(list.get(position),position);
            }
        }
    }
    @Override
    public int getItemCount() {

        // The static ad list is read on each call, so when it changes the adapter has to be
        // notified before binding, or the count and the slot positions disagree. Example: 8 apps
        // and 5 ads give 8 + 3 = 11 cells.
        return AdFromServer.adInfolists.size() == 0 ?
                list.size() : list.size() + Math.min(3, AdFromServer.adInfolists.size());
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout item_app_lin;

        public GridViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_app_iv);
            name = view.findViewById(R.id.item_app_tv);
            item_app_lin = view.findViewById(R.id.item_app_lin);
        }


        /**
         * Sets the tag to the app position and installs a new click listener, replacing whatever
         * an earlier ad binding of this recycled holder put there.
         */
        void bindData(final DTOApp bean,final int position) {

            icon.setImageDrawable(bean.getAppIcon());
            name.setText(bean.getAppName());
            item_app_lin.setTag(position);
            item_app_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The broadcast goes out on every tap, before the list check and regardless of
                    // the app type.
                    context.sendBroadcast(new Intent("com.brirator.hint.CHANGE"));
                    if (list != null && list.size() >0){
                        Log.i("cyhcyh","position = " + position);
                        // Event "100" is recorded for every app tap, and the first four positions
                        // each also record their own event id.
                        MobclickAgent.onEvent(context, "100");
                        if (position == 0){
                            MobclickAgent.onEvent(context, "01_5");
                        }
                        if (position == 1){
                            MobclickAgent.onEvent(context, "01_6");
                        }
                        if (position == 2){
                            MobclickAgent.onEvent(context, "01_7");
                        }
                        if (position == 3){
                            MobclickAgent.onEvent(context, "01_8");
                        }
                       // Only apps whose type is "video" open anything; taps on other apps end
                       // after the broadcast and the events.
                       if ("video".equals(list.get(position).getAppType())){
                           if (!MainActivity.toggleSwith){
                               // Started from the application context, which is not an Activity,
                               // so FLAG_ACTIVITY_NEW_TASK is required for startActivity to
                               // succeed.
                               Intent intent1 = new Intent(App.getInstance(), DialogOpenActivity.class);
                               intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               App.getInstance().startActivity(intent1);
                           }else {
                               // AdMiddleActivity receives the tapped app's package name, app name
                               // and deeplink as the "apppkg", "appname" and "deeplink" extras.
                               Intent intent1 = new Intent(context, AdMiddleActivity.class);
                               intent1.putExtra("apppkg",list.get(position).getPackageName());
                               intent1.putExtra("appname",list.get(position).getAppName());
                               Log.i("cyh999","adapter depplink = " + list.get(position).getDeeplinkUrl());
                               intent1.putExtra("deeplink",list.get(position).getDeeplinkUrl());
                               context.startActivity(intent1);
                           }
                       }
                    }
                }
            });
        }


        /**
         * slot is 1-based, so slot 1 reads adInfolists index 0. The slot is stored as the view tag
         * so the click handler picks the same ad; when the ad list is empty at bind time nothing
         * is bound.
         */
        void bindAdInfo(final int slot) {

            if (AdFromServer.adInfolists.size() != 0) {
                Picasso.with(context).load(AdFromServer.adInfolists.get(slot - 1).getImageurl()).into(icon);
                name.setText(AdFromServer.adInfolists.get(slot - 1).getTitle());
                item_app_lin.setTag(slot);
                item_app_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the boxed slot number set above, and the cast to int unboxes
                        // it; the cases read the ad list again at tap time, not the values seen at
                        // bind time.
                        int clickpos = (int) view.getTag();
                        switch (clickpos) {
                            // Each case handles its ad the same way: type 1 opens
                            // TodayHotInfoActivity with the link URL, type 2 downloads the link
                            // URL, type 3 opens the link if the named package is installed and
                            // otherwise downloads the app link; any other type only records the
                            // event.
                            case 1:
                                MobclickAgent.onEvent(context, "009");
                                Log.i("cyh66", "点击了广告 imagelinkurl = " + AdFromServer.adInfolists.get(0).getLinkurl());
                                int type1 = AdFromServer.adInfolists.get(0).getType();
                                if (type1 == 1) {
                                    Intent intent1 = new Intent(context, TodayHotInfoActivity.class);
                                    intent1.putExtra("url",AdFromServer.adInfolists.get(0).getLinkurl());
                                    // fromwhere differs by slot: 2, 3 and 4 for slots 1, 2 and 3.
                                    intent1.putExtra("fromwhere", 2);
                                    context.startActivity(intent1);
                                }
                                if (type1 == 2){
                                    try {
                                        Log.i("cyh222","linkurl = " + AdFromServer.adInfolists.get(0).getLinkurl());
                                        // Any exception while building the download is caught and
                                        // shown as a permission toast; on success a toast shows
                                        // the ad title.
                                        UpdateService.Builder.create(AdFromServer.adInfolists.get(0).getLinkurl()).build(context);
                                        ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(0).getTitle());
                                    }catch (Exception e){
                                        ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                    }
                                }
                                if (type1 == 3){
                                    // getAppname is the package checked for installation, and
                                    // getLinkurl is then parsed as the URI of an ACTION_VIEW
                                    // intent.
                                    if (SystemUtil.isPkgInstalled(context,  AdFromServer.adInfolists.get(0).getAppname())) {
                                        Uri uri = Uri.parse(AdFromServer.adInfolists.get(0).getLinkurl());
                                        Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                                        context.startActivity(intent1);
                                    } else {
                                        try {
                                            // When the package is not installed, the app link, not
                                            // the link URL, is what gets downloaded.
                                            UpdateService.Builder.create(AdFromServer.adInfolists.get(0).getApplink()).build(context);
                                            ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(0).getTitle());
                                        }catch (Exception e){
                                            ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // Slot 2 uses ads index 1 and event "011"; it differs from slot 1
                                // only in the event id, the index and the fromwhere value.
                                MobclickAgent.onEvent(context, "011");
                                Log.i("cyh66", "点击了广告 imagelinkurl = " + AdFromServer.adInfolists.get(1).getLinkurl());
                                int type2 = AdFromServer.adInfolists.get(1).getType();
                                if (type2 == 1) {
                                    Intent intent1 = new Intent(context, TodayHotInfoActivity.class);
                                    intent1.putExtra("url",AdFromServer.adInfolists.get(1).getLinkurl());
                                    intent1.putExtra("fromwhere", 3);
                                    context.startActivity(intent1);
                                }
                                if (type2 == 2){

                                    try {
                                        UpdateService.Builder.create(AdFromServer.adInfolists.get(1).getLinkurl()).build(context);
                                        ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(1).getTitle());
                                    }catch (Exception e){
                                        ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                    }
                                }
                                if (type2 == 3){
                                    if (SystemUtil.isPkgInstalled(context,  AdFromServer.adInfolists.get(1).getAppname())) {
                                        Uri uri = Uri.parse(AdFromServer.adInfolists.get(1).getLinkurl());
                                        Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                                        context.startActivity(intent1);
                                    } else {
                                        try {
                                            UpdateService.Builder.create(AdFromServer.adInfolists.get(1).getApplink()).build(context);
                                            ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(1).getTitle());

                                        }catch (Exception e){
                                            ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // Slot 3 uses ads index 2 and event "013"; unlike the other slots
                                // it writes no log line before acting.
                                MobclickAgent.onEvent(context, "013");
                                int type3 = AdFromServer.adInfolists.get(2).getType();
                                if (type3 == 1) {
                                    Intent intent1 = new Intent(context, TodayHotInfoActivity.class);
                                    intent1.putExtra("url",AdFromServer.adInfolists.get(2).getLinkurl());
                                    intent1.putExtra("fromwhere", 4);
                                    context.startActivity(intent1);
                                }
                                if (type3 == 2){
                                    try {
                                        UpdateService.Builder.create(AdFromServer.adInfolists.get(2).getLinkurl()).build(context);
                                        ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(2).getTitle());
                                    }catch (Exception e){
                                        ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                    }
                                }
                                if (type3 == 3){
                                    if (SystemUtil.isPkgInstalled(context,  AdFromServer.adInfolists.get(2).getAppname())) {
                                        Uri uri = Uri.parse(AdFromServer.adInfolists.get(2).getLinkurl());
                                        Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                                        context.startActivity(intent1);
                                    } else {
                                        try {
                                            UpdateService.Builder.create(AdFromServer.adInfolists.get(2).getApplink()).build(context);
                                            ToastUtils.showToast(context, "正在下载" + AdFromServer.adInfolists.get(2).getTitle());
                                        }catch (Exception e){
                                            ToastUtils.showToast(context, "缺少读写权限，请到设置中打开");
                                        }
                                    }
                                }
                                break;

                            // Tags outside 1 to 3 do not come from onBindViewHolder, which only
                            // calls bindAdInfo with those slots.
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }


}
