/*
 * Draws a symmetric bar shape of one-pixel vertical lines across the view's width, tallest at the
 * centre and tapering linearly toward both edges. The Paint is built once in the constructor and
 * reused on every draw.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class EqualizerView extends View {
    public final Paint paint;

    public EqualizerView(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setStrokeCap(Paint.Cap.ROUND);
        this.paint = p;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Math.max guards the division when the width is 0 or 1, since centerX would then be below
        // 1.
        float centerX = (float) getWidth() / 2.0f;
        float height = (float) getHeight();
        float displayDensity = getResources().getDisplayMetrics().density;
        int w = getWidth();
        int i = 0;
        while (i < w) {
            float fabs = Math.abs(i - centerX) / Math.max(centerX, 1.0f);
            // Example: with width 200 and height 100, i=0 gives fabs 1, so the line is density
            // pixels tall. i=100 gives fabs 0, so the line spans the full height. Each line is
            // centred vertically.
            float interpolatedHeightCorrected = (1.0f - fabs) * (height - displayDensity) + displayDensity;

            canvas.drawLine(i, (getHeight() - interpolatedHeightCorrected) / 2.0f, i, (getHeight() + interpolatedHeightCorrected) / 2.0f, paint);
            i++;
        }
    }
}
