package app.login;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

/** The account dialog's button (kind 0): a rounded highlight while it has the remote's focus. */
public final class ButtonFocusDispatcher implements View.OnFocusChangeListener {
    public final Button button;
    public final int kind;

    public ButtonFocusDispatcher(Button button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.button.setBackgroundResource(android.R.color.transparent);
            this.button.setTextColor(Color.WHITE);
            return;
        }
        GradientDrawable highlight = new GradientDrawable();
        highlight.setCornerRadius(12 * view.getResources().getDisplayMetrics().density);
        highlight.setColor(Color.WHITE);
        this.button.setBackground(highlight);
        this.button.setTextColor(Color.BLACK);
    }
}
