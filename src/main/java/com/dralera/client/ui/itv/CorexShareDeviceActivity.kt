/*
 * Shows this box's account sharing status on a TV-style screen: a login QR built from the device
 * id and the active share code, a list of the devices on the account with a remove button on each,
 * and QR codes and notices read from the stored share config. A cached snapshot is drawn first
 * when one is usable, and a network load then replaces it. Reload, code reset and device removal
 * each run as one coroutine kept in requestJob, and each ends by rendering a fresh DeviceSnapshot
 * or the error state. showLoading clears displayedSnapshot, so the next render is never skipped as
 * a duplicate.
 */
package com.dralera.client.ui.itv

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.dralera.client.R
import com.dralera.client.ui.BaseActivity

import common.ErrorMapper
import app.helpers.AppUtils
import androidx.core.view.ViewCompat
import model.deviceStatusOf
import config.Prefs
import storage.SharingCache
import model.ShareDeviceEntry

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Lifecycle rule: onStart draws the cache and reloads, and onStop cancels any running request and
 * shows the loading state again.
 */
class CorexShareDeviceActivity : BaseActivity() {
    /**
     * Pixel size of every QR drawn here: 288 dp, so at density 2 it is 576 px.
     */
    private var qrSize = 0
    private lateinit var blockedQr: Bitmap
    internal lateinit var localDeviceId: String
    private lateinit var loginQr: ImageView
    private lateinit var loginLabel: TextView
    private lateinit var title: TextView
    private lateinit var deviceRows: LinearLayout
    private lateinit var deviceScroll: ScrollView
    private lateinit var retry: Button
    private lateinit var back: View
    private lateinit var resetShareCode: View
    /**
     * Last login QR and the text it encodes, kept together so renderAccount builds a new bitmap
     * only when that text changes.
     */
    private var loginQrBitmap: Bitmap? = null
    private var loginQrContent: String? = null
    /**
     * Snapshot on screen now, or null while loading or after an error; renderSnapshot compares
     * against it, and kick checks device ids against it.
     */
    private var displayedSnapshot: DeviceSnapshot? = null
    /**
     * Single request slot shared by refresh, resetCode and kick. The first two do nothing while it
     * is active, but kick cancels it.
     */
    private var requestJob: Job? = null
    /** The container's share services under the names this screen uses. */
    private val app by lazy { ShareServices(AppUtils.getAppContainer(this)) }

    private class ShareServices(container: app.di.AppContainer) {
        val repository = container.shareDeviceRepository
        val profileRepository = container.shareDeviceRepository
        val telemetryRepository = DeviceIds(container)
    }

    /** This box's id on the share list: the id every call sends (its MAC, or the install id when no MAC is readable). */
    private class DeviceIds(private val container: app.di.AppContainer) {
        fun getOrCreateDeviceId(): String = container.clientInfo.clientId()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing_device)
        val shareQr = findViewById<ImageView>(R.id.sharingDeviceShareQr)!!
        loginQr = findViewById(R.id.sharingLoginQr)!!
        loginLabel = findViewById(R.id.sharingLoginLabel)!!
        title = findViewById(R.id.sharingDeviceTitle)!!
        deviceRows = findViewById(R.id.sharingDeviceRows)!!
        deviceScroll = findViewById(R.id.sharingDeviceScroll)!!
        retry = findViewById(R.id.sharingDeviceRetry)!!
        val limits = findViewById<TextView>(R.id.sharingDeviceLimits)!!
        back = findViewById(R.id.sharingBack)!!
        resetShareCode = findViewById(R.id.sharingResetCode)!!
        resetShareCode.isVisible = true
        // Converts 288 dp to pixels for the current screen density.
        qrSize = (288 * resources.displayMetrics.density).toInt()
        localDeviceId = app.telemetryRepository.getOrCreateDeviceId()
        // Pixelated placeholder shown while no login QR is available
        val qr = createQrBitmap("sharing-unavailable", qrSize)
        // Shrinking to 8x8 and scaling back up with filtering turns the real QR into an
        // unscannable blur of the same size. Both temporary bitmaps are recycled, and only
        // blockedQr is kept.
        val tiny = Bitmap.createScaledBitmap(qr, 8, 8, true)
        blockedQr = Bitmap.createScaledBitmap(tiny, qr.width, qr.height, true)
        qr.recycle()
        tiny.recycle()
        // Cached data, when usable, is shown right away; otherwise the loading state is shown
        // until the network load ends.
        if (!renderCachedSnapshot()) showLoading()

