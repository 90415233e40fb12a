package app.presenter;

import androidx.leanback.widget.ListRowPresenter;

/** Shows a CategoryRow: its group cards side by side, as a ListRow. */
public class CategoryRowPresenter extends ListRowPresenter {
}
