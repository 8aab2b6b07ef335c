/*
 * Full-screen activity that hosts a web fragment for the url passed in the intent and records
 * which source opened it. onCreate removes the title and status bars and inflates the layout. It
 * then adds the fragment through openFragment and reports an analytics event chosen by the
 * fromwhere extra. Key presses go to the fragment first, and the activity handles only those the
 * fragment does not consume.
 */
package com.brirator.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brirator.R;
import com.brirator.mvc.fragment.AgentWebFragment;
import com.brirator.mvc.fragment.SmartRefreshWebFragment;
import com.umeng.analytics.MobclickAgent;

public class TodayHotInfoActivity extends AppCompatActivity {

    public static final String TYPE_KEY = "type_key";
    private FrameLayout mFrameLayout;
    private AgentWebFragment mAgentWebFragment;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence these calls come
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotinfo);

        mFrameLayout = findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        // 12 is the only type openFragment handles; any other value would commit an empty
        // transaction.
        openFragment(12);

        //根据打开文章的来源进行统计
        int formwhere = getIntent().getIntExtra("fromwhere",0);
        // Sources 1 to 4 each map to their own event id. A missing extra reads as 0 and, like any
        // other value, sends no event.
        switch (formwhere){
            case 1:
                MobclickAgent.onEvent(this,"008");
                break;
            case 2:
                MobclickAgent.onEvent(this,"010");
                break;
            case 3:
                MobclickAgent.onEvent(this,"012");
                break;
            case 4:
                MobclickAgent.onEvent(this,"014");
                break;
            default:
                break;
        }

    }

    private void openFragment(int fragmentType) {
        Bundle mBundle = null;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        switch (fragmentType) {

            //定义类型判断使用哪个Fragment
            case 12://AgentWeb
                mBundle = new Bundle();//用于Fragment传值
                mAgentWebFragment = SmartRefreshWebFragment.getInstance(mBundle);
                transaction.add(R.id.container_framelayout, mAgentWebFragment, SmartRefreshWebFragment.class.getName());
                // Uses a fixed default address when the intent carries no url extra.
                mBundle.putString("url_key", getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : "http://news.example/");
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (mAgentWebFragment != null) {

            // True means the fragment consumed the key. Otherwise the default handling runs, so
            // for example back closes the activity.
            return mAgentWebFragment.onFragmentKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
