package com.brirator.mvc.utils;

public class Constants {

    /** Analytics event names. */
    public static final String START_UP = "start_up";
    public static final String SHARE_WECHAT = "share_wechat";
    public static final String SHARE_WECHAT_TIMELINE = "share_wechat_timeline";

    /** The page that a share links to. */
    public static final String REDIRECT_URL = "http://share.example/brirator";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    /** The Tuia ad page; SystemUtil.signatureUrl appends the signed query. */
    public static final String tuiaUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
    public static final String appSecret = "YOUR_APP_SECRET";

    /** The video apps that the main screen lists. */
    public static final String[] videoPackages = {
            "com.qiyi.video", "com.youku.phone", "com.tencent.qqlive", "com.hunantv.imgo.activity",
            "com.letv.android.client", "com.sohu.sohuvideo", "com.pplive.androidphone", "com.storm.smart",
            "com.ss.android.ugc.aweme", "com.ss.android.ugc.live", "com.ss.android.article.video"};
}
