package app.di

import android.content.Context
import api.ApiClient
import api.ApiService
import app.data.AccountStore
import app.data.AppPreferences
import app.data.ClientInfo
import app.data.DeviceRepository
import app.data.IdentityStore
import app.data.LoginRepository
import app.data.NoticeStore
import app.data.StatsNotifier
import app.login.AuthRepository
import app.session.SessionManager
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * The one container of the Kotlin generation (ClientApp.container): the API client, the repositories and stores, built once
 * per process. Java callers read its fields, so each is a @JvmField.
 */
class AppContainer(@JvmField val context: Context) {
    // --- frame: API client, session, preferences, account (K5) ---
    @JvmField val gson: Gson = Gson()
    @JvmField val preferences: AppPreferences = AppPreferences(context)
    @JvmField val appPreferences: AppPreferences = preferences
    @JvmField val prefs: AppPreferences = preferences
    @JvmField val httpClient: OkHttpClient = ApiClient.createHttpClient(context, preferences)
    /** The one API client; the callers' other names for it follow. */
    @JvmField val apiService: ApiService = ApiClient.create(context, preferences, httpClient, gson)
    @JvmField val api: ApiService = apiService
    @JvmField val auth: ApiService = apiService
    @JvmField val vodStore: ApiService = apiService
    @JvmField val apiClient: ApiService = apiService
    @JvmField val verificationApi: ApiService = apiService
    @JvmField val sessionManager: SessionManager = SessionManager(apiService, preferences)
    @JvmField val sessionMonitor: SessionManager = sessionManager
    @JvmField val clientInfo: ClientInfo = ClientInfo(apiService.deviceId)
    @JvmField val identityStore: IdentityStore = IdentityStore(preferences, clientInfo)
    @JvmField val deviceRepository: DeviceRepository = DeviceRepository(context, clientInfo)
    @JvmField val accountStore: AccountStore = AccountStore(apiService, preferences)
    @JvmField val noticeStore: NoticeStore = NoticeStore(apiService)
    @JvmField val statsNotifier: StatsNotifier = StatsNotifier(apiService)
    @JvmField val accountPrefs: AppPreferences = preferences
    @JvmField val settings: AppPreferences = preferences
    @JvmField val loginRepository: LoginRepository = LoginRepository(preferences)
    @JvmField val authRepository: AuthRepository = AuthRepository(apiService, preferences, clientInfo)

    init {
        config.Prefs.init(context)
    }

    // --- start / login (K1) ---
    @JvmField val playlistCache: app.cache.PlaylistCache = app.cache.PlaylistCache()

    // --- homes, search, ktv, epg, history (K2) ---
    @JvmField val networkWatcher: network.NetworkWatcher = network.NetworkWatcher(context)
    @JvmField val shareDeviceRepository: app.share.ShareDeviceRepository = app.share.ShareDeviceRepository(context, apiService, preferences, gson) {
        clientInfo.clientId()
    }

    // --- vod (K3) ---
    /** The VOD catalogue: bundles and categories, category pages, filters. */
    @JvmField val categoryRepository: app.data.CategoryRepository = app.data.CategoryRepository(context, apiService, gson)
    /** The start restores (contentCache.restore()) and refreshes (contentRepository.refresh()) the same catalogue. */
    @JvmField val contentCache: app.data.CategoryRepository = categoryRepository
    @JvmField val contentRepository: app.data.CategoryRepository = categoryRepository
    /** The account's favourites and play history (detail screen, history screen). */
    @JvmField val favoriteRepository: app.belroria.FavoriteRepository = app.belroria.FavoriteRepository(context, apiService)

    // --- live / playback (K4) ---
    /** Live TV: lineup, stream addresses, favourites, programmes (also channelRepository). */
    @JvmField val liveTvRepo: app.playback.LiveTvRepository = app.playback.LiveTvRepository(apiService, context)
    @JvmField val channelRepository: app.playback.LiveTvRepository = liveTvRepo
    /** The player's session checks: the frame's session manager. */
    @JvmField val sessionRepo: SessionManager = sessionManager
    /** The player's address resolution of VOD and catch-up (ui.PlayerViewModel) asks the API client. */
    @JvmField val vodRepo: ApiService = apiService
    @JvmField val remoteEventDispatcher: app.playback.RemoteEventDispatcher = app.playback.RemoteEventDispatcher(apiService)

    // --- billing, me, services (K5) ---
}
