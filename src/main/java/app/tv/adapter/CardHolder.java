/*
 * Wraps a CardViewHelper so RecyclerView can recycle it, using the helper's root view as the item
 * view. create builds the helper for the given layout, and binders reach the row's views through
 * getHelper.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardHolder extends RecyclerView.ViewHolder {
    private CardViewHelper helper;

    private CardHolder(CardViewHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    public static CardHolder create(Context context, ViewGroup viewGroup, int layoutId) {
        return new CardHolder(CardViewHelper.create(context, viewGroup, layoutId));
    }

    public CardViewHelper getHelper() {
        return helper;
    }
}
