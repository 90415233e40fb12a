// Stand-in for com.github.zagum's RecognitionProgressView (SpeechRecognitionView, not served by
// any registry): five coloured dots in a row that bob up and down while the view is shown, the
// "listening" animation of the voice search screen.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View {
    private static final int[] COLORS = {
            Color.parseColor("#4285F4"), Color.parseColor("#EA4335"), Color.parseColor("#FBBC05"),
            Color.parseColor("#34A853"), Color.parseColor("#4285F4")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = COLORS.length;
        float step = getWidth() / (float) (count + 1);
        float radius = Math.min(step / 3f, getHeight() / 6f);
        float amplitude = getHeight() / 2f - radius;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            double phase = (now % 1200) / 1200.0 * 2 * Math.PI + i * Math.PI / 3;
            paint.setColor(COLORS[i]);
            canvas.drawCircle(step * (i + 1), getHeight() / 2f + (float) (Math.sin(phase) * amplitude / 2),
                    radius, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(16);
        }
    }
}
