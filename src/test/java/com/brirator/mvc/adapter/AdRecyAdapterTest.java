/*
 * Loads the "zh" movie list from the local ApiServer through NetworkUtil.getMovielist and binds it
 * with AdRecyAdapter in a real RecyclerView. Measuring at exactly 480 by 2000 and laying out by
 * hand makes the layout manager create and bind rows without an activity window. The test then
 * checks the second row's texts, and checks that its image, left and right views each pass a click
 * to the listener with the row's position.
 */
package com.brirator.mvc.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.bean.AdMidBean;
import com.brirator.net.NetworkUtil;
import com.brirator.net.NetworkUtilTest;
import com.brirator.standin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdRecyAdapterTest {

    @Test
    public void bindsTheMovieListAndPassesItsThreeClicks() throws Exception {
        ApiServer.ensureRunning();
        // result waits on the main looper until the list arrives; the server's "zh" list holds two
        // movies.
        List<AdMidBean> movies = NetworkUtilTest.result(NetworkUtil.getMovielist("zh"));
        AdRecyAdapter adapter = new AdRecyAdapter(RuntimeEnvironment.getApplication(), movies);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new AdRecyAdapter.OnItemClickListener() {
            // Each callback records its kind and position, so both the order and the positions are
            // checked with one list comparison.
            public void onItemClick(View view, int position) { clicks.add("item" + position); }
            public void onLeftClick(View view, int position) { clicks.add("left" + position); }
            public void onRightClick(View view, int position) { clicks.add("right" + position); }
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // After layout there is one child per movie, because the server returned two.
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("电影二", ((TextView) second.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("第二部电影", ((TextView) second.findViewById(R.id.description)).getText().toString());
        second.findViewById(R.id.ad_img).performClick();
        second.findViewById(R.id.iv_left).performClick();
        second.findViewById(R.id.iv_right).performClick();
        // All three taps report position 1, in the order they were made.
        assertEquals(Arrays.asList("item1", "left1", "right1"), clicks);
    }
}
