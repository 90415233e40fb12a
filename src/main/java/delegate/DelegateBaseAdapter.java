package delegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the vlayout-style row adapters (movies, movie names, settings): a list of items, one
 * layout per view type and a bind step per item, with paging through addData.
 */
public abstract class DelegateBaseAdapter extends RecyclerView.Adapter<DelegateHolder> {

    protected Context context;
    private List items = new ArrayList();

    public DelegateBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindView(DelegateHolder holder, Object item, int position);

    /** Keeps the caller's list; call notifyDataSetChanged to redraw. */
    public void setData(List items) {
        this.items = items != null ? items : new ArrayList();
    }

    /** Appends a page and notifies only the inserted range. */
    public void addData(List more) {
        if (more == null || more.isEmpty()) return;
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DelegateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DelegateHolder.create(context, parent, getItemLayout(viewType));
    }

    @Override
    public void onBindViewHolder(DelegateHolder holder, int position) {
        bindView(holder, getItem(position), position);
    }
}
