/*
 * Routes a switch's checked change to one of five static MeFragment setting handlers, chosen by
 * the kind fixed at construction. It passes the stored context, the button and its new state.
 */
package app.billing;

import android.content.Context;
import android.widget.CompoundButton;

import com.dralera.client.ui.me.MeFragment;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Context context;

    public CheckedChangeDispatcher(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton v, boolean checked) {
        int kind = this.kind;
        Context context = this.context;
        // Kinds 0 to 3 each pick a named setting. Every other value, negative included, falls to
        // the software decoder handler, so an unexpected kind still runs that handler.
        switch (kind) {
            case 0:
                MeFragment.onExitConfirmChanged(context, v, checked);
                return;
            case 1:
                MeFragment.onDirectLiveOnStartChanged(context, v, checked);
                return;
            case 2:
                MeFragment.onAutoCrossScreenOnStartChanged(context, v, checked);
                return;
            case 3:
                MeFragment.onDoubleBackExitChanged(context, v, checked);
                return;
            default:
                MeFragment.onSoftwareDecoderChanged(context, v, checked);
                return;
        }
    }
}
