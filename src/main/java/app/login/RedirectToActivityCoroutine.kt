package app.login

import android.content.Intent
import app.belroria.SettingsPrefs
import com.dralera.client.ui.login.LoginActivity

internal suspend fun redirectToActivity(
    activity: LoginActivity,
    activityClass: Class<*>
) {
    // 1. Jika direct live, coba langsung mulai playback live
    if (SettingsPrefs.isDirectLiveOnStart(activity)) {
        // If live playback cannot start, fall through to the normal target activity.
        if (activity.startLiveOnlyPlaybackFromLogin(true)) {
            activity.finish()
            return
        }
    }
    // 2. Jika bukan direct live, tetap ke activity tujuan seperti semula
    val intent = Intent(activity, activityClass)
    // The flag and overridePendingTransition(0, 0) together remove the transition on both opening
    // and finishing.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    activity.startActivity(intent)
    activity.overridePendingTransition(0, 0)
    activity.finish()
}
