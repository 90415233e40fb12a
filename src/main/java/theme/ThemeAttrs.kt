package theme

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.dralera.client.R

/** Theme attributes the screens need: a missing one is a fault of the theme, reported with the screen's tag. */
object ThemeAttrs {
    @JvmStatic
    @JvmOverloads
    fun resolveOrThrow(context: Context, tag: String, attr: Int, resolveRefs: Boolean = true): TypedValue {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, resolveRefs)) {
            val name = try { context.resources.getResourceEntryName(attr) } catch (e: Resources.NotFoundException) { attr.toString() }
            throw IllegalStateException("$tag: theme attribute $name is not set")
        }
        return value
    }
}

/** The text colour of the items of the VOD menus' popups. */
fun getResourceColor(resources: Resources): Int = resources.getColor(R.color.vod_popup_text, null)
