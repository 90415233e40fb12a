/*
 * Passes every key event that no view consumed to AppBarLayout$BaseBehavior.v with the stored view
 * and sheet, then returns false so the event stays unhandled.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    public final AppBarLayout$BaseBehavior behavior;
    public final SheetState sheet;
    public final View view;

    public UnhandledKeyListener(AppBarLayout$BaseBehavior baseBehavior, View view, SheetState sheetState) {
        this.behavior = baseBehavior;
        this.view = view;
        this.sheet = sheetState;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        // Dereferences the behavior so a null one throws even though v is called statically.
        this.behavior.getClass();
        AppBarLayout$BaseBehavior.v(event, this.view, this.sheet);
        return false;
    }
}
