package api

import app.cache.ApiException
import app.data.AppPreferences
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import model.SystemNotice
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.lang.reflect.Type

/**
 * The calls of the box API (/api/box/v1, JSON). A reply is the envelope {code, msg, data[, retryAfter]}: code 0
 * gives data, any other code (or an HTTP error) throws [ApiException] with the code (4000 locked, 4012 device
 * authorisation, 4013 expired, 4040 not purchased, 4113 challenge limit, 5030 retry). The container hands this one
 * object out under the names api, apiService, auth, vodStore, verificationApi, apiClient.
 *
 * Each area adds the calls its files make in its own section below: a method naming the path
 * (`get("name", "key" to value)` / `post("name", body)`) and a reply class with the fields the callers read;
 * every path is written in stubs/server/PROTOCOL.md.
 */
class ApiService(
    private val endpoints: BoxEndpoints,
    @JvmField val gson: Gson,
    private val prefs: AppPreferences,
    @JvmField val deviceId: String,
) {
    /** Callers that reach the calls through a sub-object (apiService.api, apiService.vodStore) get this one. */
    val api: ApiService get() = this
    val vodStore: ApiService get() = this

    // --- transport ---

    /** One call of [path] (relative to /api/box/v1/, or absolute from "/"); returns the envelope's data. */
    suspend fun call(method: String, path: String, query: Map<String, Any?> = emptyMap(), body: Any? = null): JsonElement {
        val url = if (path.startsWith("/")) path else BASE + path
        val q = LinkedHashMap<String, String>()
        for ((k, v) in query) if (v != null) q[k] = v.toString()
        val response: Response<ResponseBody> = when (method.uppercase()) {
            "GET" -> endpoints.get(url, q)
            "DELETE" -> endpoints.delete(url, q)
            "PUT" -> endpoints.put(url, toBody(body))
            "PATCH" -> endpoints.patch(url, toBody(body))
            else -> endpoints.post(url, toBody(body))
        }
        return unwrap(response)
    }

    /** GET of [path] with the query pairs (null values left out), data read as [T]. */
    suspend inline fun <reified T> get(path: String, vararg query: Pair<String, Any?>): T =
        decode(call("GET", path, mapOf(*query)), object : TypeToken<T>() {}.type)

    /** POST of [body] (a map, JSON object or reply-like class) to [path], data read as [T]. */
    suspend inline fun <reified T> post(path: String, body: Any?): T =
        decode(call("POST", path, emptyMap(), body), object : TypeToken<T>() {}.type)

    /** The generic form the reporters use: [payload] posted as it is, the data returned as JSON (or null). */
    suspend fun request(method: String, path: String, payload: JSONObject?): JSONObject? {
        val data = call(method, path, emptyMap(), payload)
        return if (data.isJsonObject) JSONObject(data.toString()) else null
    }

    fun <T> decode(data: JsonElement, type: Type): T {
        @Suppress("UNCHECKED_CAST")
        if (type == Unit::class.java || type == Void::class.java) return Unit as T
        return gson.fromJson(data, type)
    }

    private fun toBody(body: Any?): RequestBody {
        val text = when (body) {
            null -> "{}"
            is String -> body
            is JSONObject -> body.toString()
            is JsonElement -> body.toString()
            else -> gson.toJson(body)
        }
        return text.toRequestBody(JSON)
    }

    private fun unwrap(response: Response<ResponseBody>): JsonElement {
        val status = response.code()
        val text = (if (response.isSuccessful) response.body() else response.errorBody())?.use { it.string() }.orEmpty()
        val envelope = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        val headerRetry = response.headers()["Retry-After"]?.trim()?.toLongOrNull()?.times(1000)
        if (envelope == null || !envelope.has("code")) {
            if (response.isSuccessful && envelope != null) return envelope
            throw ApiException(null, status, text.take(255), "HTTP $status", status >= 500 || status == 429, headerRetry)
        }
        val code = envelope.get("code").asInt
        if (code == 0 && response.isSuccessful) return envelope.get("data") ?: JsonNull.INSTANCE
        val msg = envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: "HTTP $status"
        val retryAfterMs = envelope.get("retryAfter")?.takeIf { !it.isJsonNull }?.asLong?.times(1000) ?: headerRetry
        val details = envelope.get("data")?.takeIf { !it.isJsonNull }?.toString()
        throw ApiException(if (code == 0) null else code, status, details, msg, code == 5030 || status >= 500, retryAfterMs)
    }

    // --- frame: config, account, session, notices, upgrade, geo ---

    /** GET config: the server's settings for this device; stored in [config.Prefs]. 4012: device not authorised. */
    suspend fun getConfig(model: String, release: String): JsonObject {
        val data: JsonObject = get("config", "model" to model, "release" to release, "device_id" to deviceId)
        config.Prefs.update(JSONObject(data.toString()))
        return data
    }

    /** POST login: on success the token and account are saved. 4000: account locked/not opened. */
    suspend fun login(username: String, password: String, deviceModel: String, osVersion: String): LoginReply {
        val reply: LoginReply = post(
            "login",
            mapOf(
                "username" to username, "password" to password, "device_id" to deviceId,
                "device_model" to deviceModel, "os_version" to osVersion,
            ),
        )
        prefs.setUsername(username)
        prefs.setPassword(password)
        prefs.setToken(reply.token)
        prefs.saveAccount(reply.username, reply.plan, reply.expireAt ?: 0L)
        return reply
    }

    /** POST logout: ends the token's session on the server and forgets it here. */
    suspend fun logout(username: String?, token: String?): Unit {
        try {
            post<JsonElement>("logout", mapOf("username" to username, "token" to token))
        } finally {
            prefs.clearSession()
        }
    }

    /** POST login/code with [code] alone (the QR tab's code, the code mailed for the trial): signs in like [login]. */
    suspend fun checkAccount(code: String): LoginReply = login(null, null, null, null, code)

    /** GET account: the signed-in account; its subscription end is saved. */
    suspend fun fetchAccount(): AccountInfo {
        val info: AccountInfo = get("account")
        prefs.saveAccount(info.username, info.plan, info.expireAt ?: 0L)
        return info
    }

    /** GET session/status: the state of this device's session (ok, expired, kicked, suspended, upgrade). */
    suspend fun fetchStatus(): SessionStatus = get("session/status")

    /** GET notices: the system notices of the marquee. */
    suspend fun fetchSystemNotices(): List<SystemNotice> = get("notices")

    /** GET upgrade/policy: the lowest version still allowed and the latest one. */
    suspend fun fetchUpgradePolicy(): UpgradePolicy = get("upgrade/policy")

    /** GET upgrade/info: the latest package for this device. */
    suspend fun fetchUpgradeInfo(): UpgradeInfo = get("upgrade/info", "device_id" to deviceId)

    /** GET geo: the country (and public address) the server sees for this device. */
    suspend fun fetchGeoIp(): GeoInfo = get("geo")

    // --- start / login ---

    /**
     * POST login/code: sign in by a one-time code instead of (or with) the password: an emailed login code
     * ([code]), an email verification of a provider's account ([emailCode], [email], [apiKey]). Saves the session
     * like [login]. 4000 locked, 4013 expired.
     */
    suspend fun login(
        username: String?,
        password: String?,
        deviceId: String?,
        apiKey: String?,
        code: String?,
        emailCode: String? = null,
        email: String? = null,
    ): LoginReply {
        val reply: LoginReply = post(
            "login/code",
            mapOf(
                "username" to username, "password" to password, "device_id" to (deviceId ?: this.deviceId),
                "api_key" to apiKey, "code" to code, "email_code" to emailCode, "email" to email,
            ),
        )
        prefs.setUsername(reply.username ?: username)
        prefs.setToken(reply.token)
        prefs.saveAccount(reply.username, reply.plan, reply.expireAt ?: 0L)
        return reply
    }

    /** POST login/recovery: sign in with a recovery code (typed, or read from its QR image). */
    suspend fun loginWithRecoveryCode(code: String): LoginReply {
        val reply: LoginReply = post("login/recovery", mapOf("code" to code, "device_id" to deviceId))
        prefs.setUsername(reply.username)
        prefs.setToken(reply.token)
        prefs.saveAccount(reply.username, reply.plan, reply.expireAt ?: 0L)
        return reply
    }

    /** POST trial: registers a trial account for this device with the provider's token; signs it in. */
    suspend fun registerTrial(token: String): LoginReply {
        val reply: LoginReply = post("trial", mapOf("token" to token, "device_id" to deviceId))
        prefs.setUsername(reply.username)
        prefs.setToken(reply.token)
        prefs.saveAccount(reply.username, reply.plan, reply.expireAt ?: 0L)
        return reply
    }

    /** POST login/email-code: mails a login code to [email]; [hvPass] is the pass the human-verification challenge gave. */
    suspend fun sendLoginCode(email: String, hvPass: String?): JsonElement =
        post("login/email-code", mapOf("email" to email, "hv_pass" to hvPass, "device_id" to deviceId))

    /** POST password/reset-code: mails a password reset code to [email], with the challenge's [hvPass]. */
    suspend fun sendResetCode(email: String, hvPass: String?): JsonElement =
        post("password/reset-code", mapOf("email" to email, "hv_pass" to hvPass))

    /** GET live/only: the channels of a live-only account (empty when the account has other content). */
    suspend fun fetchLiveOnlyPlayback(): List<model.Channel> = get("live/only")

    /** GET live/groups: the account's channel groups with their channels. */
    suspend fun fetchChannelGroups(): List<app.cache.ChannelGroup> = get("live/groups")

    /** GET vod/flag: whether the account's lineup shows VOD content at all (4013 expired). */
    suspend fun fetchVodDisplayFlag(): VodDisplayFlag = get("vod/flag")

    /** POST unlock: checks the Love69 skin's unlock code for this account. */
    suspend fun verifyUnlockCode(code: String): UnlockReply = post("unlock", mapOf("code" to code, "device_id" to deviceId))

    /** POST notify: tells the server the user saw an upgrade notice ([mode] force or optional). */
    suspend fun sendNotification(event: String, versionCode: Int, mode: String): JsonElement =
        post("notify", mapOf("event" to event, "version_code" to versionCode, "mode" to mode, "device_id" to deviceId))

    // --- homes, search, ktv, epg, history ---
    /** Home screens: the hot section of the catalogue. */
    suspend fun fetchHomeHotItems(): List<model.VodSectionItem> = get("home/hot")
    /** Search of the VOD catalogue by title, actor or pinyin initials. */
    suspend fun search(keyword: String): List<model.VodItem> = get("search", "q" to keyword)
    /** Share devices (Corex): the account's share config (null: none), its devices, removal, a new login code. */
    suspend fun fetchShareConfig(): app.share.ShareConfig? = get("share/config")
    suspend fun fetchShareDevices(endpoint: String): app.share.ShareDeviceList = get("share/devices", "endpoint" to endpoint)
    suspend fun deleteShareDevice(configId: Long, deviceId: Long): Unit =
        post("share/devices/delete", mapOf("config_id" to configId, "device_id" to deviceId))
    suspend fun resetShareCode(model: String, deviceId: String): Unit =
        post("share/reset-code", mapOf("model" to model, "device_id" to deviceId))
    /** KTV: whether the account has it, the song lists, search, and the authorised stream of a song (4040: not bought). */
    suspend fun fetchKtvConfig(): app.model.KtvMeta = get("ktv/config")
    suspend fun fetchSongs(query: app.model.KtvSongQuery): app.model.KtvPage = get(
        "ktv/songs", "page" to query.page, "mode" to query.mode, "region" to query.region, "tag" to query.tag,
        "artist_id" to query.artistId,
    )
    suspend fun searchSongs(keyword: String, page: Int, size: Int): app.model.KtvPage =
        get("ktv/search", "q" to keyword, "page" to page, "size" to size)
    suspend fun fetchKtvState(songId: Long): app.model.KtvPlayback = get("ktv/state", "song_id" to songId)
    /** GET epg/programs: a channel's programmes (epoch millis) of one [day] (yyyy-MM-dd), or of its whole guide. */
    suspend fun fetchEpgPrograms(channelId: Long, day: String? = null): List<model.EpgProgram> =
        get("epg/programs", "channel_id" to channelId, "day" to day)
    /** GET epg/timeshift-window: how far behind live a channel plays (epoch seconds, from [startSec] at the earliest). */
    suspend fun fetchTimeshiftWindow(channelId: Long, startSec: Long, endSec: Long?): app.playback.EpgWindow =
        get("epg/timeshift-window", "channel_id" to channelId, "start_sec" to startSec, "end_sec" to endSec)
    /** KTV singers (by region and gender) and the songs of one singer, page by page. */
    suspend fun fetchArtists(query: app.model.KtvArtistQuery): app.model.KtvArtistPage =
        get("ktv/artists", "region" to query.region, "page" to query.page, "gender" to query.gender)
    suspend fun fetchArtistSongs(artistId: Long, page: Int, size: Int): app.model.KtvPage =
        get("ktv/artist/songs", "artist_id" to artistId, "page" to page, "size" to size)

    // --- vod ---

    /** GET vod/bundles: the VOD bundles (film, series, ...) with their categories, by sortOrder. */
    suspend fun fetchVodBundles(): List<model.BundleCategoriesSnapshot> = get("vod/bundles")

    /** GET vod/category/items: one page (1-based, [pageSize] items) of a category, optionally of one type. */
    suspend fun fetchCategoryPage(categoryId: Long, page: Int, type: String?, pageSize: Int = 50): VodPage =
        get("vod/category/items", "category_id" to categoryId, "page" to page, "page_size" to pageSize, "type" to type)

    /** GET vod/category/items of one region and type, all on one page (up to 200). */
    suspend fun fetchFilteredItems(categoryId: Long, region: String?, type: String?): VodPage =
        get("vod/category/items", "category_id" to categoryId, "page" to 1, "page_size" to 200, "region" to region, "type" to type)

    /** GET vod/home/sections: the recommend rows of the VOD home [{id, title, items[SectionItem]}]. */
    suspend fun fetchHomeSections(): List<model.RecommendSection> = get("vod/home/sections")

    /** GET vod/category/sections: a category's sections [{key, title, items}], the whole list under key "__all__". */
    suspend fun fetchCategorySections(categoryId: Long): List<model.SectionItem> =
        get("vod/category/sections", "category_id" to categoryId)

    /** GET vod/filters: the regions and genres a category (or, without one, the catalogue) can be filtered by. */
    suspend fun fetchVodFilterOptions(categoryId: Long?): VodFilterOptions = get("vod/filters", "category_id" to categoryId)

    /** GET vod/types: the type options of a dictionary ([sub]: its second level). */
    suspend fun fetchVodTypes(dictId: String, sub: Boolean): List<model.VodFilterItem> =
        get("vod/types", "dict_id" to dictId, "sub" to if (sub) 1 else 0)

    /**
     * GET vod/playback-code: a short-lived code that allows playing [contentId] on this client ([version]: the
     * app's protocol version); 4013 without a running subscription.
     */
    suspend fun fetchPlaybackCode(contentId: String, version: Int, clientId: String): PlaybackCode =
        get("vod/playback-code", "content_id" to contentId, "version" to version, "client_id" to clientId)

    /** GET vod/detail: one title (4004 unknown id). */
    suspend fun fetchVodDetail(id: Long): model.VodDetail = get("vod/detail", "id" to id)

    /** GET vod/episodes: the episodes of a series, by index. */
    suspend fun fetchVodEpisodes(id: Long): List<model.VodEpisode> = get("vod/episodes", "id" to id)

    /** GET vod/similar: up to [limit] titles like [id] (same type, then same area), without [id] itself. */
    suspend fun fetchSimilar(id: Long, limit: Int): List<model.VodItem> = get("vod/similar", "id" to id, "limit" to limit)

    /** POST vod/favorite: adds ([favorite] true) or removes a title from the account's favourites. */
    suspend fun setVodFavorite(vodId: Long, favorite: Boolean) {
        post<JsonElement>("vod/favorite", mapOf("vod_id" to vodId, "favorite" to favorite))
    }

    /** GET vod/favorites: the account's favourite titles, the latest first. */
    suspend fun fetchVodFavorites(): List<model.VodItem> = get("vod/favorites")

    /** POST vod/history: hands the box's watched titles to the account; the reply is the account's whole history. */
    suspend fun syncVodHistory(items: List<app.history.SyncItem>): List<app.history.SyncItem> =
        post("vod/history", mapOf("items" to items))

    /** GET vod/bundles?adult=1: the bundles with the locked adult one (the Aurora VOD screen). */
    suspend fun fetchVodBundles(adult: Boolean): List<model.BundleCategoriesSnapshot> =
        get("vod/bundles", "adult" to (if (adult) 1 else 0))

    /** GET vod/sections: every category as a recommend section [{id, bundleId, name}] ([adult]: the adult bundle's too). */
    suspend fun fetchRecommendSections(adult: Boolean): List<app.vod.CategoryItem> =
        get("vod/sections", "adult" to (if (adult) 1 else 0))

    /** GET vod/featured: the featured recommend sections (the Aurora VOD screen's quick buttons). */
    suspend fun fetchFeaturedSections(): List<app.vod.CategoryItem> = get("vod/featured")

    /** GET vod/quick: the quick recommend sections (the Aurora VOD screen's quick buttons). */
    suspend fun fetchQuickSections(): List<app.vod.CategoryItem> = get("vod/quick")

    // --- live / playback ---

    /** GET live/categories: the channel groups of this account (locked ones need the parental code). */
    suspend fun fetchLiveCategories(): List<LiveCategoryInfo> = get("live/categories")

    /** GET live/channels: every channel of this account, each with its group (categoryId) and favourite flag. */
    suspend fun fetchLiveChannels(): List<model.Channel> = get("live/channels")

    /** GET live/streams: the stream addresses of a channel, primary line first, then the backup lines. */
    suspend fun fetchStreamUrls(channelId: Long): List<String> = get("live/streams", "channel_id" to channelId)

    /** POST live/favorite: adds ([favorite] true) or removes a channel from the account's favourites. */
    suspend fun setLiveFavorite(channelId: Long, favorite: Boolean) {
        post<JsonElement>("live/favorite", mapOf("channel_id" to channelId, "favorite" to favorite))
    }

    /** POST live/unlock: checks the code of a locked channel group (4001: wrong code). */
    suspend fun unlockLiveCategory(categoryId: Long, code: String) {
        post<JsonElement>("live/unlock", mapOf("category_id" to categoryId, "code" to code))
    }

    /** GET live/epg: the programmes of a channel (epoch millis), catch-up flag per programme. */
    suspend fun fetchLivePrograms(channelId: Long): List<model.EpgProgram> = get("live/epg", "channel_id" to channelId)

    /** GET vod/play: the play address of a movie ([episodeId] null) or of one episode of a series. */
    suspend fun fetchVodPlayUrl(vodId: Long, episodeId: Long?): PlayUrlReply =
        get("vod/play", "vod_id" to vodId, "episode_id" to episodeId)

    /** GET live/timeshift: the address of a channel played from [startSec] (epoch seconds) inside its catch-up window. */
    suspend fun fetchTimeshiftUrl(channelId: Long, startSec: Long): PlayUrlReply =
        get("live/timeshift", "channel_id" to channelId, "start_sec" to startSec)

    /** GET remote/events: the remote commands sent to this device since the last call. */
    suspend fun fetchRemoteEvents(): List<app.playback.RemoteEvent> = get("remote/events", "device_id" to deviceId)

    /** GET live/catchup: the address of a past programme of a channel. */
    suspend fun fetchCatchupUrl(channelId: Long, programId: Long): PlayUrlReply =
        get("live/catchup", "channel_id" to channelId, "program_id" to programId)

    // --- billing, me, services ---

    /** GET payment/info: the plans on sale, the pay channels and the web page of a payment. */
    suspend fun fetchPaymentInfo(): PaymentInfo = get("payment/info")

    /** GET orders: the account's orders, newest first. */
    suspend fun fetchOrder(): List<OrderRecord> = get("orders")

    /** POST recharge: a recharge card (key and secret) for a plan; days added. */
    suspend fun recharge(cardKey: String, cardSecret: String, payChannel: String, productId: String): RechargeReply =
        post("recharge", mapOf("card_key" to cardKey, "card_secret" to cardSecret, "pay_channel" to payChannel, "product_id" to productId))

    /** GET recovery-code: the code that signs this account in on another device. */
    suspend fun fetchRecoveryCode(): RecoveryCode {
        val reply: RecoveryCode = get("recovery-code")
        prefs.setRecoveryCode(reply.code)
        return reply
    }

    /** POST verify-code: sends a code to the address (type email/phone); 5030 while the last one is fresh. */
    suspend fun sendVerifyCode(target: String, type: String): VerifyCodeReply =
        post("verify-code", mapOf("target" to target, "type" to type))

    /** POST account/params: settings of the account (params) with extra fields. */
    suspend fun submitParams(params: Map<String, String>, extra: Map<String, String>): Unit {
        post<JsonElement>("account/params", mapOf("params" to params, "extra" to extra))
    }

    /** POST challenge: a human-verification challenge (numbers to tap in order) for an action; 4113 past the hourly limit. */
    suspend fun fetchChallenge(clientId: String, action: String, identityId: String): ChallengeReply =
        post("challenge", mapOf("client_id" to clientId, "action" to action, "identity" to identityId))

    /** POST challenge/answer: the numbers tapped for the challenge; success gives a verification token. */
    suspend fun submitAnswer(
        clientId: String,
        token: String?,
        identity: app.data.Identity,
        numbers: List<String>,
        startedAt: Long,
        completedAt: Long,
        summary: Any?,
        types: List<Pair<String, Long>>,
    ): ChallengeAnswerReply = post(
        "challenge/answer",
        mapOf(
            "client_id" to clientId, "challenge" to token, "identity" to identity.id, "numbers" to numbers,
            "started_at" to startedAt, "completed_at" to completedAt, "summary" to summary,
            "interactions" to types.map { mapOf("type" to it.first, "timestamp" to it.second) },
        ),
    )

    /** GET devices: the devices signed in to the account. */
    suspend fun fetchDevices(): List<app.model.DeviceItem> = get("devices")

    /** POST devices/remove: signs a device of the account out (not the current one). */
    suspend fun removeDevice(id: String): Unit {
        post<JsonElement>("devices/remove", mapOf("id" to id))
    }

    /** POST payment/order: an order for a plan, paid on the web page at payUrl (its QR code). */
    suspend fun createPaymentOrder(planId: String): PaymentOrder = post("payment/order", mapOf("plan_id" to planId))

    /** GET payment/order: the state of an order (pending, paid, cancelled). */
    suspend fun fetchPaymentOrder(orderId: String): PaymentOrder = get("payment/order", "order_id" to orderId)

    /** POST email/verify: binds the address to the account with the code mailed to it; the account line shows it. */
    suspend fun verifyEmail(email: String, code: String): AccountInfo {
        val info: AccountInfo = post("email/verify", mapOf("email" to email, "code" to code))
        prefs.preferences.edit().putString("email", email).putBoolean("email_verified", true).apply()
        return info
    }

    companion object {
        /**
         * A backend address as the failover lookup hands it over: trimmed, http:// added when it names no scheme,
         * without trailing slashes; "" when nothing is left.
         */
        @JvmStatic
        fun normalizeBackend(value: String?): String {
            var url = value?.trim().orEmpty()
            if (url.isEmpty()) return ""
            if (!url.contains("://")) url = "http://$url"
            return url.trimEnd('/')
        }

        const val BASE = "api/box/v1/"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

/** Reply of login. */
class LoginReply(
    @JvmField val token: String? = null,
    @JvmField val username: String? = null,
    @JvmField val plan: String? = null,
    /** Subscription end in epoch millis; null when the account has none. */
    @JvmField val expireAt: Long? = null,
    /** The same end as text (yyyy-MM-dd HH:mm:ss), or null. */
    @JvmField val expiry: String? = null,
)

/** Reply of account. */
class AccountInfo(
    @JvmField val username: String = "",
    @JvmField val plan: String? = null,
    @JvmField val expireAt: Long? = null,
    @JvmField val expiry: String? = null,
    @JvmField val status: String? = null,
    @JvmField val email: String? = null,
)

/** Reply of session/status: state is one of ok, expired, kicked, suspended, upgrade. */
class SessionStatus(@JvmField val state: String = "ok", @JvmField val remainingSeconds: Long? = null)

/** Reply of upgrade/policy. */
class UpgradePolicy(
    @JvmField val minVersionCode: Int = 0,
    @JvmField val latestVersionCode: Int = 0,
    @JvmField val force: Boolean = false,
    @JvmField val message: String? = null,
)

/** Reply of upgrade/info. */
class UpgradeInfo(
    @JvmField val versionCode: Int? = null,
    @JvmField val versionName: String? = null,
    @JvmField val apkUrl: String? = null,
    @JvmField val apkSha256: String? = null,
    @JvmField val force: Boolean = false,
    @JvmField val releaseNotes: String? = null,
)

/** Reply of geo. */
class GeoInfo(@JvmField val countryCode: String? = null, @JvmField val ip: String? = null)

/** A channel group of live/categories. */
class LiveCategoryInfo(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val locked: Boolean = false,
    @JvmField val sortOrder: Int = 0,
)

/** Reply of vod/play and live/catchup: the address to play (and a backup line when the server has one). */
class PlayUrlReply(@JvmField val url: String? = null, @JvmField val backupUrl: String? = null)

/** Reply of vod/flag. */
class VodDisplayFlag(@JvmField val enabled: Boolean = false)

/** Reply of payment/info. */
class PaymentInfo(
    @JvmField val plans: List<PaymentPlan> = emptyList(),
    @JvmField val channels: List<String> = emptyList(),
    @JvmField val webUrl: String? = null,
)

class PaymentPlan(
    @JvmField val id: String = "",
    @JvmField val name: String = "",
    @JvmField val days: Int = 0,
    @JvmField val price: String = "",
    @JvmField val currency: String = "",
)

/** One order (orders). */
class OrderRecord(
    @JvmField val id: String = "",
    @JvmField val planName: String = "",
    @JvmField val amount: String = "",
    @JvmField val status: String = "",
    @JvmField val createdAt: String = "",
)

/** Reply of recharge. */
class RechargeReply(@JvmField val days: Int = 0, @JvmField val expiry: String? = null)

/** Reply of recovery-code. */
class RecoveryCode(@JvmField val code: String = "")

/** Reply of verify-code. */
class VerifyCodeReply(@JvmField val sent: Boolean = false, @JvmField val retryAfter: Long = 0)

/** Reply of vod/category/items: the page's items and the category's total. */
class VodPage(@JvmField val items: List<model.VodItem> = emptyList(), @JvmField val total: Int = 0)

/** Reply of vod/filters. */
class VodFilterOptions(@JvmField val regions: List<String> = emptyList(), @JvmField val genres: List<String> = emptyList())

/** Reply of unlock. */
class UnlockReply(@JvmField val unlocked: Boolean = false)

/** Reply of payment/order. */
class PaymentOrder(
    @JvmField val orderId: String = "",
    @JvmField val payUrl: String = "",
    @JvmField val status: String = "pending",
    @JvmField val planName: String = "",
    @JvmField val amount: String = "",
)

/** Reply of challenge: the challenge (also its token) and the numbers to tap. */
class ChallengeReply(@JvmField val challenge: String = "", @JvmField val numbers: List<Int> = emptyList())

/** Reply of challenge/answer: reason is mismatch, challenge_invalid or hourly_limit (with retryAfter seconds). */
class ChallengeAnswerReply(
    @JvmField val success: Boolean = false,
    @JvmField val token: String? = null,
    @JvmField val reason: String? = null,
    @JvmField val retryAfter: Long? = null,
)

/** Reply of vod/playback-code. */
class PlaybackCode(@JvmField val code: String = "", @JvmField val expiresAt: Long = 0L)
