package app.data

import api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.SystemNotice

/** The signed-in account as last fetched (GET account); the name falls back to the saved one. */
class AccountStore(private val api: ApiService, private val prefs: AppPreferences) {
    private val state = MutableStateFlow<api.AccountInfo?>(null)
    val account: StateFlow<api.AccountInfo?> get() = state

    suspend fun refresh(): api.AccountInfo = api.fetchAccount().also { state.value = it }

    fun getUsername(): String? = state.value?.username?.takeIf { it.isNotBlank() } ?: prefs.getUsername()
}

/** The system notices as last fetched (GET notices). */
class NoticeStore(private val api: ApiService) {
    private val state = MutableStateFlow<List<SystemNotice>>(emptyList())
    val notices: StateFlow<List<SystemNotice>> get() = state

    suspend fun refresh(): List<SystemNotice> = api.fetchSystemNotices().also { state.value = it }
}
