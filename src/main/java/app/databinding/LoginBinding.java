package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralera.client.R;
import com.google.android.material.tabs.TabLayout;

/** The views of layout activity_login (LoginActivity): the sign-in modes, their fields, notices and status. */
public class LoginBinding {
    public final View root;
    public final TabLayout modeTabs;
    public final TextView panelTitle;
    public final EditText accountInput;
    public final EditText passwordInput;
    public final EditText emailInput;
    public final EditText codeInput;
    public final EditText trialEmailInput;
    public final EditText trialEmailCodeInput;
    public final EditText referralInput;
    public final Button primaryAction;
    public final Button secondaryAction;
    public final ImageView qrImage;
    public final ProgressBar progress;
    public final TextView statusText;
    public final TextView noticeMarquee;
    public final TextView aboutText;
    public final Spinner envSpinner;

    private LoginBinding(View root) {
        this.root = root;
        modeTabs = root.findViewById(R.id.login_mode_tabs);
        panelTitle = root.findViewById(R.id.login_panel_title);
        accountInput = root.findViewById(R.id.login_account);
        passwordInput = root.findViewById(R.id.login_password);
        emailInput = root.findViewById(R.id.login_email);
        codeInput = root.findViewById(R.id.login_code);
        trialEmailInput = root.findViewById(R.id.login_trial_email);
        trialEmailCodeInput = root.findViewById(R.id.login_trial_email_code);
        referralInput = root.findViewById(R.id.login_referral);
        primaryAction = root.findViewById(R.id.login_primary_action);
        secondaryAction = root.findViewById(R.id.login_secondary_action);
        qrImage = root.findViewById(R.id.login_qr_image);
        progress = root.findViewById(R.id.login_progress);
        statusText = root.findViewById(R.id.login_status);
        noticeMarquee = root.findViewById(R.id.login_notice_marquee);
        aboutText = root.findViewById(R.id.login_about);
        envSpinner = root.findViewById(R.id.login_env_spinner);
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding(inflater.inflate(R.layout.activity_login_form, null, false));
    }

    public View getRoot() {
        return root;
    }
}
