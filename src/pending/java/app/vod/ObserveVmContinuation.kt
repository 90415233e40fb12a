package app.vod

import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CoroutineScope
import app.login.LoginEventHandler

/**
 * 收集 vm.events，交给 LoginEventHandler 处理。
 */
fun observeVm(activity: VodDetailActivity): suspend CoroutineScope.() -> Unit = {
    val vm = activity.vm
    vm.events.collect(LoginEventHandler(2, activity))
}
