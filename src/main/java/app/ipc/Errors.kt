package app.ipc

import android.widget.EditText
import java.util.Locale

/** The small text helpers the decompiled value classes and settings share (toString tails, lower-casing, field text). */
object Errors {
    /** Appends [value] and [suffix] and returns the text ("...(name=" + value + ")"). */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: Any?, suffix: String): String = sb.append(value).append(suffix).toString()

    @JvmStatic
    fun appendAndClose(sb: StringBuilder, value: Any?, suffix: String): String = sb.append(value).append(suffix).toString()

    @JvmStatic
    fun appendToString(sb: StringBuilder, value: Any?, suffix: String): String = sb.append(value).append(suffix).toString()

    @JvmStatic
    fun appendValue(sb: StringBuilder, value: Any?, suffix: String): String = sb.append(value).append(suffix).toString()

    @JvmStatic
    fun finish(sb: StringBuilder, value: Any?, suffix: String): String = sb.append(value).append(suffix).toString()

    /** The trimmed text of a field. */
    @JvmStatic
    fun trimmedText(field: EditText): String = field.text.toString().trim()

    /** [text] lower-cased in [locale] (the other arguments name the locale and the call, as the checks did). */
    @JvmStatic
    fun lowerCase(locale: Locale, localeName: String, text: String, lowerLocale: Locale, callName: String): String = text.lowercase(lowerLocale)
}
