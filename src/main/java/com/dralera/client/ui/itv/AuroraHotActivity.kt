package com.dralera.client.ui.itv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.vod.UiActionCoroutine
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.vod.VodFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import model.BundleCategoriesSnapshot

/**
 * The Aurora skin's "hot" page: a clock over the VOD page of the first bundle (cached categories first, then the
 * refreshed ones; LoadAuroraCategoriesLambda reopens it when the first bundle changed).
 */
class AuroraHotActivity : BaseActivity() {
    @JvmField var clock: TextView? = null
    @JvmField val clockHandler = Handler(Looper.getMainLooper())
    private val clockTicker: Runnable = ClockTickRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        val clockView = TextView(this).apply {
            textSize = 24f
            setTextColor(getColor(R.color.itv_text_primary))
            gravity = Gravity.END
            setPadding(pad, pad / 2, pad, 0)
        }
        clock = clockView
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            addView(clockView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(FrameLayout(context).apply { id = R.id.main_fragment_host }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
        clockTicker.run()
        val currentCategoryId = Ref.ObjectRef<Long?>()
        lifecycleScope.launch { UiActionCoroutine(currentCategoryId, this@AuroraHotActivity, 1).invoke() }
    }

    override fun onDestroy() {
        clockHandler.removeCallbacks(clockTicker)
        super.onDestroy()
    }

    /** The bundle the page shows: the lowest sortOrder among real bundles. */
    fun firstBundle(bundles: List<BundleCategoriesSnapshot>): BundleCategoriesSnapshot? =
        bundles.filter { it.id > 0L && it.name.isNotBlank() }.minByOrNull { it.sortOrder }

    /** Shows the first bundle's VOD page and returns its id (null: no bundle, nothing shown). */
    fun openFirstCategory(bundles: List<BundleCategoriesSnapshot>): Long? {
        val bundle = firstBundle(bundles) ?: return null
        if (isFinishing || isDestroyed) return bundle.id
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.main_fragment_host, VodFragment().apply {
                arguments = bundleOf("bundle_id" to bundle.id, "bundle_title" to bundle.name)
            })
            .commitAllowingStateLoss()
        return bundle.id
    }
}
