package com.dralera.client.ui.epg

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.Category
import app.epg.ChannelEpgAdapter
import app.epg.ClockLifecycleLauncher
import app.epg.DayEpgSchedule
import app.epg.EpgDay
import app.epg.LifecycleStateLauncher
import app.epg.EpgViewModelInitializer
import app.epg.EpgViewModel
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.LiveFragment
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.Channel
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The views of the guide screen the code reaches (built in code). */
class EpgBinding(
    @JvmField val root: LinearLayout,
    @JvmField val channelColumn: LinearLayout,
    @JvmField val statusClock: TextView,
    @JvmField val dayColumn: LinearLayout,
    @JvmField val emptyText: TextView,
    @JvmField val programList: RecyclerView,
)

/**
 * The programme guide: the live channels, the days of the chosen channel's guide up to today and their programmes
 * begun by now (UiStateCollector 3 renders [EpgViewModel]'s state). A running programme plays live, a past one with
 * catch-up plays as catch-up; one without catch-up does nothing.
 */
class EpgActivity : BaseActivity() {
    val vm: EpgViewModel by lazy {
        val lambda = EpgViewModelInitializer(this, 1)
        ViewModelProvider(this, viewModelFactory { initializer { lambda(this) } })[EpgViewModel::class.java]
    }
    lateinit var binding: EpgBinding
    /** The day keys of the guide (yyyy-MM-dd), the same format as EpgViewModel's day ids. */
    val dayKeyParser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    lateinit var adapter: ChannelEpgAdapter
    private var channels: List<Channel> = emptyList()
    var selectedChannel: Channel? = null
        private set
    /** The days shown in the day column, by position. */
    var shownDays: List<EpgDay> = emptyList()
        private set
    /** Set by a day chosen: the programme list takes focus at the next render. */
    var wantsProgramFocus = false
    private var lastPlayedProgramId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        adapter = ChannelEpgAdapter { selectProgram(it) }
        val programList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EpgActivity)
            adapter = this@EpgActivity.adapter
        }
        binding = EpgBinding(LinearLayout(this), LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }, text(""),
            LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }, text(""), programList)
        binding.root.apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(pad, pad, pad, pad)
            addView(ScrollView(context).apply { addView(binding.channelColumn) }, LinearLayout.LayoutParams(0, -1, 1f))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(binding.statusClock)
                addView(ScrollView(context).apply { addView(binding.dayColumn) }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            }, LinearLayout.LayoutParams(0, -1, 0.8f))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(binding.emptyText)
                addView(programList, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            }, LinearLayout.LayoutParams(0, -1, 2f))
        }
        setContentView(binding.root)
        lifecycleScope.launch { LifecycleStateLauncher(this@EpgActivity, adapter)() }
        lifecycleScope.launch { ClockLifecycleLauncher(this@EpgActivity)() }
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
            binding.channelColumn.removeAllViews()
            for (channel in channels) {
                binding.channelColumn.addView(text("${channel.displayNumber} ${channel.name}".trim()).apply {
                    setOnClickListener { selectChannel(channel) }
                })
            }
            val first = channels.firstOrNull { it.id == intent.getLongExtra("channel_id", -1L) } ?: channels.firstOrNull()
            if (first != null) selectChannel(first) else binding.emptyText.setText(R.string.catchup_no_channels)
        }
    }

    fun selectChannel(channel: Channel) {
        selectedChannel = channel
        vm.loadDay(channel.id)
    }

    /** The day chips of [schedule] in [dayColumn]; a click shows that day, focus raises the chip. */
    fun rebuildDayColumn(dayColumn: LinearLayout, schedule: DayEpgSchedule, viewModel: EpgViewModel) {
        shownDays = schedule.days
        dayColumn.removeAllViews()
        for ((index, day) in schedule.days.withIndex()) {
            val chip = LayoutInflater.from(this).inflate(R.layout.item_epg_date_tab, dayColumn, false) as TextView
            chip.text = day.label
            chip.isSelected = day.id == schedule.selectedId
            chip.setBackgroundResource(R.drawable.bg_epg_action)
            chip.setTextColor(getColor(if (chip.isSelected) R.color.epg_action_filled_text else R.color.epg_action_outline_text))
            chip.setOnClickListener {
                wantsProgramFocus = true
                viewModel.selectDate(day.id)
            }
            chip.onFocusChangeListener = app.vod.MultiFocusChangeListener(1, dayColumn, this, chip,
                Category(index.toLong(), day.label, index), viewModel)
            dayColumn.addView(chip)
        }
    }

    /** Scrolls the programme list to the programme last played from this screen, if the day shows it. */
    fun requestLastPlayedProgramFocus() {
        val index = adapter.items.indexOfFirst { it.id == lastPlayedProgramId }
        if (index >= 0) binding.programList.scrollToPosition(index)
    }

    fun requestProgramListFocus() {
        wantsProgramFocus = false
        binding.programList.requestFocus()
    }

    /** The clock of the status line: date and time. */
    fun buildStatusClockText(): String = SimpleDateFormat("MM-dd EEE HH:mm", Locale.getDefault()).format(Date())

    /** Plays [program]: live while it runs, catch-up once past (if the channel keeps it); a locked channel asks for its group's code. */
    fun selectProgram(program: EpgProgram) {
        val channel = selectedChannel ?: return
        lastPlayedProgramId = program.id
        val now = System.currentTimeMillis()
        val intent = Intent(this, PlayerActivity::class.java).putExtra("title", channel.name)
        when {
            now in program.startMillis until program.endMillis ->
                intent.putExtra("kind", "channel").putExtra("id", channel.id)
            program.endMillis <= now && program.catchupAvailable ->
                intent.putExtra("kind", "catchup").putExtra("channel_id", channel.id).putExtra("program_id", program.id)
            else -> return
        }
        if (channel.locked) return LiveFragment.askCategoryCode(this, channel)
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
        // ActionRunnable 9 (the dispatcher shared with the detail's episode ranges) plays a programme row.
        @JvmStatic
        fun selectProgram(activity: EpgActivity, program: EpgProgram, @Suppress("UNUSED_PARAMETER") index: Int) =
            activity.selectProgram(program)

        /** A day chip took or lost focus (MultiFocusChangeListener 1): the focused chip is raised. */
        @JvmStatic
        fun onCategoryFocusChange(
            @Suppress("UNUSED_PARAMETER") activity: EpgActivity, chip: TextView, @Suppress("UNUSED_PARAMETER") column: LinearLayout,
            @Suppress("UNUSED_PARAMETER") category: Category, @Suppress("UNUSED_PARAMETER") viewModel: EpgViewModel,
            @Suppress("UNUSED_PARAMETER") view: android.view.View, hasFocus: Boolean,
        ) {
            chip.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f).setDuration(100L).start()
        }

        /** A key on a programme row (KeyDispatchListener kind 8): OK / Enter plays the row's programme. */
        @JvmStatic
        fun onEpgKey(activity: EpgActivity, @Suppress("UNUSED_PARAMETER") adapter: app.epg.ChannelEpgAdapter, view: android.view.View, keyCode: Int, event: android.view.KeyEvent): Boolean {
            if (event.action != android.view.KeyEvent.ACTION_DOWN) return false
            if (keyCode != android.view.KeyEvent.KEYCODE_DPAD_CENTER && keyCode != android.view.KeyEvent.KEYCODE_ENTER) return false
            val program = view.tag as? EpgProgram ?: return false
            activity.selectProgram(program)
            return true
        }

        /** A programme row took or lost focus (TwoArgFocusChangeHandler): the focused row is raised, the others dimmed. */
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
