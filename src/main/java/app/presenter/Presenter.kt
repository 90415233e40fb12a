package app.presenter

import android.widget.TextView

/**
 * One choice setting of the "me" screen (language, exit behaviour, decoder, ...): a row that shows "title: option",
 * moves through its options with left/right and applies the chosen one.
 */
class Presenter(
    @JvmField val title: String,
    @JvmField val options: List<String>,
    initial: Int,
    @JvmField val view: TextView,
    private val onApply: (Int) -> Unit,
) {
    var selected: Int = initial.coerceIn(0, (options.size - 1).coerceAtLeast(0))
        private set

    init {
        render()
    }

    fun render() {
        view.text = "$title：${options.getOrElse(selected) { "" }}"
    }

    /** Moves [step] options on (wrapping round) and applies it. */
    fun move(step: Int) {
        if (options.isEmpty()) return
        selected = ((selected + step) % options.size + options.size) % options.size
        render()
        onApply(selected)
    }
}
