package com.dralera.client

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.belroria.ChallengeTextParser
import app.belroria.GeoComplianceChecker
import app.di.AppContainer
import app.ui.search.RemoteKeyDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The Kotlin generation's Application: builds the one [AppContainer] of the process and starts the process-wide
 * work (the geo check whose notice the homes show); it follows the screen in front for the phone's remote keys.
 */
class ClientApp : Application() {
    lateinit var container: AppContainer
        private set

    /** Work that lives as long as the process. */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        instance = this
        container = AppContainer(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                RemoteKeyDispatcher.frontActivity = WeakReference(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        if (ChallengeTextParser.started.compareAndSet(false, true)) {
            appScope.launch { GeoComplianceChecker(container.apiService)() }
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: ClientApp
            private set
    }
}
