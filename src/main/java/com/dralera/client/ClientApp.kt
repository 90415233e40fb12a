package com.dralera.client

import android.app.Application
import app.belroria.ChallengeTextParser
import app.belroria.GeoComplianceChecker
import app.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The Kotlin generation's Application: builds the one [AppContainer] of the process and starts the process-wide
 * work (the geo check whose notice the homes show).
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
