package com.brirator.net;

import com.brirator.mvc.bean.AdMidBean;
import com.brirator.mvc.bean.AdMidBt;
import com.brirator.mvc.bean.BianXianMaoBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The Retrofit interfaces of the app's server calls; NetworkUtil gives each its base URL.
 */
public class Services {

    /** Base apiUrl. */
    public interface GetAds {
        @GET("getads")
        Observable<HttpResult<List<AdInfo>>> getAds(@Query("language") String language,
                                                   @Query("phonetype") String phoneType,
                                                   @Query("size") String size);
    }

    /** Base UpdateUrl. */
    public interface AppGetUpdateInfo {
        @GET("appgetupdateinfo")
        Observable<HttpResult<UpdateBean>> appGetUpdateInfo(@Query("appname") String appName,
                                                            @Query("appversion") String appVersion);
    }

    /** Base UpdateUrl. */
    public interface AppTipDialog {
        @GET("apptipdialog")
        Observable<HttpResult<TipBean>> appTipDialog(@Query("appname") String appName);
    }

    /** Base UpdateUrl. */
    public interface GetDeeplinkList {
        @GET("getdeeplinklist")
        Observable<HttpResult<List<DeeplinkBean>>> getDeeplinkList();
    }

    /** Base UpdateUrl. */
    public interface GetMidBt {
        @GET("getmidbt")
        Observable<HttpResult<AdMidBt>> getMidBt();
    }

    /** Base adOnOffUrl; the caller gives the query, "?type=brirator_gdtads_" + channel. */
    public interface Gdtads {
        @GET
        Observable<HttpResult<OnOffAdBean>> gdtads(@Url String query);
    }

    /** Base adOnOffUrl; the caller gives the whole URL (or one relative to the base). */
    public interface GetBXM {
        @GET
        Observable<HttpResultBXM<BianXianMaoBean>> getBXM(@Url String url);
    }

    /** Base MidAdUrl. */
    public interface GetMovielist {
        @GET("getmovielist")
        Observable<HttpResult<List<AdMidBean>>> getMovielist(@Query("language") String language);
    }
}
