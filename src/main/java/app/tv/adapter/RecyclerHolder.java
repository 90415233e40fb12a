/*
 * Wraps a ViewHolderHelper so RecyclerView can recycle it, using the helper's inflated root as the
 * item view.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    private ViewHolderHelper helper;
    private RecyclerHolder(ViewHolderHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    /**
     * The layout id must be positive, because the helper inflates only then and
     * RecyclerView.ViewHolder rejects a null item view.
     */
    public static RecyclerHolder create(Context context, ViewGroup viewGroup, int layoutId) {
        return new RecyclerHolder(ViewHolderHelper.create(context, viewGroup, layoutId));
    }

    public ViewHolderHelper getHelper() {
        return helper;
    }
}
