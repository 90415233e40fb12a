/*
 * Styles a plain TextView as a full-width list row in code: white, vertically centred, 22 sp text
 * with a fixed height. The row takes focus under both key and touch navigation.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TextRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView label;

    public TextRowHolder(TextView textView) {
        super(textView);
        this.label = textView;

        Context context = textView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int heightPx = ItvViewUtils.dpToPx(context, 78);

        // The row is full width and its height is derived from 78.
        androidx.recyclerview.widget.RecyclerView.LayoutParams params = new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        textView.setLayoutParams(params);

        // The text size is 22 sp.
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(22.0f);

        // Each dp value converts through the view's own context, so the result follows that
        // context's display density.
        Context context2 = textView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int paddingLeft = ItvViewUtils.dpToPx(context2, 18);

        Context context3 = textView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int paddingRight = ItvViewUtils.dpToPx(context3, 8);

        // Left padding is 18 dp and right padding is 8 dp, with no padding at the top or bottom.
        textView.setPadding(paddingLeft, 0, paddingRight, 0);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }
}
