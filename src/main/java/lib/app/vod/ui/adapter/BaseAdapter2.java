package lib.app.vod.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items for the Mlvod home: a subclass names the item layout
 * and binds one item into its view.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseAdapter2.Holder> {

    /** Holds an item view. */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected final Context context;
    protected final List<T> dataList = new ArrayList<>();

    public BaseAdapter2(Context context) {
        this.context = context;
    }

    public void setDataList(List<T> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected abstract int getItemLayout();

    protected abstract void bind(View itemView, T item, int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder.itemView, dataList.get(position), position);
    }
}
