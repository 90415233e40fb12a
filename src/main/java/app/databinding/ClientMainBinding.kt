package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dralera.client.R

/** The views of layout activity_client_main (MainActivity): the top bar with its menu row, the fragment host and the mask. */
class ClientMainBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val topChrome: LinearLayout = root.findViewById(R.id.main_top_chrome)!!
    @JvmField val menuRow: LinearLayout = root.findViewById(R.id.main_menu_row)!!
    @JvmField val fragmentHost: FrameLayout = root.findViewById(R.id.main_fragment_host)!!
    @JvmField val categoryTransitionMask: View = root.findViewById(R.id.main_category_transition_mask)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClientMainBinding =
            ClientMainBinding(inflater.inflate(R.layout.activity_client_main, null, false) as FrameLayout)
    }
}
