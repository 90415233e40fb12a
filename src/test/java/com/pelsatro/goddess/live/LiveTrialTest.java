package com.pelsatro.goddess.live;

import static com.pelsatro.goddess.live.LiveTvJobsTest.field;
import static com.pelsatro.goddess.live.LiveTvJobsTest.launch;
import static com.pelsatro.goddess.live.LiveTvJobsTest.playing;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** The trial account, its trial running again (the shipped one is over): its channel plays until probationTime, then the code's message. */
public class LiveTrialTest extends LiveTestBase {

    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void trialEndsWithItsMessage() throws Exception {
        standin.StandInPeek.runTrial(server, "10003", 7);
        MLLiveActivity_vs activity = launch(server, "10003", "111111", 0);
        waitFor(() -> server.requests().contains("GET /stream/ch101.ts") && playing(activity) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("The trial has ended. Please recharge to keep watching."));
        // The player is stopped.
        Object player = field(activity.findViewById(R.id.player_view), "mediaPlayer");
        assertEquals(Player.STATE_IDLE, ((ExoPlayer) field(player, "exoPlayer")).getPlaybackState());
    }
}
