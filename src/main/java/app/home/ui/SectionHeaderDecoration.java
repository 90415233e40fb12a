/*
 * Draws one fixed text header across the top of a RecyclerView. It also pushes adapter positions 0
 * to 4 down by headerHeight so the header does not cover them. The header is painted over the
 * children at y 0 on every draw, so it stays put while the list scrolls.
 */
package app.home.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration  {

    private final String text;
    private final int headerHeight;
    private final Paint backgroundPaint;
    private final Paint textPaint;

    public SectionHeaderDecoration(String text, int headerHeight) {
        this.text = text;
        this.headerHeight = headerHeight;

        // 头部背景画笔
        backgroundPaint = new Paint();
        // Transparent fill, so the rectangle leaves the items beneath it visible.
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 头部标题画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // Text size is in raw pixels, not scaled by screen density.
        textPaint.setTextSize(58);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    // 前五个位置留出头部高度
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Only positions 0 through 4 get the top gap; a view being removed reports NO_POSITION
        // (-1) and gets none.
        if(pos == 0 ||pos == 1||pos == 2||pos == 3||pos == 4) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        c.drawRect(0, 0, parent.getWidth(), headerHeight, backgroundPaint);

        // 绘制文本
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Centers the baseline vertically. With headerHeight 120, ascent -54 and descent 14,
        // textHeight is 68 and y is 60 + 34 - 14 = 80. headerHeight / 2 is integer division, so a
        // height of 121 also gives 60.
        float yOffset = headerHeight / 2 + textHeight / 2f - fm.descent;
        float xOffset = parent.getPaddingLeft() + (parent.getWidth() - parent.getPaddingLeft()
                - parent.getPaddingRight() - textPaint.measureText(text)) / 2;
        // Text is drawn from the left padding, matching the left alignment set on the paint.
        c.drawText(text, parent.getPaddingLeft(), yOffset, textPaint);
    }
}
