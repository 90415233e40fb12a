package shared.app.vod.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

/**
 * The category column of MlHistoryActivity (play history, favourite films, series, cartoons,
 * documentaries): one row per category, showing its name. Each category is a Movie whose title
 * holds its code.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<Movie> categories;

    public CategoryAdapter(Context context, List<Movie> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mlhistory_title, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(categories.get(position).getName());
        return convertView;
    }
}
