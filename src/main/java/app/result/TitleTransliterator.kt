package app.result

/**
 * A pair of values carried as one (an event name and its detail; the login QR's config text and recovery code):
 * equal when both parts are equal.
 */
data class TitleTransliterator(@JvmField val first: Any?, @JvmField val second: Any?)
