/*
 * Paints a translucent black overlay, clipped to a rounded rectangle, that fades out toward all
 * four edges. onBoundsChange must run with non-empty bounds before draw paints anything, because
 * it builds the clip path and both gradient shaders. Until then fadePaint has no shader and draw
 * returns at once. draw fills an offscreen layer with the horizontal colour gradient and then
 * multiplies it by the vertical alpha mask, so the fill fades in both directions and the corners
 * fade twice.
 */
package app.vod;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class FadingEdgeDrawable extends Drawable {
    /**
     * bounds and clipPath are changed in place on each bounds change and read by draw, so draw
     * never allocates.
     */
    public final RectF bounds;
    public final Path clipPath;
    public final float fadeHeight;
    public final Paint fadePaint;
    public final float fadeWidth;
    public final Paint maskPaint;
    public final float radius;

    public FadingEdgeDrawable(float radius, float fadeWidth, float fadeHeight) {
        this.radius = radius;
        this.fadeWidth = fadeWidth;
        this.fadeHeight = fadeHeight;
        this.fadePaint = new Paint();
        Paint paint = new Paint();
        // DST_IN keeps the pixels already in the layer, scaled by the alpha of what is drawn over
        // them, so drawing the mask trims the colour fill vertically.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskPaint = paint;
        this.clipPath = new Path();
        this.bounds = new RectF();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        Paint paint = this.fadePaint;
        if (paint.getShader() == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.clipPath(this.clipPath);
        RectF rectF = this.bounds;
        // The layer confines DST_IN to the fill just drawn; drawn straight onto the canvas, the
        // mask would also cut into whatever was painted beneath this drawable.
        int layerSaveCount = canvas.saveLayer(rectF, null);
        canvas.drawRect(rectF, paint);
        canvas.drawRect(rectF, this.maskPaint);
        canvas.restoreToCount(layerSaveCount);
        // Restores the layer first and then the clip, in reverse order of the saves.
        canvas.restoreToCount(saveCount);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // The output has partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "bounds");
        // Empty bounds keep the previous path and shaders, and the divisions by width and height
        // below are never reached with zero.
        if (rect.isEmpty()) {
            return;
        }
        RectF rectF = this.bounds;
        rectF.set(rect);
        Path path = this.clipPath;
        path.reset();
        path.addRoundRect(rectF, this.radius, this.radius, Path.Direction.CW);
        // Alpha 191 of 255 gives black at about 75% opacity in the middle of the fill.
        int argb = Color.argb(191, 0, 0, 0);
        Paint paint = this.fadePaint;
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        // Example: fadeWidth 40 over a width of 400 gives a stop of 0.1, so the colour ramps up
        // over the first 10%, stays flat to 90% and ramps down. The clamp at 0.5 stops the two
        // ramps from crossing: fadeWidth 40 over a width of 60 gives 0.67, clamped to 0.5, so the
        // ramps meet in the middle.
        float horizontalStop = kotlin.ranges.RangesKt.coerceIn(this.fadeWidth / rectF.width(), 0.0f, 0.5f);
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(left, top, right, top, new int[]{0, argb, argb, 0}, new float[]{0.0f, horizontalStop, 1.0f - horizontalStop, 1.0f}, tileMode));
        Paint paint2 = this.maskPaint;
        float left2 = rectF.left;
        float top2 = rectF.top;
        float bottom = rectF.bottom;
        float verticalStop = kotlin.ranges.RangesKt.coerceIn(this.fadeHeight / rectF.height(), 0.0f, 0.5f);
        // Only the alpha of opaque black matters to the DST_IN mask.
        paint2.setShader(new LinearGradient(left2, top2, left2, bottom, new int[]{0, Color.BLACK, Color.BLACK, 0}, new float[]{0.0f, verticalStop, 1.0f - verticalStop, 1.0f}, tileMode));
    }

    /**
     * setAlpha and setColorFilter ignore their arguments, so alpha or tint set on this drawable
     * has no effect on the output.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
