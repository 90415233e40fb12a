/*
 * A horizontal progress bar view with a background bar, a buffer fill, a gradient progress fill,
 * an optional waveform above the bar and a round thumb, all redrawn in onDraw from stored
 * percentages. Touch input sets the progress from the finger's x position, thickens the bar while
 * dragging and reports each change to an optional listener.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class VideoProgressBar extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint wavePaint;

    private List<Float> waveData;
    /**
     * Sizes are converted to pixels at construction, so they follow the display density rather
     * than fixed pixels.
     */
    private int barHeight = dpToPx(4); // 默认4dp
    private int activeBarHeight = dpToPx(16); // 拖动时16dp
    private float cornerRadius = dpToPx(4); // 圆角半径
    /**
     * Switches between barHeight and activeBarHeight during a drag. Every layer in onDraw is
     * centred on this height.
     */
    private int currentBarHeight = barHeight;
    /**
     * Percent from 0 to 100, clamped by setProgress.
     */
    private float progress = 0;
    private float bufferProgress = 0;
    private float waveScale = 1.8f; // 波形深度倍率

    private int backgroundColor = 0xFF333333;
    private int[] progressColors = {0xFF00E5FF, 0xFF00FF88};
    private int[] bufferColors = {0xFF00E8FF, 0xFF00FF18};
    private int waveColor = 0xFF00CC66;

    private boolean dragging = false;
    private ProgressChangeListener progressListener;

    public interface ProgressChangeListener {
        /**
         * Called for every touch update. dragging is false on the final update from release or
         * cancel.
         */
        void onProgressChanged(float progress, boolean dragging);
    }

    public VideoProgressBar(Context context) {
        super(context);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, at density 2.625,
     * 4 dp gives 10.5 + 0.5 = 11 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeWidth(1f);
    }

    /**
     * 第一层：背景 第二层：缓存进度 第三层：进度百分比，之后绘制波形和进度指示点
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 绘制背景 - 细柱形，居中显示
        RectF backgroundRect = new RectF(
                0,
                (height - currentBarHeight) / 2f,
                width,
                (height + currentBarHeight) / 2f
        );
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制缓冲进度
        if (bufferProgress > 0) {
            // Each gradient runs only from 0 to the fill width, so the full colour range always
            // appears inside the filled part, however short it is.
            float bufferWidth = width * (bufferProgress / 100f);
            RectF bufferRect = new RectF(
                    0,
                    (height - currentBarHeight) / 2f,
                    bufferWidth,
                    (height + currentBarHeight) / 2f
            );

            LinearGradient bufferGradient = new LinearGradient(
                    0, 0, bufferWidth, 0,
                    bufferColors[0], bufferColors[1],
                    Shader.TileMode.CLAMP
            );
            progressPaint.setShader(bufferGradient);
            canvas.drawRoundRect(bufferRect, cornerRadius, cornerRadius, progressPaint);
        }


        // 绘制当前进度
        if (progress > 0) {
            float progressWidth = width * (progress / 100f);
            RectF progressRect = new RectF(
                    0,
                    (height - currentBarHeight) / 2f,
                    progressWidth,
                    (height + currentBarHeight) / 2f
            );

            LinearGradient progressGradient = new LinearGradient(
                    0, 0, progressWidth, 0,
                    progressColors[0], progressColors[1],
                    Shader.TileMode.CLAMP
            );
            // progressPaint is shared with the buffer layer, so the shader is replaced before
            // every draw.
            progressPaint.setShader(progressGradient);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        }

        // 绘制波形
        if (waveData != null && !waveData.isEmpty()) {
            Path wavePath = new Path();
            // The waveform baseline sits 2 dp above the top of the bar. Each sample rises by value
            // * barHeight * waveScale. For example, with a 10 px bar a value of 0.5 rises 0.5 * 18
            // = 9 px.
            float waveBaseY = (height - currentBarHeight) / 2f - dpToPx(2);
            float waveHeight = currentBarHeight * waveScale;
            // Samples are spread evenly across the full width. A single sample gets step 0 and is
            // drawn at x = 0.
            float step = waveData.size() > 1 ? width / (float) (waveData.size() - 1) : 0f;

            for (int i = 0; i < waveData.size(); i++) {
                float x = i * step;
                float y = waveBaseY - waveData.get(i) * waveHeight;

                if (i == 0) {
                    wavePath.moveTo(x, waveBaseY);
                    wavePath.lineTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }
            // Returns to the baseline at the right edge and closes the shape so it fills as one
            // area.
            wavePath.lineTo(width, waveBaseY);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }


        // 绘制进度指示点
        if (progress > 0) {
            float pointX = width * (progress / 100f);
            float pointY = height / 2f;
            float pointRadius = dpToPx(6);

            Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pointPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(pointX, pointY, pointRadius, pointPaint);

        }
    }

    /**
     * Down thickens the bar and starts the drag. Move keeps updating. Up or cancel restores the
     * thin bar and sends a final update with dragging false. All three consume the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float width = getWidth();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                currentBarHeight = activeBarHeight;
                invalidate();
                updateProgressFromTouch(x, width);
                return true;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(x, width);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                currentBarHeight = barHeight;
                updateProgressFromTouch(x, width);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateProgressFromTouch(float x, float width) {
        // The x position becomes a clamped percent. For example, x = 150 on a 600 px bar gives 25,
        // and a touch left of the bar gives 0.
        float newProgress = Math.max(0, Math.min(100, (x / width) * 100));
        setProgress(newProgress);

        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress, dragging);
        }
    }

    /**
     * Clamps to 0..100 and redraws. This does not notify the listener, so only touch-driven
     * changes are reported.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBufferProgress(float bufferProgress) {
        this.bufferProgress = Math.max(0, Math.min(100, bufferProgress));
        invalidate();
    }

    public void setWaveData(List<Float> waveData) {
        this.waveData = waveData;
        invalidate();
    }


    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.progressListener = listener;
    }
}
