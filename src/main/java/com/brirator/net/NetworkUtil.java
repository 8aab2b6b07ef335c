/*
 * Central factory for the app's HTTP access. One lazily built OkHttpClient, with short timeouts, a
 * 10 MiB disk cache and a cache-header interceptor, is shared by four lazily built Retrofit
 * instances. Each instance points at a different base URL and is set up for Gson parsing and
 * RxJava 2 observables. The public request methods pick the matching Retrofit instance, create the
 * service interface, and unwrap the response with a mapping function. They run network work on the
 * IO pool and deliver results on the Android main thread.
 */
package com.brirator.net;

import com.brirator.mvc.base.App;
import com.brirator.mvc.bean.AdMidBean;
import com.brirator.mvc.bean.AdMidBt;
import com.brirator.mvc.bean.BianXianMaoBean;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtil {
    private static String baseUrl = "http://cdn.desktop-server.example/api";

    public static final String baseAdUrl = "http://203.0.113.10";
    public static final String adOnOffUrl = "http://switch-server.example/appi/";
    public static final String MidAdUrl = "http://api.app-server.example/api/app2/";
    public static final String UpdateUrl = "https://api.app-server.example/api/";

    public static final String baseVideoUrl = "http://video.desktop-server.example";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the upper bound OkHttp keeps for the response cache.
     */
    private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Built once on first use and shared by every Retrofit instance below, so all requests share
     * its connection pool, timeouts and cache.
     */
    private static OkHttpClient client;
    private static Retrofit adOnOffRetrofit;
    private static Retrofit updateRetrofit;
    private static Retrofit apiRetrofit;
    private static Retrofit midAdRetrofit;

    /**
     * Retrofit requires base URLs to end with a slash, which this one and the other three Retrofit
     * base URLs do; relative endpoint paths are resolved against it.
     */
    private static String apiUrl = "http://api.app-server.example/api/appadscontroller/";

    private static Cache cache() {
        File cacheDirectory = AppUtils.getAvailableCacheDir();
        File file = new File(cacheDirectory, "HttpResponseCache");
        return new Cache(file, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
    }

    /**
     * Plain concatenation: the path must carry its own leading slash, so "/clips/a.mp4" is
     * appended directly after the video host.
     */
    public static String getVideoDownloadUrl(String url) {
        return baseVideoUrl + url;
    }

    public static String getVideoPreviewUrl(String url) {
        return baseVideoUrl + url;
    }

    private static OkHttpClient getClientInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the client is
        // built, and the second check inside the lock stops two threads from each building one.
        if (client == null) {
            synchronized (NetworkUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(2L, TimeUnit.SECONDS)
                            .addNetworkInterceptor(getCacheInterceptor())
                            .readTimeout(3L, TimeUnit.SECONDS)
                            .cache(cache())
                            .build();
                }
            }
        }

        return client;
    }

    private static Interceptor getCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // When online, the response takes the request's own Cache-Control, so caching
                // follows what each request asked for.
                if (App.getInstance().isNetworkReachable()) {
                    String cacheControl = request.cacheControl().toString();
                    return response.newBuilder().header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // When offline, the response is marked for cache-only use and may be served up
                    // to 30 * 60 = 1800 seconds stale.
                    int maxTime = 30 * 60;
                    return response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

    /**
     * Retrofit for the ad-switch host, used by gdtads and getBXM.
     */
    public static Retrofit getAdOnOffRetrofit() {
        if (adOnOffRetrofit == null) {
            synchronized (NetworkUtil.class) {
                if (adOnOffRetrofit == null) {
                    adOnOffRetrofit = new Retrofit.Builder().baseUrl(adOnOffUrl)
                            .client(getClientInstance())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return adOnOffRetrofit;
    }

    /**
     * Retrofit for the mid-ad host, used by getMovielist.
     */
    public static Retrofit getMidAdRetrofit() {
        if (midAdRetrofit == null) {
            synchronized (NetworkUtil.class) {
                if (midAdRetrofit == null) {
                    midAdRetrofit = new Retrofit.Builder().baseUrl(MidAdUrl)
                            .client(getClientInstance())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return midAdRetrofit;
    }

    /**
     * Retrofit for the update host, used by update info, the tip dialog, the deeplink list and
     * getMidBt.
     */
    public static Retrofit getUpdateRetrofit() {
        if (updateRetrofit == null) {
            synchronized (NetworkUtil.class) {
                if (updateRetrofit == null) {
                    updateRetrofit = new Retrofit.Builder().baseUrl(UpdateUrl)
                            .client(getClientInstance())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return updateRetrofit;
    }

    /**
     * Retrofit for the ads API host, used by getAds.
     */
    public static Retrofit getApiRetrofit() {
        if (apiRetrofit == null) {
            synchronized (NetworkUtil.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new Retrofit.Builder().baseUrl(apiUrl)
                            .client(getClientInstance())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return apiRetrofit;
    }

    /**
     * Returns a cold observable, so no request is sent until it is subscribed. HttpResultFun
     * unwraps the body, the call runs on the IO scheduler, and results and errors arrive on the
     * main thread; the methods below follow the same chain.
     */
    public static Observable<List<AdInfo>> getAds(String language, String phoneType, String size) {
        return NetworkUtil.getApiRetrofit().create(Services.GetAds.class)
                .getAds(language, phoneType, size)
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UpdateBean> appGetUpdateInfo(String appName, String appVersion) {
        return NetworkUtil.getUpdateRetrofit().create(Services.AppGetUpdateInfo.class)
                .appGetUpdateInfo(appName, appVersion)
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TipBean> appTipDialog(String appName) {
        return NetworkUtil.getUpdateRetrofit().create(Services.AppTipDialog.class)
                .appTipDialog(appName)
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<DeeplinkBean>> getDeeplinkList() {
        return NetworkUtil.getUpdateRetrofit().create(Services.GetDeeplinkList.class)
                .getDeeplinkList()
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AdMidBt> getMidBt(){
        return NetworkUtil.getUpdateRetrofit().create(Services.GetMidBt.class)
                .getMidBt()
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument goes to the Gdtads service unchanged; AdFromServer passes a full query string
     * built from the channel name.
     */
    public static Observable<OnOffAdBean> gdtads(String channelName) {
        return NetworkUtil.getAdOnOffRetrofit().create(Services.Gdtads.class)
                .gdtads(channelName)
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses HttpResultFunBXM instead of HttpResultFun, so an unsuccessful response reaches onError
     * as an IllegalStateException.
     */
    public static Observable<BianXianMaoBean> getBXM(String url){
        return NetworkUtil.getAdOnOffRetrofit().create(Services.GetBXM.class)
                .getBXM(url)
                .map(new HttpResultFunBXM<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<AdMidBean>> getMovielist(String language) {
        return NetworkUtil.getMidAdRetrofit().create(Services.GetMovielist.class)
                .getMovielist(language)
                .map(new HttpResultFun<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
