/*
 * Tests VideoPlayActivity through ShadowVideoView, which records the video uri, the listeners and
 * a play state without decoding anything. The tests call the registered prepared, completion and
 * error listeners by hand to play the part of player events. The first test checks that the uri
 * opens a bundled MP4 and that pausing and then resuming returns to the same position. The second
 * checks that completion and errors stop playback, that the back key is consumed, and that only
 * the close icon finishes the activity.
 */
package com.brirator.mvc.activity;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.brirator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheBundledVideoAndResumesWhereItWasPaused() throws Exception {
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class).setup();
        VideoPlayActivity activity = controller.get();
        VideoView videoView = activity.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);

        // The uri uses the android.resource scheme with the app's package and a raw resource.
        String uri = video.getVideoURIString();
        assertEquals("android.resource://com.brirator/raw/2131623936", uri);
        // The uri resolves to the bundled clip, an MP4 ("ftyp" box first).
        byte[] head = new byte[8];
        // The first 8 bytes are read through the content resolver. An MP4 file opens with a 4-byte
        // box size followed by the 4-byte "ftyp" box type, so the type sits in bytes 4 to 7.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri))) {
            assertEquals(8, in.read(head));
        }
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));

        // The prepared callback is what starts playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Seeking to 1500 ms gives the activity a position to save when it is paused.
        videoView.seekTo(1500);  // played 1.5 s
        controller.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // The position is reset to 0 so that resume has to seek back to the saved position itself;
        // otherwise reading 1500 would prove nothing.
        videoView.seekTo(0);     // the device's player starts over after stopPlayback
        controller.resume();
        assertEquals(1500, videoView.getCurrentPosition());
    }

    @Test
    public void stopsAtTheEndOrOnAnErrorAndClosesThroughIvCloseOnly() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        video.getOnPreparedListener().onPrepared(null);
        // Returning true from onError tells MediaPlayer the error was handled, so it does not go
        // on to call the completion listener.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

        video.getOnPreparedListener().onPrepared(null);
        // onKeyDown returning true means the back press is consumed, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // The close icon both stops playback and finishes the activity.
        activity.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ends ButterKnife's debounce
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
