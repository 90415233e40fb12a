/*
 * Sets up a dialog when it appears, with the work chosen by type. Types 0, 2 and 3 hand the
 * dialog, the activity and the interface to a static onDialogShow on the matching activity. Type 1
 * reshapes a framework AlertDialog around its single positive button, and any other type styles a
 * two-button AppCompat dialog for PlayerActivity. The styling runs in onShow because AlertDialog
 * builds its message and button views when shown, so getButton and findViewById find nothing
 * before that. Each branch casts dialog and activity without checking, so the constructor
 * arguments must agree with the type.
 */
package app.login;

import com.dralera.client.R;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.playback.GeoComplianceNoticeCoroutine;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

import java.util.ArrayList;

/**
 * 对话框的 onShow 回调：type=0/2/3 交给对应 Activity 处理，type=1 与 type=4 在此设置对话框的尺寸、
 * 文字、按钮样式与默认焦点。
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Type 1 casts this to android.app.AlertDialog, while every other type casts it to the
     * AppCompat AlertDialog.
     */
    public final Dialog dialog;
    /** type=0/2/3/4 时分别为 ItvLoginActivity/ItvHomeActivity/MainActivity/PlayerActivity；type=1 仅作 Context 使用。 */
    public final Activity activity;
    public final int type;

    public DialogShowListener(Dialog dialog, Activity activity, int type) {
        super();
        this.type = type;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                ItvLoginActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (ItvLoginActivity) this.activity, dialogInterface);
                return;
            case 1: {
                // This branch needs only resources, so the activity serves as a plain Context.
                final Context activity = this.activity;
                final AlertDialog dialog = (AlertDialog) this.dialog;

                final Window dialogWindow = dialog.getWindow();
                // getWindow may return null, so the width is set only when a window exists; 528 dp
                // at density 2.0 gives 1056.0 before rounding.
                if (dialogWindow != null) {
                    dialogWindow.setLayout(
                        Math.round(528 * activity.getResources().getDisplayMetrics().density),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }

                // findViewById returns null when the dialog has no message view, and the text
                // styling is then skipped.
                final TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) {
                    // Vertical padding is read before setTextSize so both values are kept while
                    // the horizontal padding is replaced.
                    final int paddingTop = message.getPaddingTop();
                    final int paddingBottom = message.getPaddingBottom();
                    message.setTextSize(19);
                    message.setGravity(Gravity.START);
                    // Left padding is 19 dp plus six times the text size in pixels. At density
                    // 2.0, with 19 sp text and font scale 1, that is 38 + 228 = 266 px, while the
                    // right padding is only 38 px.
                    message.setPadding(
                        Math.round(19 * activity.getResources().getDisplayMetrics().density) + Math.round(message.getTextSize() * 6f),
                        paddingTop,
                        Math.round(19 * activity.getResources().getDisplayMetrics().density),
                        paddingBottom
                    );
                }

                // The button is used without a null check, so a type 1 dialog must have a positive
                // button.
                final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final ViewParent parent = positive.getParent();
                // The row is changed only when its parent is a LinearLayout. Every other child of
                // that row is hidden, so the positive button stands alone and centred.
                final LinearLayout buttonStrip = parent instanceof LinearLayout ? (LinearLayout) parent : null;
                if (buttonStrip != null) {
                    buttonStrip.setGravity(Gravity.CENTER);
                    final int childCount = buttonStrip.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final View child = buttonStrip.getChildAt(i);
                        if (child != positive) {
                            child.setVisibility(View.GONE);
                        }
                    }
                }

                positive.setAllCaps(false);
                // The same 180 dp is used as the minimum width and as the layout width, which is
                // 360 px at density 2.0.
                positive.setMinWidth(Math.round(180 * activity.getResources().getDisplayMetrics().density));
                positive.setTextSize(25f);
                final ViewGroup.LayoutParams params = positive.getLayoutParams();
                final LinearLayout.LayoutParams strip = params instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) params : null;
                // Weight 0 stops the LinearLayout from stretching the button past the fixed width.
                if (strip != null) {
                    strip.width = Math.round(180 * activity.getResources().getDisplayMetrics().density);
                    strip.weight = 0f;
                    positive.setLayoutParams(strip);
                }
                positive.setFocusable(true);
                // Making the button focusable in touch mode lets the requestFocus below succeed
                // even when there is no D-pad input.
                positive.setFocusableInTouchMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    positive.setDefaultFocusHighlightEnabled(false);
                }
                // Clearing the tint here and setting a transparent background below removes the
                // default button background before the kind-0 focus, touch and key dispatchers are
                // attached.
                androidx.core.view.ViewCompat.setBackgroundTintList(positive, null);
                // Top and bottom padding shrink to a third with integer division, for example 12
                // px becomes 4 px.
                positive.setPadding(
                    positive.getPaddingLeft(),
                    positive.getPaddingTop() / 3,
                    positive.getPaddingRight(),
                    positive.getPaddingBottom() / 3
                );
                positive.setBackgroundResource(android.R.color.transparent);

                positive.setOnFocusChangeListener(new ButtonFocusDispatcher(positive, 0));
                positive.setOnTouchListener(new TouchDispatcher(0, positive));
                positive.setOnKeyListener(new KeyDispatcher(0, positive));
                positive.requestFocus();
                return;
            }
            case 2:
                ItvHomeActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (ItvHomeActivity) this.activity, dialogInterface);
                return;
            case 3:
                MainActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (MainActivity) this.activity, dialogInterface);
                return;
            default: {
                // This branch handles type 4 and any other type not listed above, and expects an
                // AppCompat dialog and a PlayerActivity.
                final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.dialog;
                final TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setGravity(Gravity.CENTER);
                }
                final PlayerActivity activity = (PlayerActivity) this.activity;
                final float dp = activity.getResources().getDisplayMetrics().density;
                // A 5 dp corner radius, 10 px at density 2.0, is shared by the window background
                // and both buttons.
                final float radius = 5 * dp;
                final Window win = dialog.getWindow();
                if (win != null) {
                    final GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.RECTANGLE);
                    bg.setCornerRadius(radius);
                    bg.setColor(ContextCompat.getColor(activity, R.color.kt_dialog_background));
                    win.setBackgroundDrawable(bg);
                }
                final Window geoWindow = dialog.getWindow();
                if (geoWindow != null) {
                    // The width is two fifths of the screen width, truncated to int: 1920 px gives
                    // 768.
                    geoWindow.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 2 / 5f), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // 依次设置确定与取消按钮的样式
                final ArrayList<Object> buttons = new ArrayList<>();
                // 8 × 5.5 is 44 dp, or 88.0 at density 2.0 before rounding.
                final int padH = Math.round(8 * 5.5f * dp);
                GeoComplianceNoticeCoroutine.styleGeoDialogButton(buttons, activity, radius, padH, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
                GeoComplianceNoticeCoroutine.styleGeoDialogButton(buttons, activity, radius, padH, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
                // Focus goes to the positive button and falls back to the negative one. If neither
                // exists, no focus is requested.
                Button defaultFocus = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (defaultFocus == null) {
                    defaultFocus = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                }
                if (defaultFocus != null) {
                    defaultFocus.requestFocus();
                }
            }
        }
    }
}
