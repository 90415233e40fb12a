/*
 * Sets a kind-1 PressTouchListener on the view, replacing any touch listener already set.
 */
package com.dralera.client.ui.itv;

import android.view.View;

import touch.PressTouchListener;

/** 首页点击反馈：为视图设置按压触摸监听。 */
public abstract class PressFeedbackHelper {
    public static final void applyPressFeedback(View view) {
        view.setOnTouchListener(new PressTouchListener(1));
    }
}
