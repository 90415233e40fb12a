/*
 * Runs one of two deferred scroll tasks picked by kind. Kind 0 moves a row item's content to a
 * stored horizontal offset through FocusRow.scrollRow, but only while the holder is still bound to
 * the same position. Any other kind passes the holder, position, owner and offset unchanged to
 * PlayerActivity.runChannelListTask.
 */
package app.vod;

import com.dralera.client.ui.live.ChannelFocusRecyclerView;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelScrollRunnable implements Runnable {
    public final Object holder;
    public final int kind;
    public final Object owner;
    public final int position;
    public final int scrollX;

    /**
     * The meaning of holder and owner depends on kind: a TooltipHelper and a FocusRow for kind 0,
     * a ChannelFocusRecyclerView and a PlayerActivity otherwise. A mismatch fails on the casts in
     * run.
     */
    public ChannelScrollRunnable(Object holder, int position, Object owner, int scrollX, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.owner = owner;
        this.scrollX = scrollX;
    }

    /**
     * Kind 0 does nothing once the holder has been rebound to another position, so a late post
     * cannot scroll recycled content.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TooltipHelper slideHelper = (TooltipHelper) this.holder;
                Intrinsics.checkNotNullParameter(slideHelper, "$holder");
                Intrinsics.checkNotNullParameter((FocusRow) this.owner, "this$0");
                // Only scroll if the holder still shows the same position.
                if (slideHelper.getBindingPosition() == position) {
                    int currentX = this.scrollX;
                    FocusRow.scrollRow(slideHelper.scroller, slideHelper.content, currentX);
                }
                return;
            default:
                PlayerActivity.runChannelListTask((ChannelFocusRecyclerView) this.holder, this.position, (PlayerActivity) this.owner, this.scrollX);
                return;
        }
    }
}
