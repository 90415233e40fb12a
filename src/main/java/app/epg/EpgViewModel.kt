package app.epg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.belroria.EpgLoading
import app.belroria.EpgState
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.cache.ApiException
import app.playback.LiveTvRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The guide of one channel for the EPG screens and the player's preview: [loadDay] fetches the channel's programmes
 * and publishes them by day ([state]: [EpgLoading], then [ResultSuccess] of a [DayEpgSchedule], or [ResultError]);
 * [selectDate] switches the day shown. Schedules are kept per channel for the life of the view model.
 */
class EpgViewModel(@JvmField val repository: LiveTvRepository) : ViewModel() {
    private val _state = MutableStateFlow<EpgState>(EpgLoading)
    val state: StateFlow<EpgState> = _state

    /** One-off events of the screen (a failed load's message). */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val events: SharedFlow<String> = _events

    /** The schedules loaded so far, by channel. */
    @JvmField val scheduleCache = HashMap<Long, DayEpgSchedule>()
    /** When each channel's guide was fetched (elapsed ms), so a repeated load within a minute reuses it. */
    @JvmField val fetchTimes = HashMap<Long, Long>()
    /** Bumped by every load, so a slower older load cannot overwrite a newer one. */
    @Volatile var currentVersion = 0
        private set

    private var loadJob: Job? = null
    private var channelId: Long = 0L

    fun loadDay(channelId: Long) {
        this.channelId = channelId
        val version = ++currentVersion
        val cached = scheduleCache[channelId]
        val fetchedAt = fetchTimes[channelId]
        if (cached != null && fetchedAt != null && System.currentTimeMillis() - fetchedAt < REUSE_MS) {
            _state.value = ResultSuccess(cached)
            return
        }
        loadJob?.cancel()
        _state.value = EpgLoading
        loadJob = viewModelScope.launch {
            try {
                val programs = repository.loadPrograms(channelId)
                if (version != currentVersion) return@launch
                val schedule = buildSchedule(programs)
                scheduleCache[channelId] = schedule
                fetchTimes[channelId] = System.currentTimeMillis()
                _state.value = ResultSuccess(schedule)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (version != currentVersion) return@launch
                val message = e.message ?: e.javaClass.simpleName
                _state.value = ResultError((e as? ApiException)?.statusCode, message)
                _events.tryEmit(message)
            }
        }
    }

    /** A day chip of the EPG screen: shows that day ([dayKey], yyyy-MM-dd) of the loaded channel. */
    fun loadDay(dayKey: String) = selectDate(dayKey)

    /** Shows another day ([dayKey], yyyy-MM-dd) of the loaded schedule. */
    fun selectDate(dayKey: String) {
        val schedule = scheduleCache[channelId] ?: return
        if (schedule.categories.none { it.id == dayKey }) return
        val selected = schedule.copy(selectedId = dayKey, dayKey = dayKey)
        scheduleCache[channelId] = selected
        _state.value = ResultSuccess(selected)
    }

    /** The programmes by day, oldest day first; today is selected when it has programmes, else the last day. */
    fun buildSchedule(programs: List<EpgProgram>): DayEpgSchedule {
        val keyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val titleFormat = SimpleDateFormat("MM-dd EEE", Locale.getDefault())
        val days = programs.sortedBy { it.startMillis }
            .groupBy { keyFormat.format(Date(it.startMillis)) }
            .map { (key, list) -> EpgDay(key, titleFormat.format(Date(list.first().startMillis)), list) }
        val today = keyFormat.format(Date())
        val selected = days.firstOrNull { it.id == today }?.id ?: days.lastOrNull()?.id.orEmpty()
        return DayEpgSchedule(selected, days, selected.ifEmpty { null })
    }

    private companion object {
        const val REUSE_MS = 60_000L
    }
}
