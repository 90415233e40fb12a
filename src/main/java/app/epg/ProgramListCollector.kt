/*
 * Turns each view-model state into UI: a status line, a row of date chips in listLayout, and the
 * day's programs in the adapter. Loading only shows the status text. An error clears the chips and
 * the list. Success rebuilds both from the schedule's days and selectedDate. Values of any other
 * type are ignored.
 */
package app.epg

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.belroria.EpgLoading
import app.belroria.ResultError
import app.belroria.ResultSuccess
import com.dralera.client.R
import kotlinx.coroutines.flow.FlowCollector

class ProgramListCollector(
    private val statusView: TextView,
    private val listLayout: LinearLayout,
    private val adapter: ChannelEpgAdapter,
    private val viewModel: EpgViewModel,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is EpgLoading -> {
                // Chips and programs already on screen stay there while loading.
                statusView.isVisible = true
                statusView.text = "加载中…"
            }
            is ResultError -> {
                // Both the chips and the list are emptied, so an earlier schedule is not left
                // beside the error.
                listLayout.removeAllViews()
                adapter.submitList(emptyList(), null)
                statusView.isVisible = true
                statusView.text = "节目单加载失败: ${value.code ?: ""} ${value.message}"
            }
            is ResultSuccess -> {
                val schedule = value.data as DayEpgSchedule
                listLayout.removeAllViews()
                // Chips are rebuilt from scratch on every success; each is inflated without
                // attaching and then added explicitly.
                schedule.days.forEach { day ->
                    val chip = LayoutInflater.from(listLayout.context)
                        .inflate(R.layout.item_epg_date_tab, listLayout, false) as TextView
                    chip.text = day.label
                    chip.isSelected = day.date == schedule.selectedDate
                    val context = chip.context
                    // Only the chip whose date equals selectedDate gets the filled text colour;
                    // every chip shares the same background.
                    val textColor = if (chip.isSelected) R.color.epg_action_filled_text else R.color.epg_action_outline_text
                    chip.setBackgroundResource(R.drawable.bg_epg_action)
                    chip.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColor))
                    // A click only forwards the day to selectDate; the chips change only when a
                    // new state reaches emit.
                    chip.setOnClickListener { viewModel.selectDate(day) }
                    listLayout.addView(chip)
                }
                // When no day matches selectedDate, the program list is empty.
                val selectedItems = schedule.days.firstOrNull { it.date == schedule.selectedDate }?.programs ?: emptyList()
                adapter.submitList(selectedItems, null)
                statusView.isVisible = selectedItems.isEmpty()
                if (selectedItems.isEmpty()) {
                    // With no days the first message shows. When days exist but the selected one
                    // has no programs, for example three days with none matching selectedDate, the
                    // second message shows.
                    statusView.text = if (schedule.days.isEmpty()) "暂无节目单" else "当天无节目"
                }
            }
        }
    }
}
