package app.epg

import model.EpgProgram

/** One day of the guide: [id] is its day key (yyyy-MM-dd), [channels] the programmes of that day. */
data class EpgDay(
    @JvmField val id: String = "",
    @JvmField val title: String = "",
    @JvmField val channels: List<EpgProgram> = emptyList(),
) {
    /** The day chips' names for the same fields. */
    val label: String get() = title
    val date: String get() = id
    val programs: List<EpgProgram> get() = channels
}

/** A programme category of the guide, in [sortOrder]. */
data class Category(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val sortOrder: Int = 0,
)

/** The guide's days of a channel and the day selected ([selectedId]; [dayKey] the day loaded last). */
data class DayEpgSchedule(
    @JvmField val selectedId: String = "",
    @JvmField val categories: List<EpgDay> = emptyList(),
    @JvmField val dayKey: String? = null,
) {
    val days: List<EpgDay> get() = categories
    val selectedDate: String get() = selectedId
}
