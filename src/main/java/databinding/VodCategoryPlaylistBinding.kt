package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dralera.client.R
import com.dralera.client.ui.vod.HorizontalSwipeLayout

/**
 * The views of layout vod_category_playlist (VodCategoryPlaylistFragment). The fragment's parts name
 * some views twice (rvPoster/posterGrid/posterList, rvPrimary/primaryList, ...); each pair holds one view.
 */
class VodCategoryPlaylistBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val contentRoot: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_content_root)!!
    @JvmField val headerBar: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_header_bar)!!
    @JvmField val headerRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_header_row)!!
    @JvmField val headerTitle: TextView = root.findViewById<TextView>(R.id.vcp_header_title)!!
    @JvmField val headerStats: TextView = root.findViewById<TextView>(R.id.vcp_header_stats)!!
    @JvmField val headerFilters: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_header_filters)!!
    @JvmField val headerScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_header_scroll)!!
    @JvmField val primaryPanel: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_primary_panel)!!
    @JvmField val rvPrimary: RecyclerView = root.findViewById<RecyclerView>(R.id.vcp_rv_primary)!!
    @JvmField val secondaryPanel: HorizontalSwipeLayout = root.findViewById<HorizontalSwipeLayout>(R.id.vcp_secondary_panel)!!
    @JvmField val secondaryPanelDivider: View = root.findViewById<View>(R.id.vcp_secondary_panel_divider)!!
    @JvmField val rvSecondary: RecyclerView = root.findViewById<RecyclerView>(R.id.vcp_rv_secondary)!!
    @JvmField val rvSecondaryActions: RecyclerView = root.findViewById<RecyclerView>(R.id.vcp_rv_secondary_actions)!!
    @JvmField val secondaryDropdown: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_secondary_dropdown)!!
    @JvmField val secondaryDropdownButton: TextView = root.findViewById<TextView>(R.id.vcp_secondary_dropdown_button)!!
    @JvmField val secondaryDropdownTitle: TextView = root.findViewById<TextView>(R.id.vcp_secondary_dropdown_title)!!
    @JvmField val contentContainer: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_content_container)!!
    @JvmField val sectionList: RecyclerView = root.findViewById<RecyclerView>(R.id.vcp_section_list)!!
    @JvmField val emptyView: TextView = root.findViewById<TextView>(R.id.vcp_empty_view)!!
    @JvmField val posterContainer: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_poster_container)!!
    @JvmField val swipeRefresh: SwipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.vcp_swipe_refresh)!!
    @JvmField val rvPoster: RecyclerView = root.findViewById<RecyclerView>(R.id.vcp_rv_poster)!!
    @JvmField val tvEmpty: TextView = root.findViewById<TextView>(R.id.vcp_tv_empty)!!
    @JvmField val tvError: TextView = root.findViewById<TextView>(R.id.vcp_tv_error)!!
    @JvmField val tvPageStatus: TextView = root.findViewById<TextView>(R.id.vcp_tv_page_status)!!
    @JvmField val tvCategoryStats: TextView = root.findViewById<TextView>(R.id.vcp_tv_category_stats)!!
    @JvmField val tvImmersiveStats: TextView = root.findViewById<TextView>(R.id.vcp_tv_immersive_stats)!!
    @JvmField val overlayPanel: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_overlay_panel)!!
    @JvmField val btnPageJump: TextView = root.findViewById<TextView>(R.id.vcp_btn_page_jump)!!
    @JvmField val btnGridAction: TextView = root.findViewById<TextView>(R.id.vcp_btn_grid_action)!!
    @JvmField val regionChipPanel: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_region_chip_panel)!!
    @JvmField val regionChipContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_region_chip_container)!!
    @JvmField val regionChipScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_region_chip_scroll)!!
    @JvmField val regionChipRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_region_chip_row)!!
    @JvmField val regionChipFixedHost: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_region_chip_fixed_host)!!
    @JvmField val typeChipPanel: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_type_chip_panel)!!
    @JvmField val typeChipContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_type_chip_container)!!
    @JvmField val typeChipScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_type_chip_scroll)!!
    @JvmField val typeChipRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_type_chip_row)!!
    @JvmField val typeChipFixedHost: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_type_chip_fixed_host)!!
    @JvmField val yearChipPanel: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_year_chip_panel)!!
    @JvmField val yearChipContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_year_chip_container)!!
    @JvmField val yearChipScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_year_chip_scroll)!!
    @JvmField val yearChipRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_year_chip_row)!!
    @JvmField val yearChipFixedHost: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_year_chip_fixed_host)!!
    @JvmField val sortChipPanel: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_sort_chip_panel)!!
    @JvmField val sortChipContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_sort_chip_container)!!
    @JvmField val sortChipScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_sort_chip_scroll)!!
    @JvmField val sortChipRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_sort_chip_row)!!
    @JvmField val sortChipFixedHost: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_sort_chip_fixed_host)!!
    @JvmField val thirdChipPanel: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_third_chip_panel)!!
    @JvmField val thirdChipContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_third_chip_container)!!
    @JvmField val thirdChipScroll: HorizontalScrollView = root.findViewById<HorizontalScrollView>(R.id.vcp_third_chip_scroll)!!
    @JvmField val thirdChipRow: LinearLayout = root.findViewById<LinearLayout>(R.id.vcp_third_chip_row)!!
    @JvmField val thirdChipFixedHost: FrameLayout = root.findViewById<FrameLayout>(R.id.vcp_third_chip_fixed_host)!!
    @JvmField val posterGrid: RecyclerView = rvPoster
    @JvmField val posterList: RecyclerView = rvPoster
    @JvmField val primaryList: RecyclerView = rvPrimary
    @JvmField val secondaryList: RecyclerView = rvSecondary
    @JvmField val secondaryActionsList: RecyclerView = rvSecondaryActions
    @JvmField val contentList: RecyclerView = rvPoster
    @JvmField val posterRefreshLayout: SwipeRefreshLayout = swipeRefresh
    @JvmField val posterEmptyView: TextView = tvEmpty
    @JvmField val categoryPageFailedView: TextView = tvError
    @JvmField val statusText: TextView = tvPageStatus
    @JvmField val btnSecondaryDropdown: LinearLayout = secondaryDropdown

    fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VodCategoryPlaylistBinding {
            val view = inflater.inflate(R.layout.vod_category_playlist, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): VodCategoryPlaylistBinding = VodCategoryPlaylistBinding(view as FrameLayout)
    }
}
