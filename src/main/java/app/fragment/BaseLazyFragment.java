/*
 * Gives the screen fragments a lazy-load lifecycle: onCreateView builds the subclass view, sets
 * visible, and loadIfReady runs loadContent once. onDestroyView clears both flags. data holds a
 * subclass's loaded result and, as a field of the fragment, survives view recreation.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Loads content when the view is created. loaded is cleared when the view is destroyed, so a
 * recreated view loads again.
 */
public abstract class BaseLazyFragment<T> extends Fragment implements Refreshable {

    protected boolean visible = false;
    protected boolean loaded = false;
    protected T data;

    protected abstract android.view.View createContentView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadContent();

    protected abstract void scrollToTop();

    public void onReload() {
        scrollToTop();
    }

    protected void loadIfReady() {
        if (visible && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    /**
     * Loads regardless of visible and leaves loaded false.
     */
    public void forceLoad() {
        loaded = false;
        loadContent();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = createContentView(inflater, container, savedInstanceState);
        // Set before loadIfReady, which loads only when visible is true.
        visible = true;
        loadIfReady();
        return view;
    }

    @Override
    public void refresh() {
        // 可选重写
    }


    protected void onRefresh() {

    }

    public void onRefreshRequest() {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        visible = false;
        loaded = false;
    }
}
