package input

import android.content.Context
import android.net.NetworkCapabilities
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The on-screen keyboard of the TV forms: fields take the remote's focus without opening the keyboard; it opens
 * only when the user asks (OK/touch on the field).
 */
object KeyboardUtil {
    /** Makes the field ready for typing: focused, in touch-free mode, the cursor at its end. */
    @JvmStatic
    fun prepareInput(editText: EditText) {
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text?.length ?: 0)
    }

    @JvmStatic
    fun show(editText: EditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** A field that does not open the keyboard just by gaining focus (UiHelper.setupInputField). */
    @JvmStatic
    fun configure(input: EditText) {
        input.showSoftInputOnFocus = false
    }

    /** Closes the keyboard that focus may have opened on [input]. */
    @JvmStatic
    fun suppressSoftInput(input: EditText) {
        imm(input)?.hideSoftInputFromWindow(input.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        imm(view)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The user asked to type: focus the field and open the keyboard. */
    @JvmStatic
    fun prepareForInput(input: EditText) {
        input.showSoftInputOnFocus = true
        prepareInput(input)
        show(input)
    }

    @JvmStatic
    fun prepareEditText(input: EditText) = prepareForInput(input)

    @JvmStatic
    fun isEthernet(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

    @JvmStatic
    fun isWifi(capabilities: NetworkCapabilities): Boolean = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    private fun imm(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
