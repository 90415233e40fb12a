package com.dralera.client.ui.itv

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.Channel
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The Corex catch-up screen: the live channels, the last [DAY_COUNT] days and the programmes of the chosen channel
 * and day ([MixedListAdapter] rows "HH:mm   title"); a programme with catch-up plays in the live player.
 */
open class CorexCatchupActivity : BaseActivity() {
    @JvmField var channels: List<Channel> = emptyList()
    @JvmField var selectedChannel: Channel? = null
    @JvmField val dates: List<Long> = buildDates()
    @JvmField var selectedDate: Long = dates.first()
    @JvmField val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    lateinit var datesView: LinearLayout
    private lateinit var channelsView: LinearLayout
    private lateinit var programList: RecyclerView
    private lateinit var statusView: TextView
    private val programs = ArrayList<EpgProgram>()
    private var allPrograms: List<EpgProgram> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        fun dp(v: Int) = (v * density).toInt()
        channelsView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        datesView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        statusView = TextView(this).apply { setTextColor(Color.WHITE); textSize = 18f }
        programList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CorexCatchupActivity)
            adapter = MixedListAdapter(this@CorexCatchupActivity, programs)
        }
        val programColumn = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(statusView)
            addView(programList, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(dp(24), dp(24), dp(24), dp(24))
            addView(ScrollView(context).apply { addView(channelsView) }, LinearLayout.LayoutParams(0, -1, 1f))
            addView(datesView, LinearLayout.LayoutParams(0, -1, 0.7f).apply { marginStart = dp(16) })
            addView(programColumn, LinearLayout.LayoutParams(0, -1, 2f).apply { marginStart = dp(16) })
        })
        renderDates()
        lifecycleScope.launch { loadLineup() }
    }

    /** The channels that keep catch-up; the first one's guide is loaded. */
    suspend fun loadLineup() {
        statusView.setText(R.string.common_loading)
        channels = try {
            AppUtils.getAppContainer(this).apiService.fetchLiveChannels().filter { it.catchupDays > 0 }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
        renderChannels()
        val first = channels.firstOrNull()
        if (first == null) statusView.setText(R.string.catchup_no_channels) else loadChannelEpg(first)
    }

    private fun renderChannels() {
        channelsView.removeAllViews()
        for (channel in channels) {
            val index = channelsView.childCount
            channelsView.addView(row("${channel.displayNumber} ${channel.name}".trim()) { CatchupSelectionAction(this, 0).invoke(index) })
        }
        updateChannelSelectionStyles(selectedChannel)
    }

    private fun renderDates() {
        val format = SimpleDateFormat("MM-dd EEE", Locale.getDefault())
        datesView.removeAllViews()
        for ((index, day) in dates.withIndex()) {
            datesView.addView(row(format.format(Date(day))) {
                CatchupSelectionAction(this, 1).invoke(index)
                updateDateSelectionStyles()
                showPrograms()
            })
        }
        updateDateSelectionStyles()
    }

    private fun row(text: String, onClick: () -> Unit): TextView = TextView(this).apply {
        this.text = text
        textSize = 20f
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.WHITE)
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isFocusable = true
        isClickable = true
        setOnClickListener { onClick() }
    }

    /** Selects [channel] and shows its programmes of the selected day. */
    suspend fun loadChannelEpg(channel: Channel?) {
        selectedChannel = channel ?: return
        updateChannelSelectionStyles(channel)
        loadProgramsOnly(channel)
    }

    /** Loads the guide of [channel] (the server's, kept on disk by liveTvRepo) and shows the selected day's programmes. */
    suspend fun loadProgramsOnly(channel: Channel?) {
        channel ?: return
        statusView.setText(R.string.common_loading)
        val programs = try {
            AppUtils.getAppContainer(this).liveTvRepo.fetchRemote(channel.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
        if (selectedChannel?.id != channel.id) return
        allPrograms = programs
        showPrograms()
    }

    private fun showPrograms() {
        val dayEnd = selectedDate + DAY_MS
        val now = System.currentTimeMillis()
        programs.clear()
        programs.addAll(allPrograms.filter { it.startMillis in selectedDate until dayEnd && it.startMillis <= now }.sortedBy { it.startMillis })
        programList.adapter?.notifyDataSetChanged()
        statusView.text = if (programs.isEmpty()) getString(R.string.catchup_no_programs) else selectedChannel?.name.orEmpty()
    }

    /** Programme times come in epoch millis; older guides gave seconds, which are scaled up. */
    fun epochMillis(time: Long): Long = if (time in 1 until 100_000_000_000L) time * 1000L else time

    fun dateBackground(): Drawable? = null

    fun dateFocusedBackground(): Drawable = GradientDrawable().apply {
        setColor(0x553D7BFF)
        cornerRadius = 6 * resources.displayMetrics.density
    }

    fun updateChannelSelectionStyles(selected: Channel?) {
        for (i in 0 until channelsView.childCount) {
            val view = channelsView.getChildAt(i)
            view.background = if (channels.getOrNull(i)?.id == selected?.id && selected != null) dateFocusedBackground() else null
        }
    }

    fun updateDateSelectionStyles() {
        for (i in 0 until datesView.childCount) {
            datesView.getChildAt(i).background = if (dates.getOrNull(i) == selectedDate) dateFocusedBackground() else dateBackground()
        }
    }

    companion object {
        const val DAY_COUNT = 7
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /** Midnight of today and the six days before it, newest first. */
        private fun buildDates(): List<Long> {
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return List(DAY_COUNT) { index ->
                (calendar.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -index) }.timeInMillis
            }
        }

        /** A click on a date of the date column (DispatchClickListener 14): that day's programmes. */
        @JvmStatic
        fun onCatchupClick(activity: CorexCatchupActivity, dateLabel: String, @Suppress("UNUSED_PARAMETER") view: View) {
            val format = SimpleDateFormat("MM-dd EEE", Locale.getDefault())
            val day = activity.dates.firstOrNull { format.format(Date(it)) == dateLabel } ?: return
            activity.selectedDate = day
            activity.updateDateSelectionStyles()
            activity.showPrograms()
        }
    }
}
