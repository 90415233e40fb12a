/*
 * Click handler for the recharge dialog's confirm button. It reads the card code and password and
 * shows a prompt in the status view when either is blank. Otherwise it marks the request as
 * running, disables the button and hands the input to the first callback that is set.
 */
package app.belroria;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralera.client.R;

import app.ipc.Errors;

public final class RechargeClickListener implements View.OnClickListener {
    public final EditText etCode;
    public final EditText etPw;
    public final TextView tvStatus;
    public final Context ctx;
    public final Button button;
    /**
     * Preferred callback: it receives the code, the password and a result handler, and the dialog
     * is not dismissed on this path.
     */
    public final kotlin.jvm.functions.Function3 callbackWithCode;
    public final kotlin.jvm.functions.Function2 callbackWithPassword;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final kotlin.jvm.functions.Function1 callbackSimple;

    public RechargeClickListener(EditText etCode, EditText etPw, TextView tvStatus, Context ctx, Button button, kotlin.jvm.functions.Function3 callbackWithCode, kotlin.jvm.functions.Function2 callbackWithPassword, androidx.appcompat.app.AlertDialog dialog, kotlin.jvm.functions.Function1 callbackSimple) {
        this.etCode = etCode;
        this.etPw = etPw;
        this.tvStatus = tvStatus;
        this.ctx = ctx;
        this.button = button;
        this.callbackWithCode = callbackWithCode;
        this.callbackWithPassword = callbackWithPassword;
        this.dialog = dialog;
        this.callbackSimple = callbackSimple;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$etCode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etPw, "$etPw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.tvStatus, "$tvStatus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.button, "$button");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
        String code = kotlin.text.StringsKt.trim(this.etCode.getText().toString()).toString();
        String password = Errors.trimmedText(this.etPw);
        // The code is checked before the password, so only one prompt shows at a time;
        // whitespace-only input counts as blank.
        if (kotlin.text.StringsKt.isBlank(code)) {
            this.tvStatus.setText(this.ctx.getString(R.string.pwd_recharge_input_card));
        } else if (kotlin.text.StringsKt.isBlank(password)) {
            this.tvStatus.setText(this.ctx.getString(R.string.pwd_recharge_input_password));
        } else {
            this.tvStatus.setText("正在充值…");
            // Disabling before the callback blocks a second submit while the request runs; this
            // listener never re-enables the button.
            this.button.setEnabled(false);
            app.vod.ItemBindLambda onResult = new app.vod.ItemBindLambda(this.button, this.tvStatus, this.dialog, 1);
            // Callbacks are tried in order: three, then two, then one argument. If all are null,
            // nothing is invoked and the dialog stays open with the button disabled.
            if (this.callbackWithCode != null) {
                this.callbackWithCode.invoke(code, password, onResult);
            } else if (this.callbackWithPassword != null) {
                this.callbackWithPassword.invoke(code, password);
                // The two- and one-argument paths close the dialog at once instead of waiting for
                // a result.
                this.dialog.dismiss();
            } else if (this.callbackSimple != null) {
                // Only the code is passed here; the password is dropped.
                this.callbackSimple.invoke(code);
                this.dialog.dismiss();
            }
        }
    }
}
