/*
 * Abstract coroutine context element whose subclasses share one static default AppSettings.
 */
package app.ipc;

import kotlin.coroutines.CoroutineContext;

import app.data.AppSettings;


public abstract class ConfigHolderBase implements CoroutineContext.Element {
    public static final AppSettings defaultOptions = new AppSettings();
}
