package model

import app.data.AppSettings

/** The homes' view of the display settings ([AppSettings]). */
object DisplaySettingsStore {
    @JvmStatic
    fun current(): AppSettings = AppSettings.current()
}
