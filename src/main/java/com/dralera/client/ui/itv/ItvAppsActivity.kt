package com.dralera.client.ui.itv

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The homes' "apps" tile: the launchable apps of the box (TV launcher entries first, then phone launcher entries,
 * this app left out) as a grid of icon cards; a card starts its app.
 */
class ItvAppsActivity : AppCompatActivity() {
    private lateinit var list: RecyclerView
    private val apps = ArrayList<ResolveInfo>()
    private var pendingAction: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = RecyclerView(this).apply {
            id = R.id.itv_apps_grid
            setBackgroundColor(getColor(R.color.itv_home_background))
            val pad = (24 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            clipToPadding = false
            layoutManager = GridLayoutManager(this@ItvAppsActivity, 6)
            adapter = MixedListAdapter(apps) { app -> launch(app) }
        }
        setContentView(list)
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) { queryApps() }
            apps.clear()
            apps.addAll(found)
            list.adapter?.notifyDataSetChanged()
            pendingAction = Runnable { list.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
            list.post { runPendingAppsAction(this@ItvAppsActivity) }
        }
    }

    private fun queryApps(): List<ResolveInfo> {
        val pm = packageManager
        val seen = HashSet<String>()
        val result = ArrayList<ResolveInfo>()
        for (category in listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)) {
            val query = Intent(Intent.ACTION_MAIN).addCategory(category)
            for (info in pm.queryIntentActivities(query, 0)) {
                val pkg = info.activityInfo?.packageName ?: continue
                if (pkg == packageName || !seen.add(pkg)) continue
                result += info
            }
        }
        return result.sortedBy { it.loadLabel(pm).toString() }
    }

    private fun launch(app: ResolveInfo) {
        val pkg = app.activityInfo.packageName
        val intent = packageManager.getLeanbackLaunchIntentForPackage(pkg)
            ?: packageManager.getLaunchIntentForPackage(pkg)
        if (intent == null) {
            Toast.makeText(this, R.string.itv_app_cannot_open, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /** Runs the action queued for after the list is laid out (focus on the first app). */
        @JvmStatic
        fun runPendingAppsAction(activity: ItvAppsActivity) {
            val action = activity.pendingAction ?: return
            activity.pendingAction = null
            action.run()
        }
    }
}
