package app.ui.search

import java.text.Normalizer
import java.util.Locale

/**
 * The form of a title used to compare search keywords: NFKC (full-width letters and digits become plain), lower
 * case, inner spaces folded; null for a blank text.
 */
object TitleNormalizer {
    @JvmStatic
    fun normalize(text: String?): String? {
        val value = text?.trim().orEmpty()
        if (value.isEmpty()) return null
        return Normalizer.normalize(value, Normalizer.Form.NFKC).lowercase(Locale.ROOT).replace(Regex("\\s+"), " ")
    }
}
