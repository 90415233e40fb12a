package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralera.client.R
import com.dralera.client.ui.search.SearchResultRecyclerView

/**
 * The views of layout activity_client_search (SearchActivity): query row (search, voice, delete, space, clear),
 * recent searches and their clear button, type and person filters, the person label, status, results.
 */
class SearchBinding private constructor(@JvmField val root: LinearLayout) {
    @JvmField val searchInput: EditText = root.findViewById(R.id.search_input)!!
    @JvmField val btnSearch: TextView = root.findViewById(R.id.search_button)!!
    @JvmField val btnVoice: TextView = root.findViewById(R.id.search_voice_button)!!
    @JvmField val btnDelete: TextView = root.findViewById(R.id.search_delete_button)!!
    @JvmField val btnSpace: TextView = root.findViewById(R.id.search_space_button)!!
    @JvmField val btnClear: TextView = root.findViewById(R.id.search_clear_button)!!
    @JvmField val historyRow: LinearLayout = root.findViewById(R.id.search_history_row)!!
    @JvmField val btnHistoryClear: TextView = root.findViewById(R.id.search_history_clear)!!
    @JvmField val typeFilterRow: LinearLayout = root.findViewById(R.id.search_type_filters)!!
    @JvmField val personFilterScroll: HorizontalScrollView = root.findViewById(R.id.search_person_scroll)!!
    @JvmField val personFilterRow: LinearLayout = root.findViewById(R.id.search_person_filters)!!
    @JvmField val tvSecondaryLabel: TextView = root.findViewById(R.id.search_secondary_label)!!
    @JvmField val tvStatus: TextView = root.findViewById(R.id.search_status)!!
    @JvmField val rvResult: SearchResultRecyclerView = root.findViewById(R.id.search_results)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchBinding =
            SearchBinding(inflater.inflate(R.layout.activity_client_search, null, false) as LinearLayout)
    }
}
