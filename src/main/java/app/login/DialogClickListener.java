/*
 * Routes a dialog button click by kind, fixed at construction. Kind 0 goes to ItvLoginActivity's
 * password handler with the payload as an EditText; any other kind goes to PlayerActivity's
 * menu-style handler with the payload as a String array.
 */
package app.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * 对话框点击回调：kind=0 交给 ItvLoginActivity（附带输入框），其余交给 PlayerActivity（附带选项数组）。
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * onClick casts this without a check, so its type must match kind: an EditText for kind 0, a
     * String[] otherwise. A mismatch throws ClassCastException on click.
     */
    public final Object payload;
    public final BaseActivity activity;
    public final int kind;

    public DialogClickListener(BaseActivity activity, Object payload, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            ItvLoginActivity.onPasswordDialogClick((ItvLoginActivity) this.activity, (EditText) this.payload, dialog, which);
        } else {
            PlayerActivity.onItvMenuStylePicked((PlayerActivity) this.activity, (String[]) this.payload, dialog, which);
        }
    }
}
