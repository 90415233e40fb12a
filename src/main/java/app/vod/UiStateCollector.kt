/*
 * One flow collector class whose caseIndex selects what each emitted value does, with receiver and
 * target cast to different types in each case. Cases 0, 1 and the default case watch a set of
 * pending request keys. Each emission cancels the previous toast stored in a shared holder and, if
 * requests are pending while the page already shows content, shows a long toast and stores it in
 * the holder. Case 2 hands each value to a suspend function and then passes it on to a downstream
 * collector. Case 3 renders an EPG load state into the activity's day column, program list and
 * empty-state text.
 */
package app.vod

import android.widget.Toast
import androidx.core.view.isVisible
import app.epg.ChannelEpgAdapter
import app.epg.DayEpgSchedule
import app.epg.DayFilter
import app.epg.DayKeyFilter
import app.epg.DayProgramsTransform
import app.belroria.EpgLoading
import app.belroria.EpgState
import app.belroria.ResultError
import app.belroria.ResultSuccess
import com.dralera.client.ui.epg.EpgActivity
import com.dralera.client.ui.live.LiveFragment
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(
    private val receiver: Any,
    private val caseIndex: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val keys = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val holder = receiver as Ref.ObjectRef<Toast?>
                // The old toast is cancelled before the new decision, so the holder keeps at most
                // one live toast and an empty key set clears it.
                holder.element?.cancel()
                holder.element = if (keys.isNotEmpty()) {
                    val fragment = target as VodCategoryPlaylistFragment
                    // The toast appears only when the page already has items or sections, so a
                    // first load with nothing shown gets no toast.
                    if (fragment.allItemsInCategory.isNotEmpty() || fragment.sections.isNotEmpty()) {
                        Toast
                            .makeText(fragment.requireContext(), "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5", Toast.LENGTH_LONG)
                            .also { it.show() }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            1 -> {
                val keys = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val holder = receiver as Ref.ObjectRef<Toast?>
                holder.element?.cancel()
                holder.element = if (keys.isNotEmpty()) {
                    val fragment = target as VodFragment
                    // The VOD page counts as having content if its load state is a success or
                    // either section list is non-empty.
                    if (fragment.vm.loadState.value is ResultSuccess ||
                        fragment.latestApiSections.isNotEmpty() ||
                        fragment.homeRecommendDisplaySections.isNotEmpty()
                    ) {
                        Toast
                            .makeText(fragment.requireContext(), "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5", Toast.LENGTH_LONG)
                            .also { it.show() }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as suspend (Any?) -> Unit)(value)
                @Suppress("UNCHECKED_CAST")
                (receiver as FlowCollector<Any?>).emit(value)
            }

            3 -> {
                val state = value as EpgState
                val activity = receiver as EpgActivity
                val adapter = target as ChannelEpgAdapter
                when (state) {
                    is EpgLoading -> {
                        // Loading and error both clear the day column and the program list, so no
                        // stale schedule stays visible next to the status text.
                        activity.binding.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.binding.emptyText.isVisible = true
                        activity.binding.emptyText.text = "\u52a0\u8f7d\u4e2d\u2026"
                    }

                    is ResultError -> {
                        activity.binding.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.binding.emptyText.isVisible = true
                        // A null code prints as an empty string, leaving only the message after
                        // the prefix.
                        activity.binding.emptyText.text = "节目单加载失败: ${state.code ?: ""} ${state.message}"
                    }

                    is ResultSuccess -> {
                        val parser = activity.dayKeyParser
                        val dayColumn = activity.binding.dayColumn
                        val todayKey = parser.format(Date())
                        // Current time in epoch seconds, passed into DayProgramsTransform.
                        val nowSeconds = System.currentTimeMillis() / 1000
                        val daySchedule = state.data as DayEpgSchedule
                        val allDays = daySchedule.days.asSequence()
                        val historyDays = allDays.filter(DayKeyFilter(todayKey))
                        val coveringDays = DayProgramsTransform(nowSeconds, 0)
                        // Days are filtered by today's key, each one is mapped with the current
                        // time, and then they are filtered again by DayFilter, all lazily until
                        // toList.
                        val filteredDays = historyDays.map(coveringDays).filter(DayFilter.INSTANCE).toList()
                        // Keep the selected day if it survived filtering, else fall back to the first day.
                        val effectiveSelectedId = (
                            if (filteredDays.isNotEmpty()) {
                                // For example, if days d1 and d2 survive filtering and d3 was
                                // selected, d1 becomes selected; if no day survives, the id falls
                                // back to "".
                                if (filteredDays.any { it.id == daySchedule.selectedId }) {
                                    daySchedule.selectedId
                                } else {
                                    filteredDays.firstOrNull()?.id
                                }
                            } else {
                                null
                            }
                            ) ?: ""
                        // The day column is rebuilt from the filtered days and the corrected
                        // selection instead of the raw schedule.
                        val effectiveByDay = DayEpgSchedule(
                            selectedId = effectiveSelectedId,
                            categories = filteredDays,
                        )
                        activity.rebuildDayColumn(dayColumn, effectiveByDay, activity.vm)

                        // When no day matches the effective id, as with "", the program list is
                        // empty.
                        val programs = filteredDays
                            .firstOrNull { it.id == effectiveSelectedId }
                            ?.programs
                            .orEmpty()
                        adapter.submit(programs, null)
                        // Focus on the last-played programme is requested first; the list itself
                        // gets focus only when the activity wants it and the list doesn't already
                        // have it.
                        activity.requestLastPlayedProgramFocus()
                        if (activity.wantsProgramFocus && !activity.binding.programList.hasFocus()) {
                            activity.requestProgramListFocus()
                        }
                        activity.binding.emptyText.isVisible = programs.isEmpty()
                        // The message tells apart having no days at all from a selected day with
                        // no programmes.
                        if (programs.isEmpty()) {
                            activity.binding.emptyText.text =
                                if (filteredDays.isEmpty()) {
                                    "暂无可回看的历史节目单"
                                } else {
                                    "当天无节目"
                                }
                        }
                    }

                    else -> {}
                }
            }

            else -> {
                val keys = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val holder = receiver as Ref.ObjectRef<Toast?>
                holder.element?.cancel()
                holder.element = if (keys.isNotEmpty()) {
                    val fragment = target as LiveFragment
                    // The live page counts as having content only when its lineup state is a
                    // success.
                    if (fragment.vm.lineupState.value is ResultSuccess) {
                        Toast
                            .makeText(fragment.requireContext(), "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5", Toast.LENGTH_LONG)
                            .also { it.show() }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }
}
