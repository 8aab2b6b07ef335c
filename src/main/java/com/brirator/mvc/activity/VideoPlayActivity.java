/*
 * Plays a video bundled in the app's raw resources in a centered, full-width window without a
 * title bar, which can be left only through the close button. Playback starts as soon as the
 * VideoView is prepared. Completion, errors, the close button and destroy all stop it through
 * stopPlaybackVideo. onPause stores the position and stops playback, and onResume seeks back to
 * that position once, with -1 marking that no position is pending.
 */
package com.brirator.mvc.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.brirator.R;

public class VideoPlayActivity extends Activity {

    VideoView videoView;
    ImageView iv_close;//关闭页面的按钮
    /**
     * Position in milliseconds saved by onPause, and -1 once onResume has used it; it starts at 0,
     * so the first onResume seeks to the start.
     */
    private int intPositionWhenPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.popup_videoplay);
        // Set on the window's attributes after the content view, stretching the window to the full
        // screen width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;//设置显示居中
        // Fills videoView and iv_close through VideoPlayActivity_ViewBinding; initVideoView relies
        // on them being set.
        ButterKnife.bind(this);
        initVideoView();
    }

    /**
     * 初始化视频播放的VideoView
     */
    private void initVideoView() {
        //加载完成
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                videoView.setFocusable(true);
            }
        });
        //播放完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaybackVideo();
            }
        });
        //播放错误
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not go on to call the completion listener.
                return true;
            }
        });

        try {
            // Resource URI built from the package name and a raw resource path. A failure here is
            // only logged and leaves the view with no source.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/raw/2131623936");
            videoView.setVideoURI(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        intPositionWhenPause = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    void closeVideoPlay() {
        stopPlaybackVideo();
        finish();
        // Applied right after finish so that leaving the screen uses anim_out.
        overridePendingTransition(R.anim.anim_out, R.anim.anim_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaybackVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are swallowed, so the close button, through closeVideoPlay, is the
        // way out.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips the seek when onResume runs again with no new pause in between.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
        }
    }

    /**
     * 停止VideoView的播放，资源释放
     */
    private void stopPlaybackVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
