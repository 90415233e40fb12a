package app.playback;

import android.view.View;

import model.VodItem;
import app.model.VodReportReason;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {

    public PlayerClickListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        // Kind 0 expects a ChannelCardAdapter owner and a VodItem payload. Every other kind
        // expects a PlayerActivity and a VodReportReason. A mismatched pair fails with
        // ClassCastException.
        switch (this.kind) {
            case 0 -> {
                ChannelCardAdapter owner = (ChannelCardAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                VodItem payload = (VodItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payload, "$item");
                owner.host.invoke(payload);
            }
            default -> PlayerActivity.onReportReasonClicked(
                (PlayerActivity) this.owner, (VodReportReason) this.payload, view);
        }
    }

    public final int kind;
    public final Object owner;
    public final Object payload;
}
