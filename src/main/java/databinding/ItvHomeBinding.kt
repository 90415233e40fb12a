package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R

/**
 * The views of layout activity_itv_home (the grid homes): header (clock, network, account, cross-screen, iOS login,
 * search, settings, version), the function menu, the hot row and the notice marquee. accountSummary is tvAccountExpiry.
 */
class ItvHomeBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val flMainContent: FrameLayout = root.findViewById(R.id.flMainContent)!!
    @JvmField val contentPanel: LinearLayout = root.findViewById(R.id.contentPanel)!!
    @JvmField val headerRow: LinearLayout = root.findViewById(R.id.headerRow)!!
    @JvmField val tvClock: TextView = root.findViewById(R.id.tvClock)!!
    @JvmField val ivNetworkStatus: ImageView = root.findViewById(R.id.ivNetworkStatus)!!
    @JvmField val tvAccountExpiry: TextView = root.findViewById(R.id.tvAccountExpiry)!!
    @JvmField val accountSummary: TextView = tvAccountExpiry
    @JvmField val btnCrossScreen: LinearLayout = root.findViewById(R.id.btnCrossScreen)!!
    @JvmField val tvCrossScreen: TextView = root.findViewById(R.id.tvCrossScreen)!!
    @JvmField val btnCrossScreenIos: TextView = root.findViewById(R.id.btnCrossScreenIos)!!
    @JvmField val btnCreateSearch: TextView = root.findViewById(R.id.btnCreateSearch)!!
    @JvmField val btnSettings: TextView = root.findViewById(R.id.btnSettings)!!
    @JvmField val tvVersion: TextView = root.findViewById(R.id.tvVersion)!!
    @JvmField val rvBundles: RecyclerView = root.findViewById(R.id.rvBundles)!!
    @JvmField val rvHot: RecyclerView = root.findViewById(R.id.rvHot)!!
    @JvmField val tvSystemNotice: TextView = root.findViewById(R.id.tvSystemNotice)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItvHomeBinding =
            ItvHomeBinding(inflater.inflate(R.layout.activity_itv_home, null, false) as FrameLayout)
    }
}
