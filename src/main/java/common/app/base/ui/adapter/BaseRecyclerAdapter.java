package common.app.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a typed list for the VOD home rows. Subclasses give the item layout
 * and bind one item into its view.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemHolder> {

    protected Context context;
    protected List<T> data = new ArrayList<T>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract void bindItem(View itemView, T item, int position);

    /** Replaces the list and redraws. A null list shows nothing. */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        if (position < 0 || position >= data.size()) return null;
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItem(holder.itemView, data.get(position), position);
    }

    /** Plain holder; items are bound straight on the item view. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
