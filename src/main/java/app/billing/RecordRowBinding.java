package app.billing;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one record row (layout 0x7f0d005d): the name, the status and the action button. */
public final class RecordRowBinding {
    public final LinearLayout root;
    public final Button actionButton;
    public final TextView nameView;
    public final TextView statusView;

    public RecordRowBinding(LinearLayout root, Button actionButton, TextView nameView, TextView statusView) {
        this.root = root;
        this.actionButton = actionButton;
        this.nameView = nameView;
        this.statusView = statusView;
    }
}
