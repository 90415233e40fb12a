/*
 * Routes a button click either back into UpgradeController.startUpgrade or to
 * LiveFragment.onDialogButtonClick, depending on kind. One set of loosely typed fields serves both
 * callers. The first constructor fills them with upgrade views and a kind chosen by the caller.
 * The second fills them with live-dialog values and a fixed kind of 2. onClick casts each field
 * back to the type its constructor stored.
 */
package app.belroria;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import java.util.List;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Kinds 0 and 1 both restart the upgrade, and any other value takes the live-dialog branch.
     * The first constructor must therefore only be given 0 or 1, or the casts in onClick fail.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Holds an UpgradeController or a LiveFragment; progress, hint and now are likewise typed
     * Object or View so the values from either constructor fit.
     */
    public final Object owner;
    public final String url;
    public final String sha256;
    public final TextView title;
    public final Object progress;
    public final View hint;
    public final View now;
    public final TextView extraView;

    public ClickActionListener(UpgradeController upgradeController, String url, String sha256, TextView titleText, ProgressBar progressBar, TextView hintText, TextView buttonText, TextView secondaryButtonText, boolean autoInstall, int kind) {
        this.kind = kind;
        this.owner = upgradeController;
        this.url = url;
        this.sha256 = sha256;
        this.title = titleText;
        this.progress = progressBar;
        this.hint = hintText;
        this.now = buttonText;
        this.extraView = secondaryButtonText;
        this.flag = autoInstall;
    }

    public ClickActionListener(boolean z7, String str, LiveFragment liveFragment, View view, ImageView imageView, TextView textView, EditText editText, ArrayList arrayList, String str2) {
        this.kind = 2;
        this.flag = z7;
        this.url = str;
        this.owner = liveFragment;
        this.hint = view;
        this.now = imageView;
        this.title = textView;
        this.extraView = editText;
        this.progress = arrayList;
        this.sha256 = str2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((UpgradeController) this.owner).startUpgrade(this.url, this.sha256, this.title, (ProgressBar) this.progress, (TextView) this.hint, (TextView) this.now, this.extraView, this.flag);
                return;
            case 1:
                ((UpgradeController) this.owner).startUpgrade(this.url, this.sha256, this.title, (ProgressBar) this.progress, (TextView) this.hint, (TextView) this.now, this.extraView, this.flag);
                return;
            default:
                EditText editText = (EditText) this.extraView;
                List list = (List) this.progress;
                // The clicked view itself is passed through as the last argument.
                LiveFragment.onDialogButtonClick(this.flag, this.url, (LiveFragment) this.owner, this.hint, (ImageView) this.now, this.title, editText, (ArrayList) list, this.sha256, view);
                return;
        }
    }
}
