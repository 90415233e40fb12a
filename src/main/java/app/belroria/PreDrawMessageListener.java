/*
 * Enlarges a dialog's message view once, just before the dialog is first drawn, so the message
 * fills extra height in proportion to the whole window and is centred vertically.
 */
package app.belroria;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;


public final class PreDrawMessageListener implements ViewTreeObserver.OnPreDrawListener {
    public final View decorView;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int gravity;
    public final float heightScale;

    public PreDrawMessageListener(View decorView, androidx.appcompat.app.AlertDialog dialog, float heightScale, int gravity) {
        this.decorView = decorView;
        this.dialog = dialog;
        this.heightScale = heightScale;
        this.gravity = gravity;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.decorView;
        // Removing itself first makes this run only once, even when it returns early.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        TextView textView = (TextView) this.dialog.findViewById(android.R.id.message);
        if (textView == null) {
            return true;
        }
        // The extra height is the fraction above 1 of the decor height; e.g. heightScale 1.5 with
        // a 400-pixel decor adds 200 pixels.
        int extraHeight = Math.round((this.heightScale - 1.0f) * view.getHeight());
        textView.setMinHeight(textView.getHeight() + extraHeight);
        // Vertical centring is added to the given horizontal gravity.
        textView.setGravity(this.gravity | Gravity.CENTER_VERTICAL);
        // Returning false cancels this frame so the new size is laid out before drawing.
        return false;
    }
}
