/*
 * Runnable that holds an owner, an argument and a long value. In run it casts owner and argument
 * to the types its kind expects and calls the matching handler with the long. Kind 0 submits a
 * list to a category fragment, kind 2 gives a view group to MainActivity, and kinds 3 and 4 pass a
 * text view or a channel to PlayerActivity. Kind 1 builds an event from the same three fields.
 */
package app.vod;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.util.List;

import app.login.MultiCallback;
import model.Channel;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final long timestamp;
    public final Object owner;
    public final Object argument;

    /**
     * This constructor always sets kind 2. Its typed parameters make sure the MainActivity and
     * ViewGroup casts in run hold.
     */
    public DeferredTask(long timestamp, MainActivity owner, ViewGroup argument) {
        this.kind = 2;
        this.timestamp = timestamp;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * General constructor. owner and argument are untyped, so their runtime classes must suit
     * kind, or run throws ClassCastException.
     */
    public DeferredTask(Object owner, Object argument, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        Object owner = this.owner;
        long timestamp = this.timestamp;
        Object argument = this.argument;
        switch (this.kind) {
            case 0:
                List posterList = (List) argument;
                VodCategoryPlaylistFragment.submitPosterSafely2((VodCategoryPlaylistFragment) owner, posterList, timestamp);
                return;
            case 1:
                // event 26 goes to the analytics collector, and to the listeners when the output matches
                G0.H_2 eventHandler = (G0.H_2) owner;
                // getClass() only makes a null owner throw NullPointerException before any of its
                // fields are read.
                eventHandler.getClass();
                int staticValue = androidx.media3.common.util.y_2.a_3;
                androidx.media3.exoplayer.D_2 player = eventHandler.c.b;
                t0.i analytics = player.r_2;
                t0.a_2 eventTime = analytics.N();
                MultiCallback multiCallback = new MultiCallback(eventTime, argument, timestamp);
                analytics.R(eventTime, 26, multiCallback);
                // This is an identity comparison: the second dispatch happens only when argument
                // is the very same object, not merely an equal one.
                if (player.R == argument) {
                    B0.c_2 event = new B0.c_2(12);
                    player.l.f(26, event);
                }
                return;
            case 2:
                // Here the long comes first in the call, unlike kinds 0, 3 and 4.
                MainActivity.runDelayedViewGroupTask(timestamp, (MainActivity) owner, (ViewGroup) argument);
                return;
            case 3:
                TextView textView = (TextView) argument;
                PlayerActivity.runDelayedTextViewTask((PlayerActivity) owner, textView, timestamp);
                return;
            default:
                Channel channel = (Channel) argument;
                // Kind 4 and any value outside 0 to 3 end up here and cast the argument to
                // Channel.
                PlayerActivity.schedulePreviewChannelEpgStatic((PlayerActivity) owner, channel, timestamp);
                return;
        }
    }
}
