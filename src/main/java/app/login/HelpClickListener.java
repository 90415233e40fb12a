package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.billing.HelpUrl;

/** The help button (UiHelper.updateHelpButton): opens the provider's help page (kind 0). */
public final class HelpClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public HelpClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String url = HelpUrl.getHelpUrl();
        if (url == null) {
            return;
        }
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No browser on this device: the button does nothing.
        }
    }
}
