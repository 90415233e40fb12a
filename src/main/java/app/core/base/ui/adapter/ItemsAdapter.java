package app.core.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items: one cell per item, inflated from {@link #itemLayout} (with the
 * adapter's context, or the list's when it was given none) and filled by {@link #bind}.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items;

    protected ItemsAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context != null ? context : parent.getContext())
                    .inflate(itemLayout(), parent, false);
        }
        bind(convertView, items.get(position), position);
        return convertView;
    }

    protected abstract int itemLayout();

    protected abstract void bind(View cell, T item, int position);
}
