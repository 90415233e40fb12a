/*
 * Watches the menu grid for attached children. For each one it posts a DeferredActionRunnable
 * built from the activity, the grid, the child and the code 15. Posting defers that work until the
 * child's current layout pass has finished. Detaching does nothing beyond the null check.
 */
package com.dralera.client.ui.itv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.login.DeferredActionRunnable;

public final class MenuChildAttachListener implements androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener {
    public final RecyclerView menuGrid;
    public final IfunstvHomeActivity activity;

    public MenuChildAttachListener(RecyclerView rv, IfunstvHomeActivity act) {
        this.activity = act;
        this.menuGrid = rv;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        view.post(new DeferredActionRunnable(activity, menuGrid, view, 15));
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    }
}
