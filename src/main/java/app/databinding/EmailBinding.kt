package app.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** The e-mail binding row of the "me" screen (hand-written view binding): the address, its status line and its button. */
class EmailBinding(
    @JvmField val root: LinearLayout,
    @JvmField val emailInput: EditText,
    @JvmField val emailStatus: TextView,
    @JvmField val emailButton: Button,
)
