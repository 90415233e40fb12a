/*
 * Wraps one of three static refreshBackground helpers as a no-argument function, so a Button and
 * its GradientDrawable can be repainted by whoever holds the Function0. id selects the owning
 * screen: 0 for ItvHomeActivity, 1 for MainActivity, any other value for PlayerActivity.
 */
package com.dralera.client.ui.itv;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FocusRefreshAction extends FunctionReferenceImpl implements Function0 {
    public final int id;
    public final Button button;
    public final GradientDrawable background;

    public FocusRefreshAction(Button button, GradientDrawable gradientDrawable, int id) {
        // FunctionReferenceImpl gets arity 0, a name and a JVM signature string; the signature is
        // picked by the same id, so for ids 0, 1 and 2 it names the helper that invoke calls.
        super(0, FocusRefreshAction.class, "refreshBackground", id == 1 ? "applyGeoDialogButtonFocusStyle$refreshBackground$143(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : id == 2 ? "applyGeoDialogButtonFocusStyle$refreshBackground$196(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : "applyGeoComplianceDialogFocusStyle$refreshBackground(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V", 0);
        this.id = id;
        this.button = button;
        this.background = gradientDrawable;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ItvHomeActivity.applyGeoComplianceDialogFocusStyle$refreshBackground(this.button, this.background);
                return Unit.INSTANCE;
            case 1:
                MainActivity.applyGeoDialogButtonFocusStyle$refreshBackground$143(this.button, this.background);
                return Unit.INSTANCE;
            default:
                PlayerActivity.applyGeoDialogButtonFocusStyle$refreshBackground$196(this.button, this.background);
                return Unit.INSTANCE;
        }
    }
}
