package com.pelsatro.goddess.publics.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Binds the children of one list item step by step: id(...) picks the child (by id under the
 * root), then text, gone or image act on it. Image placeholders set before image(...) apply to
 * that load: loading/placeholder while it runs, error on failure, empty/fallback for a null URL.
 */
public class ItemViewBinder {
    private final View root;
    private View current;
    private int loadingRes;
    private int errorRes;
    private int emptyRes;

    private ItemViewBinder(View root) {
        this.root = root;
        this.current = root;
    }

    public static ItemViewBinder from(View root) {
        return new ItemViewBinder(root);
    }

    public static ItemViewBinder with(View root) {
        return new ItemViewBinder(root);
    }

    public static ItemViewBinder of(View root) {
        return new ItemViewBinder(root);
    }

    /** Selects the child with this id; later calls act on it. */
    public ItemViewBinder id(int viewId) {
        current = root.findViewById(viewId);
        return this;
    }

    public ItemViewBinder setViewId(int viewId) {
        return id(viewId);
    }

    /** Hides the selected view (GONE) when true, shows it otherwise. */
    public ItemViewBinder gone(boolean gone) {
        if (current != null) {
            current.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ItemViewBinder text(CharSequence text) {
        if (current instanceof TextView) {
            ((TextView) current).setText(text);
        }
        return this;
    }

    public ItemViewBinder loadingImage(int resId) {
        loadingRes = resId;
        return this;
    }

    public ItemViewBinder setLoadingImage(int resId) {
        return loadingImage(resId);
    }

    public ItemViewBinder placeholderImage(int resId) {
        return loadingImage(resId);
    }

    public ItemViewBinder placeholder(int resId) {
        return loadingImage(resId);
    }

    public ItemViewBinder errorImage(int resId) {
        errorRes = resId;
        return this;
    }

    public ItemViewBinder setErrorImage(int resId) {
        return errorImage(resId);
    }

    public ItemViewBinder emptyImage(int resId) {
        emptyRes = resId;
        return this;
    }

    public ItemViewBinder setEmptyImage(int resId) {
        return emptyImage(resId);
    }

    public ItemViewBinder fallbackImage(int resId) {
        return emptyImage(resId);
    }

    /** Loads url into the selected ImageView. */
    public ItemViewBinder image(String url) {
        if (!(current instanceof ImageView)) {
            return this;
        }
        RequestOptions options = new RequestOptions();
        if (loadingRes != 0) options = options.placeholder(loadingRes);
        if (errorRes != 0) options = options.error(errorRes);
        if (emptyRes != 0) options = options.fallback(emptyRes);
        Glide.with(current.getContext()).load(url).apply(options).into((ImageView) current);
        return this;
    }

    public ItemViewBinder load(String url) {
        return image(url);
    }
}
