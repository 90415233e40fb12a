package com.pelsatro.goddess.publics.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A frame drawn around the focused view of a screen: a wide soft band in the default colour with
 * a thin line in the focus colour on top. It is laid over the root it is attached to and follows
 * the focus as it moves; {@link #setVisible} shows or hides it.
 */
public class FocusFrame extends View {

    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final ViewGroup root;
    private boolean visible = true;

    private FocusFrame(Context context, ViewGroup root, int focusColor, float focusWidth,
                       int defaultColor, float defaultWidth) {
        super(context);
        this.root = root;
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(focusColor);
        focusPaint.setStrokeWidth(focusWidth);
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setColor(defaultColor);
        defaultPaint.setAlpha(0x60);
        defaultPaint.setStrokeWidth(defaultWidth);
        setClickable(false);
        setFocusable(false);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Places the frame around the view. */
    public void onFocus(View view) {
        if (view == null || view == this) {
            return;
        }
        Rect target = new Rect();
        Rect origin = new Rect();
        view.getGlobalVisibleRect(target);
        root.getGlobalVisibleRect(origin);
        target.offset(-origin.left, -origin.top);
        float inset = defaultPaint.getStrokeWidth() / 2f;
        frame.set(target.left - inset, target.top - inset, target.right + inset, target.bottom + inset);
        bringToFront();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        canvas.drawRect(frame, defaultPaint);
        canvas.drawRect(frame, focusPaint);
    }

    /** Builds a frame: colours and widths (in the given TypedValue unit), then the root to lay it over. */
    public static class FrameBuilder {
        private int focusColor;
        private int focusUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float focusWidth = 2f;
        private int defaultColor;
        private int defaultUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float defaultWidth = 0f;

        /** Starts from a white 2dp line without a band. */
        public FrameBuilder init() {
            focusColor = 0xFFFFFFFF;
            defaultColor = 0x00000000;
            return this;
        }

        public FrameBuilder focusColor(int color) {
            this.focusColor = color;
            return this;
        }

        public FrameBuilder focusWidth(int unit, float width) {
            this.focusUnit = unit;
            this.focusWidth = width;
            return this;
        }

        public FrameBuilder defaultColor(int color) {
            this.defaultColor = color;
            return this;
        }

        public FrameBuilder defaultWidth(int unit, float width) {
            this.defaultUnit = unit;
            this.defaultWidth = width;
            return this;
        }

        /** Lays the frame over root and lets it follow the focus inside it. */
        public FocusFrame attachTo(ViewGroup root) {
            Context context = root.getContext();
            float fw = TypedValue.applyDimension(focusUnit, focusWidth, context.getResources().getDisplayMetrics());
            float dw = TypedValue.applyDimension(defaultUnit, defaultWidth, context.getResources().getDisplayMetrics());
            final FocusFrame frame = new FocusFrame(context, root, focusColor, fw, defaultColor, dw);
            root.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.getViewTreeObserver().addOnGlobalFocusChangeListener(
                    new ViewTreeObserver.OnGlobalFocusChangeListener() {
                        @Override
                        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                            frame.onFocus(newFocus);
                        }
                    });
            return frame;
        }
    }
}
