/*
 * Builds a row by hand with the two view ids SimpleVideoCase looks for, then steps through setup,
 * a tap on play and release. At each step it checks what fills the frame, the play button's
 * visibility, and the player's url and playing state.
 */
package app.player.videocase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisatix.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Play a video: a row holding a video frame and a play button gets the case's player; the cover
 * shows until play is tapped, then the player takes the frame and plays the row's url.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleVideoCaseTest {

    @Test
    public void tapPlay_playsTheRowsVideoInItsFrame() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(page);
        FrameLayout frame = new FrameLayout(page);
        // These ids must match the ones the case looks up inside the row passed to setupVideo.
        frame.setId(R.id.fl_video_view);
        ImageView play = new ImageView(page);
        play.setId(R.id.iv_play);
        row.addView(frame);
        row.addView(play);
        page.setContentView(row);

        SimpleVideoCase videoCase = new SimpleVideoCase(page);
        String url = "file:///android_asset/intro.mp4";
        videoCase.setupVideo(row, url, null);
        // Before play, the frame's first child is the cover image and the play button shows.
        assertTrue(frame.getChildAt(0) instanceof ImageView);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        // After the tap the player has replaced the cover as the frame's first child.
        assertSame(videoCase.getVideoHelper().getGsyVideoPlayer(), frame.getChildAt(0));
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(url, videoCase.getVideoHelper().getGsyVideoOptionBuilder().getUrl());
        assertTrue(videoCase.getVideoHelper().getGsyVideoPlayer().isInPlayingState());

        videoCase.release();
        // Release brings the play button back.
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
