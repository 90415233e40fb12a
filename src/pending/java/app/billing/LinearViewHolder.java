package app.billing;

import android.widget.LinearLayout;

import app.recycler.GridViewHolder;
import app.viewbinding.ApiService;

/**
 * The item view is the binding's root, which must be a LinearLayout.
 */
public final class LinearViewHolder extends GridViewHolder {
    public final ApiService binding;

    public LinearViewHolder(ApiService apiService) {
        super((LinearLayout) apiService.root);
        this.binding = apiService;
    }
}
