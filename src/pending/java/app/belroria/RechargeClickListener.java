package app.belroria;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralera.client.R;

import app.ipc.Errors;

/**
 * Checks the card code and then the password, shows a prompt for the first empty one, and
 * otherwise submits through the first non-null callback.
 */
public final class RechargeClickListener implements View.OnClickListener {
    public final EditText etCode;
    public final EditText etPw;
    public final TextView tvStatus;
    public final Context ctx;
    public final Button button;
    public final V3.q_2 callbackWithCode;
    public final V3.p_2 callbackWithPassword;
    public final androidx.appcompat.app.m_2 dialog;
    public final V3.l_2 callbackSimple;

    public RechargeClickListener(EditText etCode, EditText etPw, TextView tvStatus, Context ctx, Button button, V3.q_2 callbackWithCode, V3.p_2 callbackWithPassword, androidx.appcompat.app.m_2 dialog, V3.l_2 callbackSimple) {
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
        W3.h_2.e(this.etCode, "$etCode");
        W3.h_2.e(this.etPw, "$etPw");
        W3.h_2.e(this.tvStatus, "$tvStatus");
        W3.h_2.e(this.ctx, "$ctx");
        W3.h_2.e(this.button, "$button");
        W3.h_2.e(this.dialog, "$dialog");
        String code = e4.h_2.S0(this.etCode.getText().toString()).toString();
        String password = Errors.c(this.etPw);
        // The code is checked before the password, so only one prompt shows at a time.
        if (e4.p_2.h0(code)) {
            this.tvStatus.setText(this.ctx.getString(R.string.pwd_recharge_input_card));
        } else if (e4.p_2.h0(password)) {
            this.tvStatus.setText(this.ctx.getString(R.string.pwd_recharge_input_password));
        } else {
            this.tvStatus.setText("正在充值…");
            // The button is disabled to stop a second submit while the first is in progress.
            this.button.setEnabled(false);
            E3.ItemBindLambda onResult = new E3.ItemBindLambda(this.button, this.tvStatus, this.dialog, 1);
            // Only this path gets onResult, which carries the button, status and dialog for
            // reporting the outcome. The other paths dismiss at once. If all three callbacks are
            // null, the button stays disabled and the status keeps the in-progress text.
            if (this.callbackWithCode != null) {
                this.callbackWithCode.k(code, password, onResult);
            } else if (this.callbackWithPassword != null) {
                this.callbackWithPassword.l(code, password);
                this.dialog.dismiss();
            } else if (this.callbackSimple != null) {
                this.callbackSimple.c(code);
                this.dialog.dismiss();
            }
        }
    }
}
