package app.presenter;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** The row of group tabs (VodMovieGroup) on the leanback VOD home, shown by CategoryRowPresenter. */
public class CategoryRow extends ListRow {

    public CategoryRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
