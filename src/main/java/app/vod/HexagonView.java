/*
 * Custom view that paints a six-sided shape filling its bounds, rebuilt on every draw. The top and
 * bottom vertices sit at the horizontal center. The left and right sides are short vertical edges
 * centered on the middle row.
 */
package app.vod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Draws a filled hexagon in opaque white.
 */
public final class HexagonView extends View {

    public final Paint paint;

    public final Path path;

    public HexagonView(Context context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        this.paint = paint;
        this.path = new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() / 2.0f;
        // f is half a dp in pixels, so each side edge is one dp tall. With density 2 and a 40 px
        // tall view, it runs from y 19 to y 21.
        float f = getResources().getDisplayMetrics().density / 2.0f;
        Path path = this.path;
        // The same Path is reset and refilled on each draw rather than allocated anew.
        path.reset();
        path.moveTo(0.0f, height - f);
        path.lineTo(getWidth() / 2.0f, 0.0f);
        path.lineTo(getWidth(), height - f);
        path.lineTo(getWidth(), height + f);
        path.lineTo(getWidth() / 2.0f, getHeight());
        path.lineTo(0.0f, height + f);
        path.close();
        canvas.drawPath(path, this.paint);
    }
}
