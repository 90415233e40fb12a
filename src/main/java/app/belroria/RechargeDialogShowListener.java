/*
 * Finishes the recharge dialog once it is on screen. It styles the confirm and cancel buttons,
 * links them for D-pad navigation and installs the click handler that checks and submits the
 * input. It then narrows the window to two-thirds of its measured width and posts focus to the
 * card code field. This runs in onShow because the dialog's buttons and the decor view's size are
 * available by then.
 */
package app.belroria;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.AppHelpers;

public final class RechargeDialogShowListener implements DialogInterface.OnShowListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final LinearLayout container;
    public final GradientDrawable btnNormalBg;
    public final GradientDrawable btnFocusBg;
    public final EditText etPw;
    public final EditText etCode;
    public final TextView tvStatus;
    public final Context ctx;
    /**
     * The three callbacks are only passed on to RechargeClickListener, which decides their order.
     */
    public final kotlin.jvm.functions.Function3 callbackWithCode;
    public final kotlin.jvm.functions.Function2 callbackWithPassword;
    public final kotlin.jvm.functions.Function1 callbackSimple;

    public RechargeDialogShowListener(androidx.appcompat.app.AlertDialog dialog, LinearLayout container, GradientDrawable btnNormalBg, GradientDrawable btnFocusBg, EditText etPw, EditText etCode, TextView tvStatus, Context ctx, kotlin.jvm.functions.Function3 callbackWithCode, kotlin.jvm.functions.Function2 callbackWithPassword, kotlin.jvm.functions.Function1 callbackSimple) {
        this.dialog = dialog;
        this.container = container;
        this.btnNormalBg = btnNormalBg;
        this.btnFocusBg = btnFocusBg;
        this.etPw = etPw;
        this.etCode = etCode;
        this.tvStatus = tvStatus;
        this.ctx = ctx;
        this.callbackWithCode = callbackWithCode;
        this.callbackWithPassword = callbackWithPassword;
        this.callbackSimple = callbackSimple;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.container, "$container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.btnNormalBg, "$btnNormalBg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.btnFocusBg, "$btnFocusBg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etPw, "$etPw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$etCode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.tvStatus, "$tvStatus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Either lookup may
        // return null, so both buttons are guarded.
        Button positiveButton = this.dialog.getButton(-1);
        Button negativeButton = this.dialog.getButton(-2);
        if (positiveButton != null) {
            positiveButton.setTextColor(-1);
            AppHelpers.styleFocusableButton(positiveButton, this.btnNormalBg, this.btnFocusBg);
            // Variant 0 sends D-pad right to the cancel button, and the cancel button's variant 1
            // sends left back here. The two buttons form a left-right pair, with up leading to the
            // password field.
            positiveButton.setOnKeyListener(new DpadKeyListener(this.etPw, negativeButton, 0));
            // Replacing the button's own click listener stops AlertDialog from dismissing on
            // click, so the dialog stays open while the input is checked.
            positiveButton.setOnClickListener(new RechargeClickListener(this.etCode, this.etPw, this.tvStatus, this.ctx, positiveButton, this.callbackWithCode, this.callbackWithPassword, this.dialog, this.callbackSimple));
        }
        Button cancelButton = this.dialog.getButton(-2);
        if (cancelButton != null) {
            cancelButton.setTextColor(-7696487);
            AppHelpers.styleFocusableButton(cancelButton, this.btnNormalBg, this.btnFocusBg);
            cancelButton.setOnKeyListener(new DpadKeyListener(this.etPw, positiveButton, 1));
        }
        Window window = this.dialog.getWindow();
        View decorView;
        // Width is 0 when there is no window or decor view, or before layout, and the window size
        // is then left as it is. A 1920-pixel decor gives a 1280-pixel wide window with wrapped
        // height.
        int width = (window == null || (decorView = window.getDecorView()) == null) ? 0 : decorView.getWidth();
        if (width > 0) {
            Window window2 = this.dialog.getWindow();
            if (window2 != null) {
                window2.setLayout((width * 2) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Posting through TaskRunnable kind 0 runs requestFocus on the code field after the
        // current pass.
        this.container.post(new TaskRunnable(0, this.etCode));
    }
}
