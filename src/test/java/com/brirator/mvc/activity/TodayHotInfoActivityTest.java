/*
 * Opens TodayHotInfoActivity with or without a "url" extra, then checks what its WebView loads and
 * how the back key is handled. The open and back helpers idle the main looper after each step, so
 * posted work is done before any assertion. Back first steps back through the WebView history, and
 * the activity only finishes when no earlier page remains.
 */
package com.brirator.mvc.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brirator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayHotInfoActivityTest {

    private static TodayHotInfoActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayHotInfoActivity.class);
        // A null url leaves the extra out entirely, which is how the default page case is reached.
        if (url != null) intent.putExtra("url", url);
        TodayHotInfoActivity activity = Robolectric.buildActivity(TodayHotInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void back(TodayHotInfoActivity activity) {
        // Both the down and the up event are sent, so the handler sees a whole key press whichever
        // phase it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheUrlAndBackGoesBackInThePageBeforeClosing() {
        TodayHotInfoActivity activity = open("http://news.example/today");
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://news.example/today", shadowOf(web).getLastLoadedUrl());

        // The device's WebView records the page and the link that the user follows.
        shadowOf(web).pushEntryToHistory("http://news.example/today");
        // Two history entries with the current page last give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory("http://news.example/today/story");
        back(activity);
        // One goBack call brings the WebView back to the first page while the activity stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("http://news.example/today", web.getOriginalUrl());
        assertFalse(activity.isFinishing());

        // At the first entry there is nothing left to go back to, so the same key now finishes the
        // activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlShowsTheDefaultPage() {
        WebView web = open(null).findViewById(R.id.webView);
        // Without the extra, the activity loads its built-in default address.
        assertEquals("http://news.example/", shadowOf(web).getLastLoadedUrl());
    }
}
