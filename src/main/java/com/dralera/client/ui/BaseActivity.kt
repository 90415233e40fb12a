package com.dralera.client.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Base of this generation's screens: the remote background image that the server's config names (key
 * "background"), a pending action run once the screen is resumed, and the system back of the gesture callback.
 */
open class BaseActivity : AppCompatActivity() {
    private var appliedBackgroundUrl: String? = null
    private var pendingBaseAction: Runnable? = null

    // Each screen in the language chosen on the me screen (SettingsPrefs.wrapLocale)
    override fun attachBaseContext(newBase: android.content.Context) {
        super.attachBaseContext(app.belroria.SettingsPrefs.wrapLocale(newBase))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyRemoteBackground()
    }

    override fun onResume() {
        super.onResume()
        runPendingBaseAction(this)
    }

    /** Loads the config's background image into the window (once per address); none leaves the layout's own. */
    open fun applyRemoteBackground() {
        val url = config.Prefs.getString("background", "").trim()
        if (url.isEmpty() || url == appliedBackgroundUrl || isDestroyed) return
        appliedBackgroundUrl = url
        Glide.with(this).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                window.setBackgroundDrawable(resource)
                onRemoteImagesChanged()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Called when the remote images of the screen changed; screens with own remote images reload them. */
    open fun onRemoteImagesChanged() {}

    /** Runs [action] now when resumed, else when the screen is next resumed. */
    fun postBaseAction(action: Runnable) {
        pendingBaseAction = action
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) runPendingBaseAction(this)
    }

    companion object {
        @JvmStatic
        fun handleSystemBack(activity: BaseActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun runPendingBaseAction(activity: BaseActivity) {
            val action = activity.pendingBaseAction ?: return
            activity.pendingBaseAction = null
            action.run()
        }
    }
}