        val shareConfig = resolveShareConfig()
        // A missing config or a blank "appdl" value clears the download QR and shows a toast
        // instead.
        val downloadUrl = shareConfig?.optString("appdl").orEmpty().trim()
        if (downloadUrl.isBlank()) {
            shareQr.setImageDrawable(null)
            Toast.makeText(this, R.string.sharing_device_share_qr_missing, Toast.LENGTH_SHORT).show()
        } else {
            showQrBitmap(shareQr, createQrBitmap(downloadUrl, qrSize))
        }
        val h5Url = shareConfig?.optString("h5").orEmpty().trim()
        // The right panel with its QR is shown only when the config has a non-blank "h5" URL.
        findViewById<View>(R.id.sharingDeviceShareRightPanel)!!.isVisible = h5Url.isNotBlank()
        if (h5Url.isNotBlank()) {
            showQrBitmap(findViewById<ImageView>(R.id.sharingDeviceAdQr)!!, createQrBitmap(h5Url, qrSize))
        }
        // Each entry of the config's "share" array is trimmed and blank ones are dropped, so ["a",
        // " ", "b "] gives two lines, "a" and "b".
        val announcements = shareConfig?.optJSONArray("share")
            ?.let { array -> (0 until array.length()).map { array.optString(it).trim() } }
            .orEmpty()
            .filter { it.isNotBlank() }
        limits.text = announcements.joinToString("\n")
        styleButton(back)
        styleButton(resetShareCode)
        styleButton(retry)
        retry.setOnClickListener { refresh() }
        resetShareCode.setOnClickListener { resetCode() }
        back.setOnClickListener { finish() }
        // Posted so focus is requested after the layout has run, giving a remote control a start
        // point on the back button.
        back.post { back.requestFocus() }
        // onStart also calls refresh, and whichever call comes second returns early while the
        // first load is still active.
        lifecycleScope.launch { refresh(showCached = false) }
    }

    override fun onStart() {
        super.onStart()
        if (!renderCachedSnapshot()) showLoading()
        refresh(showCached = false)
    }

    override fun onStop() {
        // Cancelling makes the running load fail with CancellationException, which the handlers
        // below ignore, so no error toast appears on leaving.
        requestJob?.cancel()
        requestJob = null
        showLoading()
        super.onStop()
    }

    /**
     * Starts a background load unless one is running. When showCached is true the cache is drawn
     * first, or the loading state when nothing is cached. Failures other than cancellation show
     * the error state.
     */
    private fun refresh(showCached: Boolean = true) {
        if (requestJob?.isActive == true) return
        if (showCached && !renderCachedSnapshot()) showLoading()
        requestJob = lifecycleScope.launch {
            runCatching {
                loadSnapshot()
            }.onSuccess { snapshot ->
                renderSnapshot(snapshot)
            }.onFailure { throwable ->
                if (throwable !is CancellationException) showStatusError(throwable)
            }
        }
    }

    /**
     * Draws whatever the cache allows and returns true, or returns false when nothing usable is
     * cached. A blank code, a non-positive limit, or a cached status that deviceStatusOf rejects
     * all count as unusable.
     */
    private fun renderCachedSnapshot(): Boolean {
        val config = app.repository.getCachedActiveConfig() ?: return false
        // A non-blank code in the cached config wins; otherwise the saved active code is used, and
        // an empty result makes the cache unusable.
        val loginCode = config.code?.trim()?.ifBlank { null }
            ?: app.profileRepository.getActiveCode()?.trim().orEmpty()
        if (loginCode.isBlank()) return false
        // Reads the entry while locked on the cache, so the entry and its key are checked
        // together.
        val cache = app.repository.deviceStatusCache as SharingCache<List<ShareDeviceEntry>>
        // The cached device list only counts while its key matches the current one
        val devices = synchronized(cache) {
            cache.entry?.takeIf { it.key == cache.keyProvider.currentKey() }?.value
        }
        if (devices != null) {
            val status = try {
                deviceStatusOf(config.limit, devices, localDeviceId)
            } catch (throwable: IllegalArgumentException) {
                Log.w("CorexShareDevice", "Invalid cached sharing device status", throwable)
                return false
            }
            renderSnapshot(DeviceSnapshot(status, loginCode))
        } else {
            val limit = config.limit
            if (limit <= 0) {
                Log.w("CorexShareDevice", "Invalid cached sharing device limit: $limit")
                return false
            }
            displayedSnapshot = null
            deviceRows.removeAllViews()
            deviceScroll.isGone = true
            retry.isGone = true
            val maxDevices = config.limit
            require(maxDevices > 0) { "Invalid device limit: $maxDevices" }
            renderAccount(loginCode, maxDevices - 1)
        }
        return true
    }

    /**
     * Rebuilds the account line and device rows from a snapshot; an equal snapshot already on
     * screen is skipped. Focus stays on the same device button across rebuilds, because each
     * button's tag holds its device id.
     */
    private fun renderSnapshot(snapshot: DeviceSnapshot) {
        if (displayedSnapshot == snapshot) return
        val focusedDeviceId = currentFocus?.tag as? Long
        displayedSnapshot = snapshot
        resetShareCode.isEnabled = true
        retry.isGone = true
        deviceRows.removeAllViews()
        val status = snapshot.status
        val devices = status.devices
        // Free slots: limit 3 with 1 device shows 2, and more devices than the limit shows 0, not
        // a negative number.
        renderAccount(snapshot.code, (status.limit - devices.size).coerceAtLeast(0))
        deviceScroll.isVisible = devices.isNotEmpty()
        deviceScroll.layoutParams.let { layoutParams ->
            layoutParams.height = (minOf(devices.size, 2) * 52 * resources.displayMetrics.density).toInt()
            deviceScroll.layoutParams = layoutParams
        }

        devices.forEach { device ->
            val row = layoutInflater.inflate(R.layout.item_detail_row, deviceRows, false)
            val suffix = if (device.current) " (${getString(R.string.sharing_device_current)})" else ""
            row.findViewById<TextView>(R.id.detailName)!!.text = getString(R.string.sharing_device_remove_status, device.name) + suffix
            row.findViewById<Button>(R.id.detailAction)!!.apply {
                tag = device.id
                styleButton(this)
                setOnClickListener { kick(device.id) }
                if (focusedDeviceId == device.id) post { requestFocus() }
            }
            deviceRows.addView(row)
        }
        // When the focused device is no longer listed, focus moves to the back button so it isn't
        // left on a removed view.
        if (focusedDeviceId != null && devices.none { it.id == focusedDeviceId }) back.requestFocus()
    }

    /**
     * Fetches the active config and then, in parallel, the device status and the saved code.
     * coroutineScope makes a failed status call cancel the scope and rethrow here. A missing
     * config throws IllegalStateException.
     */
    suspend fun loadSnapshot(): DeviceSnapshot = coroutineScope {
        val active = withContext(Dispatchers.IO) { app.repository.getActiveConfig() }
            ?: throw IllegalStateException("Missing device status config")
        val status = async { withContext(Dispatchers.IO) { app.repository.getDeviceStatus(active.endpoint) } }
        val savedCode = withContext(Dispatchers.IO) { app.profileRepository.getActiveCode()?.trim().orEmpty() }
        val code = active.code?.trim()?.ifBlank { null } ?: savedCode
        DeviceSnapshot(status.await(), code)
    }

    /**
     * deviceCount is the number put into the title string, and callers pass free slots. A blank
     * code clears the login QR and shows a toast.
     */
    private fun renderAccount(code: String, deviceCount: Int) {
        resetShareCode.isEnabled = true
        title.isVisible = true
        title.text = getString(R.string.sharing_device_title_status, code.ifBlank { "--" }, deviceCount)
        loginLabel.setText(R.string.sharing_device_login_code_qr_label)
        if (code.isBlank()) {
            loginQr.setImageDrawable(null)
            Toast.makeText(this, R.string.sharing_device_code_missing, Toast.LENGTH_SHORT).show()
        } else {
            // The QR text is the device id without colons and in upper case, then the code:
            // "aa:bb:cc" and "123" give "MAC:AABBCC\nCODE:123".
            val mac = localDeviceId.trim().replace(":", "").uppercase()
            val content = "MAC:$mac\nCODE:$code"
            if (loginQrContent != content) {
                loginQrBitmap = createQrBitmap(content, qrSize)
                loginQrContent = content
            }
            // checkNotNull holds because loginQrContent is only set after loginQrBitmap is built
            // for it.
            showQrBitmap(loginQr, checkNotNull(loginQrBitmap))
        }
    }

    private fun showLoading() {
        // Clearing the snapshot here makes the next renderSnapshot redraw even when the data is
        // unchanged. Reset stays disabled while loading.
        displayedSnapshot = null
        resetShareCode.isEnabled = false
        title.isVisible = true
        title.setText(R.string.common_loading)
        deviceScroll.isGone = true
        retry.isGone = true
        showBlockedQr(R.string.common_loading)
    }

    private fun showBlockedQr(statusRes: Int) {
        loginLabel.setText(statusRes)
        showQrBitmap(loginQr, blockedQr)
    }

    /**
     * Resets the share code for this model and device id, then reloads. bootstrap runs in its own
     * runCatching, so if it fails the reload still happens.
     */
    private fun resetCode() {
        if (requestJob?.isActive == true) return
        showLoading()
        requestJob = lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) { app.repository.resetShareCode(Build.MODEL, app.telemetryRepository.getOrCreateDeviceId()) }
                runCatching { withContext(Dispatchers.IO) { app.repository.bootstrap() } }
                loadSnapshot()
            }.onSuccess { renderSnapshot(it) }
                .onFailure { if (it !is CancellationException) showStatusError(it) }
        }
    }

    /**
     * The "share" pref may hold an object or an array; in the array case its first element is
     * used, and anything else gives null.
     */
    private fun resolveShareConfig(): JSONObject? =
        Prefs.getJsonObject("share") ?: Prefs.getJsonArray("share")?.optJSONObject(0)

    private fun showStatusError(throwable: Throwable) {
        // Runs showLoading first to clear the snapshot and reset the views, then replaces its
        // labels with the failure text and shows retry.
        showLoading()
        Log.w("CorexShareDevice", "Unable to load sharing device status", throwable)
        title.setText(R.string.sharing_device_restore_failed)
        loginLabel.setText(R.string.sharing_device_restore_failed)
        retry.isVisible = true
        Toast.makeText(
            this,
            ErrorMapper.withLoginCode(throwable.message ?: getString(R.string.sharing_device_restore_failed), throwable),
            Toast.LENGTH_LONG,
        ).show()
    }

    /**
     * Removes a device only if it appears in the snapshot on screen; otherwise it shows a failure
     * toast and reloads. Before deleting, it checks that the active config id still matches the
     * snapshot's configId; on a mismatch it shows the new state without deleting.
     */
    private fun kick(deviceId: Long) {
        val snapshot = displayedSnapshot
        // The snapshot is copied to a local value because showLoading below sets displayedSnapshot
        // to null.
        if (snapshot == null || snapshot.status.devices.none { it.id == deviceId }) {
            Toast.makeText(this, R.string.sharing_device_restore_failed, Toast.LENGTH_SHORT).show()
            refresh()
            return
        }
        requestJob?.cancel()
        showLoading()
        requestJob = lifecycleScope.launch {
            runCatching {
                val config = withContext(Dispatchers.IO) { app.repository.getActiveConfig() }
                if (config == null || config.id != snapshot.status.configId) {
                    val fresh = loadSnapshot()
                    Toast.makeText(this@CorexShareDeviceActivity, R.string.sharing_device_status_changed, Toast.LENGTH_LONG).show()
                    renderSnapshot(fresh)
                    return@runCatching
                }
                withContext(Dispatchers.IO) { app.repository.deleteShareDevice(config, deviceId) }
                Toast.makeText(this@CorexShareDeviceActivity, R.string.sharing_device_removed, Toast.LENGTH_LONG).show()
                renderSnapshot(loadSnapshot())
            }.onFailure { if (it !is CancellationException) showStatusError(it) }
        }
    }

    /**
     * Blank content is replaced by the package name, so the encoder never gets empty text. Each
     * matrix module becomes one black or white pixel, so the bitmap has the matrix's size.
     */
    private fun createQrBitmap(content: String, size: Int): Bitmap {
        val text = content.ifBlank { packageName }
        val matrix = ErrorMapper.encodeQr(size, text)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    private fun showQrBitmap(view: ImageView, bitmap: Bitmap) {
        // Giving the bitmap the screen density keeps the ImageView from scaling it, and the view
        // is sized to the bitmap plus padding, so QR pixels stay sharp.
        bitmap.density = view.resources.displayMetrics.densityDpi
        view.layoutParams = view.layoutParams.apply {
            width = bitmap.width + view.paddingLeft + view.paddingRight
            height = bitmap.height + view.paddingTop + view.paddingBottom
        }
        view.setImageBitmap(bitmap)
    }

    private fun styleButton(button: View) {
        ViewCompat.setBackgroundTintList(button, null)
        // The background changes only on focus changes. The focus overlay is used only when focus
        // comes from keys, not touch.
        button.setOnFocusChangeListener { view, hasFocus ->
            view.background = shareButtonBackground(focused = hasFocus && !view.isInTouchMode)
        }
    }

    /**
     * Each drawable is mutated so the layered copy does not share state with other uses of the
     * same resources.
     */
    private fun shareButtonBackground(focused: Boolean): Drawable? = if (focused) {
        LayerDrawable(
            arrayOf(
                getDrawable(R.drawable.bg_share_action_button)!!.mutate(),
                getDrawable(R.drawable.bg_button_focus)!!.mutate(),
            ),
        )
    } else {
        getDrawable(R.drawable.bg_share_action_button)
    }

    companion object {
        /** The remove button of a device row (DispatchClickListener 17): removes that device. */
        @JvmStatic
        fun onKickDeviceClick(activity: CorexShareDeviceActivity, device: app.model.DeviceItem, @Suppress("UNUSED_PARAMETER") view: View) {
            // An id that does not parse as a Long makes the click do nothing.
            activity.kick(device.id.toLongOrNull() ?: return)
        }
    }
}
