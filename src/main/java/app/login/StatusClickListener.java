/*
 * Forwards a status-area click to the onStatusClick handler of the screen chosen by type: 0 for
 * LoginActivity, 1 for MainActivity and every other value for PlayerActivity. All stored values,
 * from the activity through the secondary button, are passed in constructor order followed by the
 * clicked view. The listener has no logic of its own beyond the cast. The activity is cast per
 * branch, so a mismatch throws ClassCastException on click.
 */
package app.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

public final class StatusClickListener implements View.OnClickListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    public final BaseActivity activity;
    public final String title;
    public final String subtitle;
    /**
     * Passed through as given; its meaning lies with the onStatusClick handlers.
     */
    public final int count;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView primaryButton;
    public final TextView secondaryButton;

    /**
     * Apart from type, which comes last, every parameter is stored unchanged, and none is
     * null-checked here.
     */
    public StatusClickListener(BaseActivity activity, String title, String subtitle, int count, TextView titleView, ProgressBar progressBar, TextView subtitleView, TextView primaryButton, TextView secondaryButton, int type) {
        this.type = type;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.subtitleView = subtitleView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LoginActivity.onStatusClick((LoginActivity) this.activity, this.title, this.subtitle, this.count, this.titleView, this.progressBar, this.subtitleView, this.primaryButton, this.secondaryButton, view);
                break;
            case 1:
                MainActivity.onStatusClick((MainActivity) this.activity, this.title, this.subtitle, this.count, this.titleView, this.progressBar, this.subtitleView, this.primaryButton, this.secondaryButton, view);
                break;
            default:
                PlayerActivity.onStatusClick((PlayerActivity) this.activity, this.title, this.subtitle, this.count, this.titleView, this.progressBar, this.subtitleView, this.primaryButton, this.secondaryButton, view);
                break;
        }
    }
}
