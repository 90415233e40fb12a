package com.dralera.client.ui.epg

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.belroria.EpgState
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.epg.DayEpgSchedule
import app.epg.EpgLambda
import app.epg.EpgViewModel
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.Channel
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The programme guide: the live channels, the days of the chosen channel's guide and their programmes. A running
 * programme plays live, a past one with catch-up plays as catch-up; later ones only show.
 */
class EpgActivity : BaseActivity() {
    val vm: EpgViewModel by lazy {
        val lambda = EpgLambda(this, 1)
        ViewModelProvider(this, viewModelFactory { initializer { lambda(this) } })[EpgViewModel::class.java]
    }
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private lateinit var channelColumn: LinearLayout
    private lateinit var dayRow: LinearLayout
    private lateinit var programColumn: LinearLayout
    private lateinit var statusView: TextView
    private var channels: List<Channel> = emptyList()
    private var selectedChannel: Channel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        channelColumn = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        dayRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        programColumn = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        statusView = text("")
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(pad, pad, pad, pad)
            addView(ScrollView(context).apply { addView(channelColumn) }, LinearLayout.LayoutParams(0, -1, 1f))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(dayRow)
                addView(statusView)
                addView(ScrollView(context).apply { addView(programColumn) }, LinearLayout.LayoutParams(-1, 0, 1f))
            }, LinearLayout.LayoutParams(0, -1, 2.5f))
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { vm.state.collect { render(it) } }
        }
        loadChannels()
    }

    private fun loadChannels() {
        lifecycleScope.launch {
            channels = try {
                AppUtils.getAppContainer(this@EpgActivity).liveTvRepo.loadChannels()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            channelColumn.removeAllViews()
            for (channel in channels) {
                channelColumn.addView(text("${channel.displayNumber} ${channel.name}".trim()).apply {
                    setOnClickListener { selectChannel(channel) }
                })
            }
            channels.firstOrNull()?.let { selectChannel(it) } ?: statusView.setText(R.string.catchup_no_channels)
        }
    }

    private fun selectChannel(channel: Channel) {
        selectedChannel = channel
        vm.loadDay(channel.id)
    }

    private fun render(state: EpgState) {
        when (state) {
            is ResultSuccess -> {
                val schedule = state.data as? DayEpgSchedule ?: return
                statusView.text = selectedChannel?.name.orEmpty()
                dayRow.removeAllViews()
                for (day in schedule.categories) {
                    dayRow.addView(text(day.title).apply {
                        alpha = if (day.id == schedule.selectedId) 1f else 0.6f
                        setOnClickListener { vm.selectDate(day.id) }
                    })
                }
                programColumn.removeAllViews()
                val programs = schedule.categories.firstOrNull { it.id == schedule.selectedId }?.channels.orEmpty()
                for (program in programs) {
                    programColumn.addView(text("${timeFormat.format(Date(program.startMillis))}   ${program.title}").apply {
                        setOnClickListener { selectProgram(program) }
                    })
                }
            }
            is ResultError -> statusView.text = state.message
            else -> statusView.setText(R.string.common_loading)
        }
    }

    /** Plays [program]: live while it runs, catch-up once past (if the channel keeps it). */
    fun selectProgram(program: EpgProgram) {
        val channel = selectedChannel ?: return
        val now = System.currentTimeMillis()
        val intent = Intent(this, PlayerActivity::class.java).putExtra("title", channel.name)
        when {
            now in program.startMillis until program.endMillis ->
                intent.putExtra("kind", "channel").putExtra("id", channel.id)
            program.endMillis <= now && program.catchupAvailable ->
                intent.putExtra("kind", "catchup").putExtra("channel_id", channel.id).putExtra("program_id", program.id)
            else -> return
        }
        startActivity(intent)
    }

    private fun text(value: String): TextView = TextView(this).apply {
        text = value
        textSize = 20f
        setTextColor(Color.WHITE)
        isFocusable = true
        isClickable = true
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    companion object {
        /** A key on a programme row (KeyDispatchListener kind 8): OK / Enter plays the row's programme. */
        @JvmStatic
        fun onEpgKey(activity: EpgActivity, @Suppress("UNUSED_PARAMETER") adapter: app.epg.ChannelEpgAdapter, view: android.view.View, keyCode: Int, event: android.view.KeyEvent): Boolean {
            if (event.action != android.view.KeyEvent.ACTION_DOWN) return false
            if (keyCode != android.view.KeyEvent.KEYCODE_DPAD_CENTER && keyCode != android.view.KeyEvent.KEYCODE_ENTER) return false
            val program = view.tag as? EpgProgram ?: return false
            activity.selectProgram(program)
            return true
        }

        /** A programme row took or lost focus (FocusChangeHandler2): the focused row is raised, the others dimmed. */
        @JvmStatic
        fun onItemFocusChange(@Suppress("UNUSED_PARAMETER") adapter: app.epg.ChannelEpgAdapter, @Suppress("UNUSED_PARAMETER") activity: EpgActivity, view: android.view.View, hasFocus: Boolean) {
            view.animate().scaleX(if (hasFocus) 1.03f else 1f).scaleY(if (hasFocus) 1.03f else 1f).setDuration(100L).start()
        }

        /** Shows the day held by [dayKey] (yyyy-MM-dd; DispatchRunnable selector 14). */
        @JvmStatic
        fun loadSelectedDate(activity: EpgActivity, dayKey: kotlin.jvm.internal.Ref.ObjectRef<*>) {
            val key = dayKey.element as? String ?: return
            activity.vm.selectDate(key)
        }
    }
}
