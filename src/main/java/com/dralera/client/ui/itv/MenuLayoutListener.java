package com.dralera.client.ui.itv;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs on every global layout pass of the view tree. Each time, it calls hideFirstTwoMenuIcons for
 * every child the menu grid currently holds. Because it repeats on each pass, rows recycled or
 * newly laid out are handled again.
 */
public final class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView menuGrid;
    public final IfunstvHomeActivity activity;

    public MenuLayoutListener(RecyclerView rv, IfunstvHomeActivity act) {
        this.menuGrid = rv;
        this.activity = act;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView rv = menuGrid;
        int childCount = rv.getChildCount();
        // Only attached children are visited, so rows scrolled out of the grid are not touched
        // until they are laid out again.
        for (int i = 0; i < childCount; i++) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rv, "$menuGrid");
            View child = rv.getChildAt(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
            activity.hideFirstTwoMenuIcons(rv, child);
        }
    }
}
