package app.belroria

import java.util.Locale

/** The app's language setting (me_app_settings/language). */
enum class Language(@JvmField val value: String) {
    ENGLISH("en"),
    SIMPLIFIED_CHINESE("zh-CN"),
    TRADITIONAL_CHINESE("zh-TW");

    fun toLocale(): Locale = when (this) {
        ENGLISH -> Locale.ENGLISH
        SIMPLIFIED_CHINESE -> Locale.SIMPLIFIED_CHINESE
        TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
    }
}

/** How back leaves a home (me_app_settings/exit_app_behavior). */
enum class ExitBehavior(@JvmField val value: String) {
    SINGLE_BACK("single_back"),
    DOUBLE_BACK("double_back"),
}

/** Which decoders the player tries first (me_app_settings/decoder_mode). */
enum class DecoderMode(@JvmField val value: String) {
    HARDWARE_FIRST("hardware_first"),
    SOFTWARE_FIRST("software_first"),
}

/** A loading/result state of the screens' flows: [EpgLoading], [ResultSuccess] or [ResultError]. */
interface EpgState

/** Still loading. */
object EpgLoading : EpgState {
    @JvmField
    val LOADING: EpgLoading = this

    override fun toString(): String = "Loading"
}
