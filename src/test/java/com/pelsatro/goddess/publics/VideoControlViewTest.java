package com.pelsatro.goddess.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.exo.video.MovieInfoView;
import com.pelsatro.goddess.publics.exo.video.ThumbnailInfo;
import com.pelsatro.goddess.publics.exo.video.VideoControlView;
import com.pelsatro.goddess.publics.exo.view.VideoControlViewby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import start.StartApp;

/**
 * The player control overlays. Nothing in the program subclasses them yet, so each test hosts a
 * small subclass (as a player would) in an activity; its layout holds the views the base uses
 * without checks, and seekTo records the position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class VideoControlViewTest {

    static View withId(View v, int id) {
        v.setId(id);
        return v;
    }

    static class Controls extends VideoControlView {
        int seekedTo = -1;

        Controls(Context c) {
            super(c);
        }

        @Override
        protected void inflateLayout(Context c) {
            addView(withId(new SeekBar(c), R.id.seek_bar));
            addView(withId(new View(c), R.id.seek_tip_view));
            addView(withId(new MovieInfoView(c), R.id.movie_info_panel));
        }

        @Override public int getLayoutId() { return 0; }
        @Override protected void seekTo(int to) { seekedTo = to; }
        @Override protected List<ThumbnailInfo> getImageUrl() { return Collections.emptyList(); }
        @Override protected void hideControlsUi() { }
        @Override protected void updateUi() { }
        @Override protected void showLockedUi() { }
        @Override protected void hideEpisodeListDelayed() { }
        @Override protected void onEpisodeHidden() { }
        @Override protected void onUnlocked() { }
        void askTime(int length) { showSeekInputDialog(length); }
    }

    static class Controlsby extends VideoControlViewby {
        Controlsby(Context c) {
            super(c);
        }

        @Override
        protected void inflateLayout(Context c) {
            addView(withId(new SeekBar(c), R.id.progress_seek));
            addView(withId(new TextView(c), R.id.current_time));
        }

        @Override public int getLayoutId() { return 0; }
        @Override protected void hideControlsView() { }
        @Override protected void seekTo(int position) { }
        @Override protected void unlockScreen() { }
        void volume(int percent) { showVolumeDialog(0.1f, percent); }
        void brightness(float delta) { changeBrightness(delta); }
        void seek(String at, int pos, String all, int length) { showSeekDialog(1f, at, pos, all, length); }
    }

    static void type(Dialog d, String min, String sec) {
        ((EditText) d.findViewById(R.id.minute_input)).setText(min);
        ((EditText) d.findViewById(R.id.second_input)).setText(sec);
        d.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTimeSeeksWithinTheLength() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Controls controls = new Controls(a);
        a.setContentView(controls);
        controls.askTime(600_000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.total_time_text)).getText().toString().endsWith("00:10:00"));

        // 20 min is past the 10 min length: a toast, the dialog stays, no seek.
        type(d, "20", "");
        assertEquals("您输入的时间大于总时间啦！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals(-1, controls.seekedTo);

        type(d, "2", "5");
        assertEquals(125_000, controls.seekedTo);
        assertFalse(d.isShowing());
    }

    @Test
    public void gesturesShowVolumeBrightnessAndSeekOverlays() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Controlsby controls = new Controlsby(a);
        a.setContentView(controls);

        controls.volume(40);
        assertEquals(40, ((ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.volume_progress)).getProgress());

        // Unset window brightness starts at one half.
        controls.brightness(0.2f);
        assertEquals("70%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.brightness_percent)).getText().toString());
        assertEquals(0.7f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        controls.seek("00:05:00", 300_000, "00:20:00", 1_200_000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(25, ((ProgressBar) d.findViewById(R.id.seek_progress)).getProgress());
        assertEquals(" / 00:20:00", ((TextView) d.findViewById(R.id.seek_total_time)).getText().toString());
        assertEquals("00:05:00", ((TextView) a.findViewById(R.id.current_time)).getText().toString());
    }
}
