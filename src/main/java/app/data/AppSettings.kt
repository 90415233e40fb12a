package app.data

import android.content.Context
import com.dralera.client.ClientApp

/**
 * The display settings of the account panels (me_app_settings, written by the "me" screen): which account lines
 * show, extra lines under them, and the compact tile mode of the homes.
 */
class AppSettings(
    @JvmField val showName: Boolean = true,
    @JvmField val showPlan: Boolean = true,
    @JvmField val showServer: Boolean = false,
    @JvmField val showEmail: Boolean = true,
    @JvmField val extraLines: List<String> = emptyList(),
    @JvmField val compactMode: Boolean = false,
    /** Whether the home tiles show their small badges. */
    @JvmField val compactBadge: Boolean = false,
    /** Whether the Corex home shows the icons of its entries. */
    @JvmField val showEntryIcons: Boolean = true,
    /** Whether long VOD categories load page by page. */
    @JvmField val categoryPagingEnabled: Boolean = true,
) {
    companion object {
        /** The settings as saved now (defaults before the application runs). */
        @JvmStatic
        fun current(): AppSettings {
            val app = try {
                ClientApp.instance
            } catch (e: UninitializedPropertyAccessException) {
                return AppSettings()
            }
            return read(app)
        }

        @JvmStatic
        fun read(context: Context): AppSettings {
            val prefs = context.applicationContext.getSharedPreferences("me_app_settings", Context.MODE_PRIVATE)
            return AppSettings(
                showName = prefs.getBoolean("account_show_name", true),
                showPlan = prefs.getBoolean("account_show_plan", true),
                showServer = prefs.getBoolean("account_show_server", false),
                showEmail = prefs.getBoolean("account_show_email", true),
                extraLines = prefs.getString("account_extra_lines", null)?.split('\n')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty(),
                compactMode = prefs.getBoolean("compact_mode", false),
                compactBadge = prefs.getBoolean("compact_badge", false),
                showEntryIcons = prefs.getBoolean("show_entry_icons", true),
                categoryPagingEnabled = prefs.getBoolean("category_paging", true),
            )
        }
    }
}
