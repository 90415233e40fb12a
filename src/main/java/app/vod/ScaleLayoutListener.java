/*
 * Layout listener that, whenever the view has a positive width, stores that width on the shared
 * CardDecorator and passes it with the fixed scale to CardDecorator.applyScale.
 */
package app.vod;


import android.view.View;

import app.ui.decor.CardDecorator;

public final class ScaleLayoutListener implements View.OnLayoutChangeListener {
    public final CardDecorator decorator;
    public final float scale;

    public ScaleLayoutListener(CardDecorator cardDecorator, float scale) {
        this.decorator = cardDecorator;
        this.scale = scale;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CardDecorator decorator = this.decorator;
        int width = right - left;
        // A zero width, as before the first measure, is ignored and leaves the decorator's stored
        // width as it was.
        if (width > 0) {
            decorator.width = width;
            CardDecorator.applyScale(view, width, this.scale);
        }
    }
}
