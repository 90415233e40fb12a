/*
 * Applies a recharge outcome to the dialog. A success shows the message and closes the dialog
 * shortly after. A failure re-enables the confirm button for another try and shows the message.
 */
package app.belroria;

import android.widget.Button;
import android.widget.TextView;

public final class RechargeResultTask implements Runnable {
    public final boolean success;
    public final TextView tvStatus;
    public final String message;
    public final Button button;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RechargeResultTask(boolean success, TextView tvStatus, String message, Button button, androidx.appcompat.app.AlertDialog dialog) {
        this.success = success;
        this.tvStatus = tvStatus;
        this.message = message;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.tvStatus, "$tvStatus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.button, "$button");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
        if (this.success) {
            TextView textView = this.tvStatus;
            String str = this.message;
            // A null message falls back to a fixed success text; the failure branch does the same
            // with its own text.
            if (str == null) {
                str = "充值成功";
            }
            textView.setText(str);
            // The 300 ms delay keeps the text readable, and TaskRunnable kind 1 dismisses only if
            // the dialog is still showing. The button stays disabled meanwhile.
            this.button.postDelayed(new TaskRunnable(1, this.dialog), 300);
            return;
        }
        this.button.setEnabled(true);
        TextView textView2 = this.tvStatus;
        String str2 = this.message;
        if (str2 == null) {
            str2 = "充值失败";
        }
        textView2.setText(str2);
    }
}
