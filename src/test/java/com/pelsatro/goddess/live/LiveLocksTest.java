package com.pelsatro.goddess.live;

import static com.pelsatro.goddess.live.LiveTvJobsTest.launch;
import static com.pelsatro.goddess.live.LiveTvJobsTest.playing;
import static com.pelsatro.goddess.live.LiveTvJobsTest.press;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** The locked channel of package 2 and the channel-refresh broadcast. */
public class LiveLocksTest extends LiveTestBase {

    /** The first view of the given type under v, depth first. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void lockedChannelAsksItsPassword() throws Exception {
        MLLiveActivity_vs activity = launch(server, "10001", "123456", 2);
        waitFor(() -> server.requests().contains("GET /stream/ch101.ts"));

        // Channel 12 (c_pwd) asks for its password: a wrong one leaves it shut, the right one plays it.
        press(activity, KeyEvent.KEYCODE_1);
        press(activity, KeyEvent.KEYCODE_2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        assertFalse(server.requests().contains("GET /stream/ch112.ts"));
        input.setText("8888");
        waitFor(() -> server.requests().contains("GET /stream/ch112.ts"));
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1:9906/ch112.ts", playing(activity));

        // The channel-refresh broadcast loads the list from the server again (the refresh mark shows).
        long loads = server.requests().stream().filter("POST /v201/Package/GetPackage"::equals).count();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.pelsatro.refresh.channel.receiver").putExtra("loading", true));
        TextView mark = activity.findViewById(R.id.tv_refresh_view);
        waitFor(() -> "。。。".contentEquals(mark.getText()));
        assertTrue(server.requests().stream().filter("POST /v201/Package/GetPackage"::equals).count() > loads);
    }
}
