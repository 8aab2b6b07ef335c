/*
 * Tests NetworkUtil's Retrofit calls against the local ApiServer, which is started before each
 * test, along with AdFromServer helpers that keep their results in static fields. result()
 * subscribes as the screens do and polls the main looper, and it returns either the value or the
 * error as one object, so failures are checked with instanceof. Unknown keys give an
 * IllegalStateException, and an unreachable server gives an IOException within 4 s. The update
 * client's Cache-Control header changes with whether ConnectivityManager reports an active
 * network.
 */
package com.brirator.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import com.brirator.mvc.base.App;
import com.brirator.mvc.bean.AdMidBean;
import com.brirator.mvc.bean.AdMidBt;
import com.brirator.mvc.bean.BianXianMaoBean;
import com.brirator.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Before
    public void server() {
        ApiServer.ensureRunning();
    }

    /** Subscribes as the screens do and runs the main looper until the bean or the error arrives (5 s at most). */
    @SuppressWarnings("unchecked")
    public static <T> T result(Observable<?> call) throws InterruptedException {
        final Object[] out = new Object[1];
        // The value or the error is stored in the array slot, and polling stops as soon as the
        // slot is non-null.
        call.subscribe(v -> out[0] = v, e -> out[0] = e);
        // Each round runs the main looper, then sleeps 50 ms so background threads can deliver;
        // 100 rounds make the 5 s limit.
        for (int i = 0; i < 100 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no answer within 5 s", out[0]);
        // The cast is unchecked, so a T that does not match the result fails with a
        // ClassCastException at the caller's assignment.
        return (T) out[0];
    }

    @Test
    public void adSwitchIsTheOneOfTheChannelAsked() throws Exception {
        // The query string picks the channel whose ad switch the server returns.
        OnOffAdBean yyb = result(NetworkUtil.gdtads("?type=brirator_gdtads_yyb"));
        assertTrue(yyb.getStatus());
        assertEquals("3.1.0", yyb.getAppversion());
        OnOffAdBean off = result(NetworkUtil.gdtads("?type=brirator_gdtads_off"));
        assertFalse(off.getStatus());
        // A channel the server does not know comes back as an error object rather than a bean.
        assertTrue(result(NetworkUtil.gdtads("?type=brirator_gdtads_nosuch")) instanceof IllegalStateException);

        // AdFromServer.getOnOffAd keeps the switch of App's channel
        App.ChannelName = "off";
        // The flag starts true, so the loop only stops once the server's false for the "off"
        // channel has been stored.
        AdFromServer.OnOffAd = true;
        AdFromServer.getOnOffAd();
        for (int i = 0; i < 100 && AdFromServer.OnOffAd; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(AdFromServer.OnOffAd);
    }

    @Test
    public void eachCallReturnsWhatTheServerHoldsForWhatWasAsked() throws Exception {
        // Update requests go to an https base address.
        assertTrue(NetworkUtil.getUpdateRetrofit().baseUrl().isHttps());
        UpdateBean update = result(NetworkUtil.appGetUpdateInfo("adsafe", "3.2.1"));
        assertEquals("3.3.0", update.getAppversion());
        assertEquals("api.app-server.example/files/brirator.apk", update.getAppurl());
        assertTrue(update.getUpdatelog().startsWith("3.3.0"));
        // A version that is already current comes back unchanged as the app version.
        assertEquals("3.2.1", ((UpdateBean) result(NetworkUtil.appGetUpdateInfo("uptodate", "3.2.1"))).getAppversion());
        assertTrue(result(NetworkUtil.appGetUpdateInfo("nosuch", "3.2.1")) instanceof IllegalStateException);

        assertTrue(((TipBean) result(NetworkUtil.appTipDialog("adsafe"))).getContent().startsWith("Open your video app"));
        assertTrue(result(NetworkUtil.appTipDialog("nosuch")) instanceof IllegalStateException);

        List<DeeplinkBean> links = result(NetworkUtil.getDeeplinkList());
        // The third deeplink entry is checked for its package, link and app name together.
        assertEquals("com.youku.phone", links.get(2).getPackagename());
        assertEquals("youku://root/home", links.get(2).getDeeplink());
        assertEquals("优酷", links.get(2).getAppname());

        assertEquals("http://www.app-site.example/middle", ((AdMidBt) result(NetworkUtil.getMidBt())).getLinkurl());

        List<AdMidBean> zh = result(NetworkUtil.getMovielist("zh"));
        List<AdMidBean> en = result(NetworkUtil.getMovielist("en"));
        // The language argument picks the list: two movies for "zh" and one for "en".
        assertEquals(2, zh.size());
        assertEquals("电影二", zh.get(1).getName());
        assertEquals(1, en.size());
        assertEquals("Movie one", en.get(0).getName());

        BianXianMaoBean bxm = result(NetworkUtil.getBXM("bxm/brirator"));
        assertEquals("http://www.app-site.example/bxm", bxm.getReturnValue().getRedirectUrl());
        // Parcel round trip: write, rewind to position 0 before reading, then rebuild through
        // CREATOR, so the nested return value must survive both directions.
        Parcel parcel = Parcel.obtain();
        bxm.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BianXianMaoBean passed = BianXianMaoBean.CREATOR.createFromParcel(parcel);
        assertEquals(bxm.getReturnValue().getImgUrl(), passed.getReturnValue().getImgUrl());
        assertEquals("http://www.app-site.example/bxm", passed.getReturnValue().getRedirectUrl());
        assertTrue(result(NetworkUtil.getBXM("bxm/nosuch")) instanceof IllegalStateException);
    }

    @Test
    public void adFromServerFillsTheAdsList() throws Exception {
        AdFromServer.adInfolists = new ArrayList<>();
        // getAds fills the static list in the background; the loop ends once it is non-empty.
        AdFromServer.getAds("adsafe", "3.2.1", "yyb");
        for (int i = 0; i < 100 && AdFromServer.adInfolists.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, AdFromServer.adInfolists.size());
        // The third ad is checked field by field to confirm how the server's JSON maps onto
        // AdInfo.
        AdInfo third = AdFromServer.adInfolists.get(2);
        assertEquals(3, third.getType());
        assertEquals("Shop app", third.getTitle());
        assertEquals("shopapp://home", third.getLinkurl());
        assertEquals("com.example.shop", third.getAppname());
        assertEquals("http://api.app-server.example/files/shop.apk", third.getApplink());
        assertEquals("http://api.app-server.example/files/ad3.png", third.getImageurl());
    }

    @Test
    public void unreachableServerReachesOnErrorWithoutBlocking() throws Exception {
        // The server is stopped so the call fails; the finally block starts it again for later
        // tests.
        ApiServer.stop();
        try {
            long start = System.nanoTime();
            Observable<TipBean> call = NetworkUtil.appTipDialog("adsafe");
            Object answer = result(call);
            assertTrue(String.valueOf(answer), answer instanceof IOException);
            // The 4 s limit in nanoseconds keeps the failure below result's own 5 s wait, so a
            // blocked call is caught here.
            assertTrue(System.nanoTime() - start < 4_000_000_000L);
        } finally {
            ApiServer.ensureRunning();
        }
    }

    @Test
    public void cacheControlFollowsTheNetworkState() throws Exception {
        OkHttpClient client = (OkHttpClient) NetworkUtil.getUpdateRetrofit().callFactory();
        // The request goes straight through the Retrofit client, so the headers its interceptors
        // set can be read from the response.
        Request request = new Request.Builder().url(NetworkUtil.UpdateUrl + "getmidbt").build();
        try (Response online = client.newCall(request).execute()) {
            // While a network is active, the header is an empty string.
            assertEquals("", online.header("Cache-Control"));
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        try (Response offline = client.newCall(request).execute()) {
            // Offline, the network response carries a cache directive that accepts cached entries
            // up to 1800 s stale.
            assertEquals("public, only-if-cached, max-stale=1800", offline.networkResponse().header("Cache-Control"));
        }
    }
}
