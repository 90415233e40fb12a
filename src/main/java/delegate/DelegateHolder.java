package delegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.CardViewHelper;

/**
 * Holder of DelegateBaseAdapter rows; binding goes through the CardViewHelper of its item view.
 */
public class DelegateHolder extends RecyclerView.ViewHolder {
    private final CardViewHelper helper;

    private DelegateHolder(CardViewHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    public static DelegateHolder create(Context context, ViewGroup parent, int layoutId) {
        return new DelegateHolder(CardViewHelper.create(context, parent, layoutId));
    }

    public CardViewHelper getHelper() {
        return helper;
    }
}
