/*
 * Lays out items in a spannable grid where the first two positions are large tiles and every other
 * position is a small one. View holders come from ViewHolderFactory by view type. Binding hands
 * the item to the holder, then writes the tile's row and column span into its layout params.
 */
package app.home.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格适配器
 *
 */
public class GridAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, since getItemCount reads its size.
     */
    private List items;
    private RecyclerView recyclerView;

    public GridAdapter(List items, RecyclerView recyclerView) {
        this.items = new ArrayList();
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the two large tiles and has to match the spans chosen in bindSpan.
        if (position ==0||position==1){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindSpan((MovieGroupViewHolder)holder, position);

    }


    public void bindSpan(MovieGroupViewHolder holder, int position) {
        View view = holder.itemView;
        holder.bindItem(view, items.get(position));

        boolean canScrollVertically = recyclerView.getLayoutManager()
                .canScrollVertically();

        // The cast needs the RecyclerView to use SpannableGridLayoutManager; any other layout
        // manager gives params of another type and throws ClassCastException.
        final SpannableGridLayoutManager.LayoutParams lp =
                (SpannableGridLayoutManager.LayoutParams) view.getLayoutParams();

        int spanCol = 3;
        int spanRow = 2;

        if (position ==0||position==1){
            spanCol = 6;
            spanRow = 3;
        }

        // Spans are chosen for a vertical list and swapped for a horizontal one: a large tile is 3
        // rows by 6 columns vertically and 6 rows by 3 columns horizontally.
        int rowSpan = canScrollVertically ? spanRow : spanCol;
        int colSpan = canScrollVertically ? spanCol : spanRow;

        // Should recreate layout params to apply new span size
        if(lp.rowSpan != rowSpan || lp.colSpan != colSpan) {
            // Runs only when a span changed, so rebinding an unchanged tile skips setLayoutParams
            // and the layout pass it requests.
            lp.rowSpan = rowSpan;
            lp.colSpan = colSpan;

            view.setLayoutParams(lp);
        }
    }
}
