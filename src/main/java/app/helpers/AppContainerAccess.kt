package app.helpers

import android.content.Context
import app.di.AppContainer

/** The program's container (ClientApp's), as the files importing `app.helpers.appContainer` read it. */
val Context.appContainer: AppContainer
    get() = AppUtils.getAppContainer(this)
