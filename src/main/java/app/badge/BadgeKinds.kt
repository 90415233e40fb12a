package app.badge

/** What a badge of a card marks. */
enum class BadgeKind { VOD_BUNDLE, UPDATING, FINISHED, VIP }

/** A badge of a card: its kind and the text shown when it is drawn as a label. */
class BadgeSpec(@JvmField val kind: BadgeKind, @JvmField val label: String)
