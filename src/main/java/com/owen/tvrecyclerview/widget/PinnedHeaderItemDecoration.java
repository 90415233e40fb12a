/*
 * Leaves a fixed-height gap above items and paints one header strip over the list: a rectangle
 * across the top of the RecyclerView and one line of white text. getItemOffsets gives the space,
 * and onDrawOver runs after the children are drawn, so the header covers whatever item scrolls
 * under it. The strip is drawn at canvas y 0 to mHeaderHeight every frame, so it does not move
 * with scrolling.
 */
package com.owen.tvrecyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mBackgroundPaint;
    private final Paint mTextPaint;
    private final String mHeaderText;
    private final int mHeaderHeight;

    public PinnedHeaderItemDecoration(String headerText, int headerHeight) {
        mHeaderText = headerText;
        mHeaderHeight = headerHeight;

        // 背景画笔
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.TRANSPARENT); // 通常header背景透明
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        // 文字画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        // Paint text size is in pixels, so the header text is 58px whatever the screen density.
        mTextPaint.setTextSize(58);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Applied to every item, not only the first, so each item gets a gap of mHeaderHeight above
     * it.
     */
    @Override
    public void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
        // 设置顶部偏移，为header留出空间
        outRect.top = mHeaderHeight;
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // 绘制固定header
        c.drawRect(0, 0, parent.getWidth(), mHeaderHeight, mBackgroundPaint);

        // 计算文字位置
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centers the text vertically by putting the baseline at half the header height plus half
        // the text height minus the descent. With height 100, ascent -54 and descent 14,
        // textHeight is 68 and the baseline is 50 + 34 - 14 = 70. mHeaderHeight / 2 is integer
        // division.
        float textOffsetY = (mHeaderHeight / 2) + (textHeight / 2) - fontMetrics.descent;

        float textWidth = mTextPaint.measureText(mHeaderText);
        float textOffsetX = (parent.getWidth() - textWidth) / 2;

        textOffsetX = parent.getWidth();
        // 绘制header文字
        c.drawText(mHeaderText, parent.getPaddingLeft(), textOffsetY, mTextPaint);
    }

}
