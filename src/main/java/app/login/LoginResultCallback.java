package app.login;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * ItvLoginActivity 的结果回调：kind=0 收到选中图片的 Uri，kind=1 收到结果对象，其余收到 Boolean。
 */
public final class LoginResultCallback implements ActivityResultCallback<Object> {
    public final ItvLoginActivity activity;
    public final int kind;

    public LoginResultCallback(ItvLoginActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object v) {
        // The kind decides the cast of v: 0 needs a Uri, 1 needs an ActivityResult, and any other kind
        // needs a Boolean.
        if (this.kind == 0) {
            ItvLoginActivity.onRecoveryImagePicked(this.activity, (Uri) v);
        } else if (this.kind == 1) {
            ItvLoginActivity.onLoginResult(this.activity, (ActivityResult) v);
        } else {
            ItvLoginActivity.onBooleanResult(this.activity, (Boolean) v);
        }
    }
}
