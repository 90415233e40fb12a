/*
 * Styles an AlertDialog when it first appears: it sizes and rounds the window, restyles the
 * message, trims the button bar to the buttons in use, makes those buttons focusable with custom
 * focus handling, and focuses the first one. DialogsKt builds the dialog and registers this
 * listener with the screen density as scale, so pixel sizes here grow with density. When minScale
 * is above 1, it hands off to PreDrawMessageListener, which enlarges the message after layout.
 */
package app.belroria;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.login.ButtonFocusDispatcher;

import app.ui.search.AndroidCompat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import com.dralera.client.R;
import com.dralera.client.ui.itv.FocusStyleTask;
import com.dralera.client.ui.itv.ItvKeyListener;
import com.dralera.client.ui.itv.ItvTouchListener;


public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Context context;
    public final AlertDialog dialog;
    public final int gravity;
    public final float minScale;
    public final boolean multilineText;
    public final float scale;
    /**
     * When true, the negative button is left out of the styled set and hidden with the other
     * unused bar children.
     */
    public final boolean stackButtons;
    public final float cornerRadius;

    public DialogShowListener(float scale, Context context, AlertDialog dialog, float minScale, float cornerRadius, int gravity, boolean multilineText, boolean stackButtons) {
        this.scale = scale;
        this.context = context;
        this.dialog = dialog;
        this.minScale = minScale;
        this.cornerRadius = cornerRadius;
        this.gravity = gravity;
        this.multilineText = multilineText;
        this.stackButtons = stackButtons;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        float scale = this.scale;
        // Width is 528 scaled units capped at 92% of the screen width; e.g. scale 2 on a
        // 1080-pixel screen gives min(1056, 994) = 994 pixels, while height wraps the content.
        int min = Math.min(Math.round(528 * scale), Math.round(context.getResources().getDisplayMetrics().widthPixels * 0.92f));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(min, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The corner radius is scaled like the other sizes, so the default of 15 from
            // DialogsKt becomes 30 pixels at scale 2.
            gradientDrawable.setCornerRadius(this.cornerRadius * scale);
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.ftue_overlay));
            window2.setBackgroundDrawable(gradientDrawable);
        }
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        int gravity = this.gravity;
        if (textView != null) {
            // Text size is in sp, the unit of the float overload, so it is not multiplied by
            // scale; horizontal padding is scaled, e.g. 19 × 2 = 38 pixels.
            textView.setTextSize(19.0f);
            textView.setGravity(gravity);
            float paddingPx = 19 * scale;
            // When multilineText is set, one extra line height is added to the bottom padding,
            // leaving room below the text.
            textView.setPadding(Math.round(paddingPx), textView.getPaddingTop(), Math.round(paddingPx),
                    textView.getPaddingBottom() + (this.multilineText ? textView.getLineHeight() : 0));
        }
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The positive button is always a candidate, and the negative one only without
        // stackButtons. filterNotNull drops buttons the dialog does not have, and first() below
        // throws NoSuchElementException if neither exists.
        ArrayList shownButtons = (ArrayList) ArraysKt.filterNotNull(new Button[]{this.stackButtons ? null : negativeButton, dialog.getButton(DialogInterface.BUTTON_POSITIVE)});
        // The bar is found through the first shown button's parent; if that parent is not a
        // LinearLayout, the bar is left as it is but the buttons are still restyled below.
        ViewParent parent = ((Button) CollectionsKt.first((java.util.List) shownButtons)).getParent();
        LinearLayout layout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (layout != null) {
            layout.setGravity(Gravity.CENTER);
            // Hide every child of the button bar that is not one of the shown buttons.
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);
                if (!CollectionsKt.contains((Iterable) shownButtons, child)) {
                    child.setVisibility(View.GONE);
                }
            }
            Iterator it = shownButtons.iterator();
            while (it.hasNext()) {
                Button button = (Button) it.next();
                // Each button gets a fixed width of 180 scaled units, e.g. 360 pixels at scale 2,
                // and weight 0 so the bar does not stretch it; with centred gravity the buttons
                // sit together in the middle.
                float buttonWidthPx = 180 * scale;
                button.setMinWidth(Math.round(buttonWidthPx));
                button.setTextSize(25.0f);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                LinearLayout.LayoutParams params = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
                if (params != null) {
                    params.width = Math.round(buttonWidthPx);
                    params.weight = 0.0f;
                    button.setLayoutParams(params);
                }
            }
        }
        // One FocusStyleTask per button is collected here, and the complete list is then given to
        // every button's touch and key listener, so this loop must finish before the next one
        // runs.
        ArrayList arrayList = new ArrayList(shownButtons.size());
        Iterator it2 = shownButtons.iterator();
        while (it2.hasNext()) {
            Button button2 = (Button) it2.next();
            button2.setFocusable(true);
            button2.setFocusableInTouchMode(true);
            // The focus highlight call is limited to API 26 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndroidCompat.disableButtonFocusHighlight(button2);
            }
            ViewCompat.setBackgroundTintList(button2, null);
            // Vertical padding is cut to a third by integer division, e.g. 10 becomes 3.
            button2.setPadding(button2.getPaddingLeft(), button2.getPaddingTop() / 3, button2.getPaddingRight(), button2.getPaddingBottom() / 3);
            // The tint is cleared first so the transparent background is not tinted; focus changes
            // then go to a ButtonFocusDispatcher.
            button2.setBackgroundResource(android.R.color.transparent);
            button2.setOnFocusChangeListener(new ButtonFocusDispatcher(button2, 4));
            arrayList.add(new FocusStyleTask(button2, 3));
        }
        Iterator it3 = shownButtons.iterator();
        while (it3.hasNext()) {
            Button button3 = (Button) it3.next();
            button3.setAllCaps(false);
            button3.setOnTouchListener(new ItvTouchListener(arrayList, 6));
            button3.setOnKeyListener(new ItvKeyListener(arrayList, 5));
        }
        ((Button) CollectionsKt.first((java.util.List) shownButtons)).requestFocus();
        float minScale = this.minScale;
        // With the default minScale of 1 no pre-draw listener is added; above 1, the message is
        // grown once the decor view has its measured height.
        if (minScale > 1.0f) {
            Window window3 = dialog.getWindow();
            View decorView = window3 != null ? window3.getDecorView() : null;
            if (decorView != null) {
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnPreDrawListener(new PreDrawMessageListener(decorView, dialog, minScale, gravity));
                }
            }
        }
    }
}
