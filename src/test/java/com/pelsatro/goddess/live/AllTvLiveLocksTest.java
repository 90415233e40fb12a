package com.pelsatro.goddess.live;

import static com.pelsatro.goddess.live.LiveTvJobsTest.press;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.AllTvLiveActivity;
import com.pelsatro.goddess.live.bean.Channel;

import org.junit.Test;


/** AllTvLiveActivity's locked group (package 2's Adult, group_pwd 8888) in its channel menu. */
public class AllTvLiveLocksTest extends LiveTestBase {

    @Test
    public void lockedGroupOpensOnlyWithItsPassword() throws Exception {
        AllTvLiveActivity activity = AllTvLiveTest.open(server, 2);
        waitFor(() -> server.requests().contains("GET /stream/ch101.ts"));
        AllTvLiveTest.channelList(activity);
        // Left from the first group: favourites (last), then Adult.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        EditText password = activity.findViewById(R.id.et_password);
        assertEquals(View.VISIBLE, password.getVisibility());
        // The remote moves onto the field and types.
        password.requestFocus();
        // Robolectric's activity reports the focus it is told (the device's is the field's).
        shadowOf(activity).setCurrentFocus(password);
        password.setText("12");
        assertEquals(View.VISIBLE, password.getVisibility());
        password.setText("8888");
        assertEquals(View.GONE, password.getVisibility());
        ListView list = activity.findViewById(R.id.lv_program);
        assertEquals("Late Night", ((Channel) list.getAdapter().getItem(0)).getName());
    }
}
