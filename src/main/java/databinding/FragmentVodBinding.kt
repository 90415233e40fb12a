package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout

/** The views of layout fragment_vod (VodFragment builds it in onCreateView by the views' ids). */
class FragmentVodBinding(
    @JvmField val root: LinearLayout,
    @JvmField val bundleChipsRow: FlexboxLayout,
    @JvmField val contentFrame: FrameLayout,
    @JvmField val recyclerHorizontalSections: RecyclerView,
    @JvmField val recyclerVerticalGrid: RecyclerView,
    @JvmField val swipeRefreshGrid: SwipeRefreshLayout,
    @JvmField val swipeRefreshTopRail: SwipeRefreshLayout,
    @JvmField val paginationInfo: TextView,
) {
    fun getRoot(): LinearLayout = root
}
