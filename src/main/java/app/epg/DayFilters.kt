package app.epg

/** The guide's history: days up to [todayKey] (yyyy-MM-dd keys compare as text). */
class DayKeyFilter(private val todayKey: String) : (EpgDay) -> Boolean {
    override fun invoke(day: EpgDay): Boolean = day.id <= todayKey
}

/** A day cut to its programmes begun by [nowSeconds] (epoch seconds), [graceSeconds] later ones too. */
class DayProgramsTransform(private val nowSeconds: Long, private val graceSeconds: Long) : (EpgDay) -> EpgDay {
    override fun invoke(day: EpgDay): EpgDay =
        day.copy(channels = day.channels.filter { it.startMillis / 1000L <= nowSeconds + graceSeconds })
}

/** Days that have a key (a day without programmes stays: the screen says so). */
class DayFilter : (EpgDay) -> Boolean {
    override fun invoke(day: EpgDay): Boolean = day.id.isNotBlank()

    companion object {
        @JvmField val INSTANCE = DayFilter()
    }
}
