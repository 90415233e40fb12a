package app.epg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.belroria.EpgLoading
import app.belroria.EpgState
import app.belroria.ResultSuccess
import app.playback.LiveTvRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The guide of one channel for the EPG screens and the player's preview: [loadDay] publishes the channel's
 * programmes by day ([state]: [EpgLoading], then [ResultSuccess] of a [DayEpgSchedule], or [ResultError]) the way
 * [ProgramGroupLoader] does it (the cached guide first, then the server's); [selectDate] switches the day shown.
 * Schedules are kept per channel for the life of the view model.
 */
class EpgViewModel(@JvmField val repository: LiveTvRepository) : ViewModel() {
    /** The screen's state (ProgramGroupLoader sets it; the screens collect it as [state] or [effects]). */
    @JvmField val events = MutableStateFlow<EpgState>(EpgLoading)
    val state: StateFlow<EpgState> get() = events
    val effects: StateFlow<EpgState> get() = events

    /** The schedules loaded so far, by channel. */
    @JvmField val scheduleCache = HashMap<Long, DayEpgSchedule>()
    /** When each channel's guide was fetched from the server, so a repeated load within a minute reuses it. */
    @JvmField val fetchTimes = HashMap<Long, Long>()
    /** Bumped by every load, so a slower older load cannot overwrite a newer one. */
    @Volatile var currentVersion = 0L
        private set

    private var loadJob: Job? = null
    private var channelId: Long = 0L

    fun loadDay(channelId: Long) = loadDay(channelId, false)

    /** The guide of [channelId]: reused within a minute of its fetch unless [forceRefresh]; else cache, then server. */
    fun loadDay(channelId: Long, forceRefresh: Boolean) {
        this.channelId = channelId
        val version = ++currentVersion
        val cached = scheduleCache[channelId]
        val fetchedAt = fetchTimes[channelId]
        if (!forceRefresh && cached != null && fetchedAt != null && System.currentTimeMillis() - fetchedAt < REUSE_MS) {
            events.value = ResultSuccess(cached)
            return
        }
        loadJob?.cancel()
        if (cached == null) events.value = EpgLoading
        loadJob = viewModelScope.launch { ProgramGroupLoader(cached, this@EpgViewModel, channelId, forceRefresh, version)() }
    }

    /** A day chip of the EPG screen: shows that day ([dayKey], yyyy-MM-dd) of the loaded channel. */
    fun loadDay(dayKey: String) = selectDate(dayKey)

    /** Shows another day ([dayKey], yyyy-MM-dd) of the loaded schedule. */
    fun selectDate(dayKey: String) {
        val schedule = scheduleCache[channelId] ?: return
        if (schedule.days.none { it.id == dayKey }) return
        val selected = schedule.copy(selectedId = dayKey, dayKey = dayKey)
        scheduleCache[channelId] = selected
        events.value = ResultSuccess(selected)
    }

    /** A day chip: shows [day]. */
    fun selectDate(day: EpgDay) = selectDate(day.id)

    /**
     * The programmes by day, oldest day first, every day from the first programme's to the last one's (a day the
     * guide has nothing for is listed empty); today is selected when listed, else the last day.
     */
    fun buildSchedule(programs: List<EpgProgram>): DayEpgSchedule {
        val keyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val titleFormat = SimpleDateFormat("MM-dd EEE", Locale.getDefault())
        val byDay = programs.sortedBy { it.startMillis }.groupBy { keyFormat.format(Date(it.startMillis)) }
        val days = ArrayList<EpgDay>()
        if (programs.isNotEmpty()) {
            val day = java.util.Calendar.getInstance().apply {
                timeInMillis = programs.minOf { it.startMillis }
                set(java.util.Calendar.HOUR_OF_DAY, 12)
            }
            val last = keyFormat.format(Date(programs.maxOf { it.startMillis }))
            while (true) {
                val key = keyFormat.format(day.time)
                days.add(EpgDay(key, titleFormat.format(day.time), byDay[key].orEmpty()))
                if (key >= last) break
                day.add(java.util.Calendar.DAY_OF_MONTH, 1)
            }
        }
        val today = keyFormat.format(Date())
        val selected = days.firstOrNull { it.id == today }?.id ?: days.lastOrNull()?.id.orEmpty()
        return DayEpgSchedule(selected, days, selected.ifEmpty { null })
    }

    private companion object {
        const val REUSE_MS = 60_000L
    }
}
