/*
 * Draws the same centred, tapering bar shape as EqualizerView, one vertical line per pixel column.
 * The Paint is built anew on every draw, and the display density is read inside the loop.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class SpectrumView extends View {
    public SpectrumView(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float centerX = (float) getWidth() / 2.0f;
        int w = getWidth();
        int i = 0;
        while (i < w) {
            float fabs = Math.abs(i - centerX) / Math.max(centerX, 1.0f);
            float displayDensity = getResources().getDisplayMetrics().density;
            float displayDensity2 = getResources().getDisplayMetrics().density;
            // Example: with width 200, height 100 and density 2, column 0 gets a 2 px line and
            // column 100 gets a 100 px line, each centred vertically.
            float interpolatedHeightCorrected = (1.0f - fabs) * (getHeight() - displayDensity2) + displayDensity;

            canvas.drawLine(i, (getHeight() - interpolatedHeightCorrected) / 2.0f, i, (getHeight() + interpolatedHeightCorrected) / 2.0f, paint);
            i++;
        }
    }
}
