package com.pelsatro.goddess.publics.utils;

import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * Shows a short message as a toast over the app. Some code calls it as ToastUtil (see
 * util.ToastUtil; ui.ToastUtil, helper.ToastUtil ... point there).
 */
public class ToastUtils {

    protected ToastUtils() {
    }

    /** Shows the text for Toast.LENGTH_SHORT. */
    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows the text for the given Toast duration (LENGTH_SHORT or LENGTH_LONG). */
    public static void show(String text, int duration) {
        Toast.makeText(TVApplication.getInstance(), text, duration).show();
    }

    /** Shows the string resource for Toast.LENGTH_SHORT. */
    public static void showResource(int resId) {
        show(TVApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    /** Same as show(text). */
    public static void showText(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Same as show(text, duration). */
    public static void showWithDuration(String text, int duration) {
        show(text, duration);
    }

    /** Same as show(text). */
    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Same as showResource(resId). */
    public static void showToastRes(int resId) {
        showResource(resId);
    }
}
