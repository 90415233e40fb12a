package com.dralera.client.ui.itv;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds a catchup row around a bare TextView and styles it all in code, so no layout resource is
 * inflated. The adapter creates the TextView and later sets only its text and listeners.
 */
public final class CatchupItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView label;

    public CatchupItemHolder(TextView textView) {
        super(textView);
        this.label = textView;
        int heightPx = ItvViewUtils.dpToPx(textView.getContext(), 62);
        // The row is full width and its height is derived from 62 for this
        // context.
        androidx.recyclerview.widget.RecyclerView.LayoutParams layoutParams = new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        textView.setLayoutParams(layoutParams);
        // The text size is in sp.
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20.0f);
        // Left and right padding are both 12 dp, with no vertical padding. Single-line text with
        // an end ellipsis cuts long titles with "…" instead of wrapping past the fixed row height.
        // Focusable in touch mode lets the row take focus from both key navigation and touch.
        int paddingPx = ItvViewUtils.dpToPx(textView.getContext(), 12);
        textView.setPadding(paddingPx, 0, ItvViewUtils.dpToPx(textView.getContext(), 12), 0);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
