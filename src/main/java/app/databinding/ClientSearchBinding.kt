package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R

/** The views of layout activity_client_search (SearchActivity): query, search button, history chips, status, results. */
class ClientSearchBinding private constructor(@JvmField val root: LinearLayout) {
    @JvmField val searchInput: EditText = root.findViewById(R.id.search_input)!!
    @JvmField val btnSearch: TextView = root.findViewById(R.id.search_button)!!
    @JvmField val historyRow: LinearLayout = root.findViewById(R.id.search_history_row)!!
    @JvmField val tvStatus: TextView = root.findViewById(R.id.search_status)!!
    @JvmField val rvResult: RecyclerView = root.findViewById(R.id.search_results)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClientSearchBinding =
            ClientSearchBinding(inflater.inflate(R.layout.activity_client_search, null, false) as LinearLayout)
    }
}
