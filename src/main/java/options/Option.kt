package options

/** A choice setting shown as a single-choice dialog: the preference [key], its [labels] and stored [values]. */
class Option(
    @JvmField val key: String,
    @JvmField val title: String,
    @JvmField val labels: List<String>,
    @JvmField val values: List<String>,
    @JvmField var selected: Int,
)
