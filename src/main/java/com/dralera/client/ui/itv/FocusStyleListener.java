/*
 * Routes a geo dialog button's focus changes to the static handler of one of three screens,
 * passing along the button and its background drawable so the handler can restyle them. id 0 goes
 * to ItvHomeActivity, 1 to MainActivity and any other value to PlayerActivity; the listener keeps
 * no state beyond its three final fields.
 */
package com.dralera.client.ui.itv;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final int id;
    public final Button button;
    public final GradientDrawable background;

    public FocusStyleListener(Button button, GradientDrawable gradientDrawable, int id) {
        this.id = id;
        this.button = button;
        this.background = gradientDrawable;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.id) {
            case 0:
                ItvHomeActivity.onGeoButtonFocusChange(this.button, this.background, view, hasFocus);
                break;
            case 1:
                MainActivity.onGeoButtonFocusChange(this.button, this.background, view, hasFocus);
                break;
            default:
                PlayerActivity.onGeoButtonFocusChange(this.button, this.background, view, hasFocus);
                break;
        }
    }
}
