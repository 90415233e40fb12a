package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.R;

/** The views of layout activity_itv_login (ItvLoginActivity): start progress, status, and the login form panel. */
public class ItvLoginBinding {
    public final View root;
    public final ProgressBar loadingProgress;
    public final TextView statusText;
    public final LinearLayout hybridFormPanel;
    public final TextView formTitle;
    public final EditText inputField;
    public final ImageView clearButton;
    public final EditText passwordField;
    public final TextView statusView;
    public final TextView errorText;
    public final Button confirmButton;
    public final Button switchModeButton;
    public final Button registerButton;
    public final Button cancelButton;
    public final Button retryButton;
    public final Button exitButton;
    public final TextView aboutUsText;

    private ItvLoginBinding(View root) {
        this.root = root;
        loadingProgress = root.findViewById(R.id.itv_login_progress);
        statusText = root.findViewById(R.id.itv_login_status);
        hybridFormPanel = root.findViewById(R.id.itv_login_form_panel);
        formTitle = root.findViewById(R.id.itv_login_form_title);
        inputField = root.findViewById(R.id.itv_login_username);
        clearButton = root.findViewById(R.id.itv_login_clear);
        passwordField = root.findViewById(R.id.itv_login_password);
        statusView = root.findViewById(R.id.itv_login_saved_hint);
        errorText = root.findViewById(R.id.itv_login_error);
        confirmButton = root.findViewById(R.id.itv_login_confirm);
        switchModeButton = root.findViewById(R.id.itv_login_switch_mode);
        registerButton = root.findViewById(R.id.itv_login_register);
        cancelButton = root.findViewById(R.id.itv_login_cancel);
        retryButton = root.findViewById(R.id.itv_login_retry);
        exitButton = root.findViewById(R.id.itv_login_exit);
        aboutUsText = root.findViewById(R.id.itv_login_about);
    }

    public static ItvLoginBinding inflate(LayoutInflater inflater) {
        return new ItvLoginBinding(inflater.inflate(R.layout.activity_itv_login, null, false));
    }

    public View getRoot() {
        return root;
    }
}
