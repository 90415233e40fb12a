package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * The drawn focus border: a rounded frame in the border colour with a soft shadow around it,
 * laid over the screen's root view and moved onto the focused view. The focused view is zoomed by
 * the options' scale and the frame follows the zoomed bounds.
 */
public class ColorFocusBorder extends View implements FocusBorder {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final int[] location = new int[2];
    private final float borderWidth;
    private final float shadowWidth;
    private final float padding;
    private float roundRadius;
    private View focusView;
    private boolean visible = true;

    ColorFocusBorder(Context context, Builder builder) {
        super(context);
        this.borderWidth = builder.borderWidth;
        this.shadowWidth = builder.shadowWidth;
        this.padding = builder.padding;
        this.roundRadius = builder.radius;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(builder.borderColor);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(Math.max(shadowWidth, 1f));
        shadowPaint.setColor(builder.shadowColor);
        shadowPaint.setAlpha(96);
        setWillNotDraw(false);
        setFocusable(false);
    }

    /** Hides the border and takes it out of the view group it was laid over. */
    @Override
    public void reset() {
        setVisible(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onFocus(final View view, Options options) {
        if (focusView != null && focusView != view) {
            focusView.animate().scaleX(1f).scaleY(1f).start();
        }
        focusView = view;
        if (options.roundRadius >= 0) {
            roundRadius = options.roundRadius;
        }
        view.animate().scaleX(options.scaleX).scaleY(options.scaleY).start();
        final float scaleX = options.scaleX;
        final float scaleY = options.scaleY;
        if (view.getWidth() == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (focusView == view) {
                        frameView(view, scaleX, scaleY);
                    }
                }
            });
        } else {
            frameView(view, scaleX, scaleY);
        }
    }

    private void frameView(View view, float scaleX, float scaleY) {
        int[] own = new int[2];
        getLocationInWindow(own);
        view.getLocationInWindow(location);
        float width = view.getWidth() * scaleX;
        float height = view.getHeight() * scaleY;
        float left = location[0] - own[0] - (width - view.getWidth()) / 2f - padding;
        float top = location[1] - own[1] - (height - view.getHeight()) / 2f - padding;
        frame.set(left, top, left + width + 2 * padding, top + height + 2 * padding);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusView == null || frame.isEmpty()) {
            return;
        }
        if (shadowWidth > 0) {
            RectF shadow = new RectF(frame);
            shadow.inset(-shadowWidth / 2f, -shadowWidth / 2f);
            canvas.drawRoundRect(shadow, roundRadius + shadowWidth / 2f, roundRadius + shadowWidth / 2f, shadowPaint);
        }
        canvas.drawRoundRect(frame, roundRadius, roundRadius, borderPaint);
    }

    /** Options of a drawn border, built step by step (sizes take a TypedValue unit). */
    public static class Builder {
        int borderColor = Color.WHITE;
        int shadowColor = Color.TRANSPARENT;
        float borderWidth;
        float shadowWidth;
        float padding;
        float radius;
        private int borderWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private int shadowWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private int paddingUnit = TypedValue.COMPLEX_UNIT_PX;
        private int radiusUnit = TypedValue.COMPLEX_UNIT_PX;

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /** Same as {@link #borderColor}. */
        public Builder focusColor(int color) {
            return borderColor(color);
        }

        /** Same as {@link #borderWidth}. */
        public Builder focusWidth(int unit, float width) {
            return borderWidth(unit, width);
        }

        /** The names Box360Activity uses: focus colour and width, the label (shadow) colour and width. */
        public Builder setFocusColor(int color) {
            return borderColor(color);
        }

        public Builder setBorderWidth(int unit, float width) {
            return borderWidth(unit, width);
        }

        public Builder setLabelColor(int color) {
            return shadowColor(color);
        }

        public Builder setLabelSize(int unit, float width) {
            return shadowWidth(unit, width);
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidth = width;
            return this;
        }

        public Builder padding(int unit, float value) {
            paddingUnit = unit;
            padding = value;
            return this;
        }

        public Builder radius(int unit, float value) {
            radiusUnit = unit;
            radius = value;
            return this;
        }

        /** Lays the border over the activity's content. */
        public FocusBorder build(Activity activity) {
            return build(activity, (ViewGroup) activity.findViewById(android.R.id.content));
        }

        /** Lays the border over the given view group. */
        public FocusBorder attachTo(Activity activity) {
            return build(activity);
        }

        public FocusBorder build(ViewGroup parent) {
            return build(parent.getContext(), parent);
        }

        /** Same as {@link #build(Activity, ViewGroup)}. */
        public FocusBorder attachTo(Activity activity, ViewGroup parent) {
            return build(activity, parent);
        }

        public FocusBorder build(Activity activity, ViewGroup parent) {
            return build((Context) activity, parent);
        }

        private FocusBorder build(Context context, ViewGroup parent) {
            Builder px = new Builder();
            px.borderColor = borderColor;
            px.shadowColor = shadowColor;
            px.borderWidth = toPx(context, borderWidthUnit, borderWidth);
            px.shadowWidth = toPx(context, shadowWidthUnit, shadowWidth);
            px.padding = toPx(context, paddingUnit, padding);
            px.radius = toPx(context, radiusUnit, radius);
            ColorFocusBorder border = new ColorFocusBorder(context, px);
            parent.addView(border, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return border;
        }

        private static float toPx(Context context, int unit, float value) {
            return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
        }
    }
}
