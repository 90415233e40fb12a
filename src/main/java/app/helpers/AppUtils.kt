/*
 * Collects static helpers, reachable from Java through @JvmStatic, for bitstream parsing, WAV
 * chunk scanning, Material end-icon tinting and theme lookup, playback-session persistence,
 * lifecycle-bound coroutine loops, a lineup selection dialog and APK installation. The session
 * helpers share one SharedPreferences file, "last_player_session". saveLastPlayerSession writes a
 * kind plus the id keys for that kind, and loadLastSession or loadFreshSession check saved_at
 * before readSavedSession rebuilds a PlaybackSnapshot from the same keys. skipTransformData takes
 * its entry count from readEscapedValue, and seekWavChunk and isRiffWave both read headers through
 * WavChunkHeader.peek. showSelectionSheet must fill its adapter holder before refreshSheetItems
 * runs, since both throw when the holder is empty.
 */
package app.helpers

import com.dralera.client.R
import app.binding.LineupSheetBinding
import app.files.FileChecksum
import app.cache.FetchTrigger
import app.cache.ResolveErrorClassifier
import app.belroria.DismissCallbackListener
import app.login.ConfirmClickListener
import app.login.DispatchClickListener
import app.playback.PlaybackSnapshot
import app.playback.ProgramTimeFilter
import app.data.AppSettings
import app.data.EpgProgram
import app.di.AppContainer
import ktv.LineupAdapter
import ktv.LineupRowListener
import ktv.LineupStore
import target.CatchupTarget
import data.EpisodeSelection
import target.LiveTarget
import app.player.MovieSelection
import app.data.PlaybackTarget
import target.TimeshiftTarget
import app.session.SessionManager
import com.dralera.client.ClientApp
import com.dralera.client.ui.common.UpgradeDownloadService
import com.dralera.client.ui.itv.DialogShowListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref
import kotlin.math.max

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.internal.CheckableImageButton

import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Locale

import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Every helper lives in the companion, so callers need no instance; the class itself only declares
 * the three abstract callbacks at its end.
 */
abstract class AppUtils {
    companion object {
        @JvmStatic
        fun readEscapedValue(
            data: androidx.media3.common.util.ParsableBitArray,
            prefixBits: Int,
            byteBits: Int,
            shortBits: Int
        ): Int {
            // Reads a value with up to two escape stages: an all-ones prefix field adds a byteBits
            // field, and an all-ones byte field also adds a shortBits field. With widths 5, 8 and
            // 16, prefix 31 and byte 10 give 41, while prefix 31 and byte 255 give 286 plus the
            // 16-bit field. Returns -1 as soon as data.bitsLeft() is below the width about to be read.
            var value = 0
            // Each width must be at most 31, otherwise checkArgument throws
            // IllegalArgumentException before any bits are read.
            androidx.media3.common.util.Assertions.checkArgument(max(prefixBits, max(byteBits, shortBits)) <= 31)
            val prefixEscapeValue = (1 shl prefixBits) - 1
            val byteEscapeValue = (1 shl byteBits) - 1
            // Throws ArithmeticException when both escape values plus 1 shl shortBits would
            // overflow Int; for widths 5, 8 and 16 that sum is 31 + 255 + 65536 = 65822, well
            // within range.
            Math.addExact(Math.addExact(prefixEscapeValue, byteEscapeValue), 1 shl shortBits)
            if (data.bitsLeft() < prefixBits) return -1
            value = data.readBits(prefixBits)
            if (value == prefixEscapeValue) {
                if (data.bitsLeft() < byteBits) return -1
                val byte = data.readBits(byteBits)
                value += byte
                if (byte == byteEscapeValue) {
                    if (data.bitsLeft() < shortBits) return -1
                    value += data.readBits(shortBits)
                }
            }
            return value
        }

        @JvmStatic
        fun readSavedSession(prefs: android.content.SharedPreferences, savedAt: Long): PlaybackSnapshot? {
            // Rebuilds the target from the keys saveLastPlayerSession writes for each kind; for
            // timeshift, id holds the seek position in seconds and defaults to 0, while the other
            // missing ids default to -1. A missing or unknown kind makes the whole snapshot null.
            val target: PlaybackTarget = when (prefs.getString("kind", null)) {
                "channel" -> LiveTarget(prefs.getLong("id", -1L))
                "timeshift" -> TimeshiftTarget(
                    prefs.getLong("channel_id", -1L),
                    prefs.getLong("id", 0L),
                )
                "movie" -> MovieSelection(prefs.getLong("id", -1L))
                "episode" -> EpisodeSelection(
                    prefs.getLong("vod_id", -1L),
                    prefs.getLong("id", -1L),
                )
                "catchup" -> CatchupTarget(
                    prefs.getLong("channel_id", -1L),
                    prefs.getLong("program_id", -1L),
                )
                else -> null
            } ?: return null
            val url = prefs.getString("url", null)
            val backupUrl = prefs.getString("backup_url", null)
            // getString only falls back to "hls" when the key is absent; a stored blank string, or
            // a null turned into an empty string here, becomes "hls" through the isBlank check
            // below.
            val streamType = prefs.getString("stream_type", "hls") ?: ""
            val categoryKey = prefs.getString("category_key", null)
            val categoryLocked = prefs.getBoolean("category_locked", false)
            // When has_address_sources is false or absent, the source URLs fall back to url and
            // backupUrl; saveLastPlayerSession always writes the flag as true, so prefs it wrote
            // use the stored source URLs even when those are null.
            return PlaybackSnapshot(
                /* target = */ target,
                /* title = */ prefs.getString("title", "") ?: "",
                /* url = */ url,
                /* backupUrl = */ backupUrl,
                /* streamType = */ if (streamType.isBlank()) "hls" else streamType,
                /* timeshift = */ prefs.getBoolean("timeshift", false),
                /* categoryKey = */ categoryKey,
                /* categoryLocked = */ categoryLocked,
                /* savedAt = */ savedAt,
                /* primarySourceUrl = */ if (prefs.getBoolean("has_address_sources", false)) prefs.getString("primary_source_url", null) else url,
                /* backupSourceUrl = */ if (prefs.getBoolean("has_address_sources", false)) prefs.getString("backup_source_url", null) else backupUrl,
            )
        }

        @JvmStatic
        fun applyEndIconTint(
            parent: com.google.android.material.textfield.TextInputLayout,
            endIconView: CheckableImageButton,
            endIconTintList: android.content.res.ColorStateList?,
        ) {
            // Unlike applyEndIconTintMode, this does nothing when the list is null or not
            // stateful, so a plain tint list is left as the icon already has it.
            val icon = endIconView.drawable
            if (endIconView.drawable == null || endIconTintList == null || !endIconTintList.isStateful) return
            val state = parent.drawableState
            val endIconState = endIconView.drawableState
            // Builds one state set from the parent's states followed by the icon's: copyOf sizes
            // the array for both and zero-fills the tail, which arraycopy then overwrites, so a
            // focused parent with a checked icon resolves the color for both states together.
            val stateSet = Arrays.copyOf(state, state.size + endIconState.size)
            System.arraycopy(endIconState, 0, stateSet, state.size, endIconState.size)
            val color = endIconTintList.getColorForState(stateSet, endIconTintList.defaultColor)
            // The color goes onto a wrapped, mutated drawable as a single-color list, so the tint
            // stays on this view's drawable instead of reaching drawables that share its constant
            // state.
            val wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(icon).mutate()
            androidx.core.graphics.drawable.DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color))
            endIconView.setImageDrawable(wrapped)
        }

        // Returns the resolved theme attribute, or null when the theme does not define it
        @JvmStatic
        fun resolveThemeAttribute(context: Context, attributeResId: Int): TypedValue? {
            val value = TypedValue()
            // resolveRefs is true, so an attribute that points at another resource or attribute is
            // followed to its final value.
            if (context.theme.resolveAttribute(attributeResId, value, true)) {
                return value
            }
            return null
        }

        @JvmStatic
        fun getThemeBoolean(context: Context, attributeResId: Int, fallbackValue: Boolean): Boolean {
            val value = resolveThemeAttribute(context, attributeResId)
            // Any other type, or a missing attribute, returns fallbackValue.
            return if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
                // A boolean attribute keeps true as nonzero data, so any nonzero value counts as
                // true.
                value.data != 0
            } else {
                fallbackValue
            }
        }

        @JvmStatic
        fun requireThemeAttribute(
            context: Context,
            componentClassName: String,
            attributeResId: Int,
        ): TypedValue {
            // The message names the component and the attribute's resource name; getResourceName
            // throws Resources.NotFoundException for an unknown id, which would then replace this
            // exception.
            return resolveThemeAttribute(context, attributeResId)
                ?: throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        componentClassName,
                        context.resources.getResourceName(attributeResId),
                    )
                )
        }

        @JvmStatic
        fun saveLastPlayerSession(
            context: Context,
            target: PlaybackTarget,
            title: String?,
            url: String?,
            backupUrl: String?,
            streamType: String,
            timeshift: Boolean,
            categoryKey: String?,
            categoryLocked: Boolean,
            primarySourceUrl: String?,
            backupSourceUrl: String?,
        ) {
            // The same private file is read by loadLastSession and loadFreshSession and wiped by
            // loadFreshSession.
            val editor = context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE).edit()
            // Each branch writes kind and the ids that kind uses and removes the id keys it does
            // not, so readSavedSession never pairs a new kind with an id left from an earlier
            // session. Timeshift keeps its seek position in seconds under id, which
            // readSavedSession passes back as the second TimeshiftTarget argument.
            when (target) {
                is LiveTarget -> {
                    editor.putString("kind", "channel")
                    editor.putLong("id", target.channelId)
                    editor.remove("vod_id")
                    editor.remove("channel_id")
                    editor.remove("program_id")
                }
                is TimeshiftTarget -> {
                    editor.putString("kind", "timeshift")
                    editor.putLong("channel_id", target.channelId)
                    editor.putLong("id", target.seekToSec)
                    editor.remove("vod_id")
                    editor.remove("program_id")
                }
                is MovieSelection -> {
                    editor.putString("kind", "movie")
                    editor.putLong("id", target.movieId)
                    editor.remove("vod_id")
                    editor.remove("channel_id")
                    editor.remove("program_id")
                }
                is EpisodeSelection -> {
                    editor.putString("kind", "episode")
                    editor.putLong("id", target.episodeId)
                    editor.putLong("vod_id", target.vodId)
                    editor.remove("channel_id")
                    editor.remove("program_id")
                }
                is CatchupTarget -> {
                    editor.putString("kind", "catchup")
                    editor.putLong("channel_id", target.channelId)
                    editor.putLong("program_id", target.programId)
                    editor.remove("id")
                    editor.remove("vod_id")
                }
            }
            // Passing null to putString removes the key, so a null title or URL reads back as
            // readSavedSession's default: an empty title or a null URL.
            editor.putString("title", title)
            editor.putString("url", url)
            editor.putString("backup_url", backupUrl)
            editor.putString("primary_source_url", primarySourceUrl)
            editor.putString("backup_source_url", backupSourceUrl)
            editor.putBoolean("has_address_sources", true)
            editor.putString("stream_type", streamType)
            editor.putBoolean("timeshift", timeshift)
            editor.putString("category_key", categoryKey)
            editor.putBoolean("category_locked", categoryLocked)
            // saved_at must be positive for either loader to return anything, and loadFreshSession
            // measures the five-minute age limit from it.
            editor.putLong("saved_at", System.currentTimeMillis())
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a load right after this call already sees the new session.
            editor.apply()
        }

        @JvmStatic
        fun setViewTagValue(view: android.view.View, value: Any?) {
            // Stores the value under its own tag key, leaving the view's plain tag and other keyed
            // tags untouched.
            view.setTag(R.id.kt_view_tag_value, value)
        }

        @JvmStatic
        fun applyRippleBackgroundWorkaround(checkableImageButton: CheckableImageButton) {
            // Acts only on API 21 and 22; elsewhere the button keeps its background. The radius is
            // 4 dp converted and truncated to whole pixels, e.g. 8 px at density 2.
            if (Build.VERSION.SDK_INT in 21..22) {
                val context = checkableImageButton.context
                val radius = com.google.android.material.internal.ViewUtils.dpToPx(
                    checkableImageButton.context,
                    4,
                ).toInt()
                checkableImageButton.background = com.google.android.material.ripple.RippleUtils.createOvalRippleLollipop(context, radius)
            }
        }

        @JvmStatic
        fun updateFocusAndClickability(
            view: CheckableImageButton,
            onLongClickListener: android.view.View.OnLongClickListener?,
        ) {
            // A long-click listener alone makes the button focusable and long-clickable but
            // neither clickable nor pressable; a click listener alone makes it focusable,
            // clickable and pressable; with neither, it is unfocusable and hidden from
            // accessibility services.
            val hasClickListener = view.hasOnClickListeners()
            val isTouchable = onLongClickListener != null
            val isFocusable = hasClickListener || isTouchable
            view.setFocusable(isFocusable)
            view.setClickable(hasClickListener)
            view.setPressable(hasClickListener)
            view.setLongClickable(isTouchable)
            view.setImportantForAccessibility(
                if (!isFocusable) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        }

        @JvmStatic
        fun showConfirmationDialog(
            context: Context,
            name: String,
            onConfirm: () -> Unit,
        ) {
            // The message fills name into the string resource's format argument; only the positive
            // button gets onConfirm, and the negative button has no listener, so it just closes
            // the dialog.
            val builder = androidx.appcompat.app.AlertDialog.Builder(context)
            builder.setTitle(R.string.kt_confirm_delete_title)
            builder.setMessage(context.getString(R.string.kt_confirm_delete_message, name))
            val dialog = builder
                .setPositiveButton(R.string.kt_confirm_delete_ok, ConfirmClickListener(onConfirm, 1))
                .setNegativeButton(R.string.kt_confirm_delete_cancel, null)
                .create()
            // The show listener is attached before show(), so it is in place for this showing.
            dialog.setOnShowListener(DialogShowListener(3, dialog))
            dialog.show()
        }

        @JvmStatic
        fun showSelectionSheet(
            context: Context,
            store: LineupStore,
            onSaveRequested: () -> Unit,
            onDismissed: () -> Unit,
        ) {
            // Inflating with no parent returns the sheet's root view, which must be a LinearLayout
            // for the cast below. Children are looked up in turn, and the first one missing throws
            // NullPointerException naming its resource from the matching throw further down.
            val ref = android.view.LayoutInflater.from(context).inflate(R.layout.dialog_lineup_sheet, null, false)
            val btnUnselect = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(ref, R.id.lineup_unselect_all) as Button?
            if (btnUnselect != null) {
                val emptyText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(ref, R.id.lineup_empty) as TextView?
                if (emptyText != null) {
                    val list = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(ref, R.id.lineup_list) as RecyclerView?
                    if (list != null) {
                        val saveButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(ref, R.id.lineup_save) as Button?
                        if (saveButton != null) {
                            val countText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(ref, R.id.lineup_count) as TextView?
                            if (countText != null) {
                                val layout = ref as LinearLayout
                                val binding = LineupSheetBinding(layout, btnUnselect, emptyText, list, saveButton, countText)
                                // The holder lets the row and unselect listeners, built before the
                                // adapter exists, reach the adapter once element is set;
                                // refreshSheetItems reads the same holder.
                                val adapterRef = Ref.ObjectRef<LineupAdapter>()
                                val onRowClicked = LineupRowListener(store, binding, context, adapterRef, 0)
                                val onDeleteClicked = LineupRowListener(store, binding, context, adapterRef, 1)
                                adapterRef.element = LineupAdapter(onRowClicked, onDeleteClicked)
                                list.setLayoutManager(LinearLayoutManager(context))
                                val lineupAdapter = adapterRef.element
                                    ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
                                list.setAdapter(lineupAdapter)
                                val dialog = androidx.appcompat.app.AlertDialog.Builder(context).setView(layout).create()
                                val onClick = LineupRowListener(store, binding, context, adapterRef, 2)
                                btnUnselect.setOnClickListener(onClick)
                                saveButton.setOnClickListener(DispatchClickListener(dialog, 28, onSaveRequested))
                                dialog.setOnDismissListener(DismissCallbackListener(onDismissed, 1))
                                // Count, empty text, button states and adapter items are filled
                                // before the dialog appears.
                                refreshSheetItems(store, binding, context, adapterRef)
                                dialog.show()
                                return
                            }
                            throw NullPointerException("Missing required view with ID: " + ref.getResources().getResourceName(R.id.lineup_count))
                        }
                        throw NullPointerException("Missing required view with ID: " + ref.getResources().getResourceName(R.id.lineup_save))
                    }
                    throw NullPointerException("Missing required view with ID: " + ref.getResources().getResourceName(R.id.lineup_list))
                }
                throw NullPointerException("Missing required view with ID: " + ref.getResources().getResourceName(R.id.lineup_empty))
            }
            throw NullPointerException("Missing required view with ID: " + ref.getResources().getResourceName(R.id.lineup_unselect_all))
        }

        @JvmStatic
        fun refreshSheetItems(
            store: LineupStore,
            binding: LineupSheetBinding,
            context: Context,
            adapterRef: Ref.ObjectRef<LineupAdapter>,
        ) {
            // toList copies the selection, so later store changes show only after another refresh.
            // With three items the count gets 3, the list shows, the empty text hides and both
            // buttons are enabled; with none, the list hides, the empty text shows and both
            // buttons are disabled.
            val items = store.selection.items.toList()
            (binding.countText as TextView).setText(context.getString(R.string.kt_lineup_count, items.size))
            (binding.emptyText as TextView).setVisibility(if (items.isEmpty()) View.VISIBLE else View.GONE)
            (binding.list as RecyclerView).setVisibility(if (items.isEmpty()) View.GONE else View.VISIBLE)
            (binding.unselectAllButton as Button).setEnabled(items.isNotEmpty())
            (binding.saveButton as Button).setEnabled(items.isNotEmpty())
            val adapter = adapterRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
            // The adapter receives the copied list before notifyChanged, so it redraws from the
            // new items.
            adapter.items = items
            adapter.notifyChanged()
        }

        @JvmStatic
        fun skipPrefixFlags(data: androidx.media3.common.util.ParsableBitArray) {
            // Skips at least 13 bits, 3 and 8 fixed bits plus two flag bits, and up to 24 when
            // both flags add their 5 and 6 bits.
            data.skipBits(3)
            data.skipBits(8)
            val hasEarlyVictims = data.readBit()
            val hasTransformData = data.readBit()
            if (hasEarlyVictims) data.skipBits(5)
            if (hasTransformData) data.skipBits(6)
        }

        @JvmStatic
        fun skipTransformData(data: androidx.media3.common.util.ParsableBitArray) {
            // Type 0 has a fixed 6-bit body; types 1 to 3 start with an escaped count one less
            // than the number of entries, and type 3 reads nothing after that count.
            val transformationType = data.readBits(2)
            if (transformationType == 0) {
                data.skipBits(6)
                return
            }
            // If readEscapedValue runs out of bits it returns -1, making the count 0, so type 1
            // skips nothing and the type 2 loop never runs. A count field of 2 means 3 entries,
            // and type 1 then skips 21 bits.
            val victimCount = readEscapedValue(data, 5, 8, 16) + 1
            when (transformationType) {
                1 -> { data.skipBits(victimCount * 7) }
                2 -> {
                    val isEarlyScale = data.readBit()
                    // The early-scale flag picks resolution 1 with 7- and 8-bit fields, or
                    // resolution 5 with 5- and 6-bit fields, so a 6-bit value of 36 scales to an
                    // index of 180.
                    val resolution = if (isEarlyScale) 1 else 5
                    val referenceIndexBits = if (isEarlyScale) 7 else 5
                    val numReferenceBits = if (isEarlyScale) 8 else 6
                    var j = 0
                    while (j < victimCount) {
                        var referenceIndex = 0
                        // A set flag means a 7-bit entry body and leaves referenceIndex at 0, so
                        // neither index check below reads a bit.
                        if (data.readBit()) {
                            data.skipBits(7)
                        } else {
                            val cycleShift = data.readBits(2)
                            // Through short-circuit evaluation, the reference field is read only
                            // when cycleShift is 3, and one more bit is skipped only when that
                            // field scaled is nonzero.
                            if (cycleShift == 3 && data.readBits(referenceIndexBits) * resolution != 0) {
                                data.skipBit()
                            }
                            referenceIndex += data.readBits(numReferenceBits) * resolution
                            // Indexes 0 and 180 take no extra bit here or below; a non-early 6-bit
                            // value of 7 gives 35, which skips one bit here and reads one more in
                            // the check below.
                            if (referenceIndex != 0 && referenceIndex != 180) {
                                data.skipBit()
                            }
                            data.skipBit()
                        }
                        if ((referenceIndex != 0) && (referenceIndex != 180) &&
                            data.readBit()
                        ) {
                            // the following entry is skipped as well
                            j++
                        }
                        j++
                    }
                }
            }
        }

        @JvmStatic
        fun seekWavChunk(wantedId: Int, input: androidx.media3.extractor.ExtractorInput, output: androidx.media3.common.util.ParsableByteArray): WavChunkHeader {
            // The header is only peeked, never consumed, so when the wanted id turns up the read
            // position is still at the start of that chunk's header.
            var chunkHeader = WavChunkHeader.peek(input, output)
            while (true) {
                if (chunkHeader.id == wantedId) {
                    return chunkHeader
                }

                androidx.media3.common.util.Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: " + chunkHeader.id)
                // Each skip covers the 8-byte header, the payload and a pad byte for odd sizes,
                // since RIFF chunks start on even offsets: a 13-byte payload skips 8 + 13 + 1 = 22
                // bytes.
                var bytesToSkip = 8L + chunkHeader.size
                if (chunkHeader.size % 2L != 0L) {
                    bytesToSkip++
                }
                // skipFully takes an Int, so a larger skip ends the loop and throws instead of
                // overflowing.
                if (bytesToSkip > Int.MAX_VALUE) {
                    break
                }

                input.skipFully(bytesToSkip.toInt())
                chunkHeader = WavChunkHeader.peek(input, output)
            }

            throw androidx.media3.common.ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: " + chunkHeader.id)
        }

        @JvmStatic
        fun buildAccountInfoText(context: Context, indent: String): String {
            // Blank or missing name, plan and server show as "--"; a present email is followed
            // directly by its verified or unverified label in parentheses.
            val prefs = getAppContainer(context).appPreferences
            val settings = AppSettings.current()

            val name = prefs.displayName()?.let { if (it.isBlank()) null else it } ?: "--"
            val plan = prefs.plan()?.let { if (it.isBlank()) null else it } ?: "--"
            val server = prefs.server()?.let { if (it.isBlank()) null else it } ?: "--"
            val sharedPreferences = prefs.preferences
            val email = sharedPreferences.getString("email", null)?.let { if (it.isBlank()) null else it }
            val emailDisplay = if (email != null) {
                val status = context.getString(
                    if (sharedPreferences.getBoolean("email_verified", false)) R.string.kt_account_email_verified else R.string.kt_account_email_unverified,
                )
                "$email($status)"
            } else {
                context.getString(R.string.kt_account_email_none)
            }

            val sb = StringBuilder()
            // Each enabled line starts with indent and ends with a newline, so the closing part
            // below is the only line without one.
            if (settings.showName) {
                sb.append(indent).append(context.getString(R.string.kt_account_name)).append(": ").append(name).append('\n')
            }
            if (settings.showPlan) {
                sb.append(indent).append(context.getString(R.string.kt_account_plan)).append(": ").append(plan).append('\n')
            }
            if (settings.showServer) {
                sb.append(indent).append(context.getString(R.string.kt_account_server)).append(": ").append(server).append('\n')
            }
            if (settings.showEmail) {
                sb.append(indent).append(context.getString(R.string.kt_account_email)).append(emailDisplay).append('\n')
            }
            // The footer string is used when both server and email lines show or there are no
            // extra lines; otherwise the extra lines replace it, each with its own indent. With a
            // two-space indent, extra lines a and b, and showServer false, the text ends "  a\n
            // b".
            if ((settings.showServer && settings.showEmail) || settings.extraLines.isEmpty()) {
                sb.append(indent).append(context.getString(R.string.kt_account_footer))
            } else {
                sb.append(indent).append(settings.extraLines.joinToString("\n$indent"))
            }
            return sb.toString()
        }

        @JvmStatic
        fun applyEndIconTintMode(
            parent: com.google.android.material.textfield.TextInputLayout,
            endIconView: CheckableImageButton,
            endIconTintList: android.content.res.ColorStateList?,
            endIconTintMode: android.graphics.PorterDuff.Mode?,
        ) {
            // Unlike applyEndIconTint, this always wraps and mutates an existing drawable, so tint
            // list and mode changes stay on this view's copy.
            var icon: Drawable? = endIconView.drawable
            if (icon != null) {
                icon = androidx.core.graphics.drawable.DrawableCompat.wrap(icon).mutate()
                // A stateful list is reduced to the one color for the merged parent and icon
                // state; a plain list is applied as is, and a null list clears the tint.
                if (endIconTintList != null && endIconTintList.isStateful) {
                    val state = parent.drawableState
                    val endIconState = endIconView.drawableState
                    val stateSet = Arrays.copyOf(state, state.size + endIconState.size)
                    System.arraycopy(endIconState, 0, stateSet, state.size, endIconState.size)
                    val color = endIconTintList.getColorForState(stateSet, endIconTintList.defaultColor)
                    androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, android.content.res.ColorStateList.valueOf(color))
                } else {
                    androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, endIconTintList)
                }
                if (endIconTintMode != null) {
                    androidx.core.graphics.drawable.DrawableCompat.setTintMode(icon, endIconTintMode)
                }
            }
            // Compares identity, so the view is updated only when wrapping made a different
            // object; with no drawable, icon stays null and nothing changes.
            if (endIconView.drawable !== icon) {
                endIconView.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun isRiffWave(input: androidx.media3.extractor.ExtractorInput): Boolean {
            // Peeks 8 bytes for the RIFF or RF64 id, then 4 more that continue from where the
            // first peek stopped, for the form type; only the peek position moves, never the read
            // position.
            val header = androidx.media3.common.util.ParsableByteArray(8)
            val chunkHeader = WavChunkHeader.peek(input, header)
            if (chunkHeader.id != androidx.media3.extractor.WavUtil.RIFF_FOURCC && chunkHeader.id != androidx.media3.extractor.WavUtil.RF64_FOURCC) {
                return false
            }
            // The 8-byte scratch array is reused for these 4 bytes, and readInt reads them
            // big-endian, like the fourcc constants.
            input.peekFully(header.data, 0, 4)
            header.setPosition(0)
            val formType = header.readInt()
            if (formType != androidx.media3.extractor.WavUtil.WAVE_FOURCC) {
                androidx.media3.common.util.Log.e("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        @JvmStatic
        fun closeQuietly(closeable: androidx.media3.datasource.DataSource?) {
            // A null source is ignored and an IOException from close is dropped; any other
            // exception from close still propagates.
            if (closeable == null) return
            try {
                closeable.close()
            } catch (_: java.io.IOException) {
            }
        }

        /**
         * Any other non-null MIME type is returned unchanged, so "audio/aac" stays "audio/aac",
         * and null shows as "--".
         */
        @JvmStatic
        fun codecDisplayName(mimeType: String?): String =
            when (mimeType) {
                "audio/mpeg" -> "MP3"
                "audio/mp4a-latm" -> "AAC"
                "audio/eac3" -> "E-AC-3"
                "audio/eac3-joc" -> "E-AC-3 JOC"
                "audio/ac3" -> "AC-3"
                "audio/vorbis" -> "Vorbis"
                "audio/flac" -> "FLAC"
                "audio/vnd.dts" -> "DTS"
                "audio/vnd.dts.hd" -> "DTS-HD"
                "audio/opus" -> "Opus"
                "video/avc" -> "H.264"
                "video/av01" -> "AV1"
                "video/hevc" -> "H.265"
                "video/dolby-vision" -> "Dolby Vision"
                "video/x-vnd.on2.vp8" -> "VP8"
                "video/x-vnd.on2.vp9" -> "VP9"
                "video/mp4v-es" -> "MPEG-4"
                "video/mpeg2" -> "MPEG-2"
                else -> mimeType ?: "--"
            }

        @JvmStatic
        fun launchInLifecycleScope(owner: androidx.lifecycle.LifecycleOwner, sm: SessionManager, onRemaining: (Long) -> Unit) {
            // The outer coroutine lasts until the lifecycle scope is cancelled on destroy, while
            // runSessionLoop restarts its reporting each time the owner reaches STARTED.
            owner.lifecycleScope.launch {
                runSessionLoop(owner, sm, onRemaining)
            }
        }

        @JvmStatic
        fun toScaleType(index: Int): ImageView.ScaleType {
            // Index 4, negative indexes and any index above 6 all give CENTER.
            return when (index) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun isWrappedEqual(current: String, expected: String?): Boolean {
            // Also true when current is fully wrapped in one outer pair of parentheses whose
            // trimmed content equals expected. For example, "(timeout )" matches
            // "timeout", but "(a)(b)" fails because the level returns to 0 before the last
            // character.
            if (current == expected) {
                return true
            }
            // An empty string cannot be wrapped; a null expected never matches past the first
            // check, since the trimmed inner text is never null.
            if (current.isEmpty()) {
                return false
            }
            var i = 0
            var parenthesesLevel = 0
            while (i < current.length) {
                val char = current[i]
                if (i == 0 && char != '(') {
                    return false
                }
                if (char == '(') {
                    parenthesesLevel++
                } else if (char == ')') {
                    parenthesesLevel--
                    if (parenthesesLevel == 0 && i != current.length - 1) {
                        return false
                    }
                }
                i++
            }
            // An unclosed group such as "((a)" ends at level 1 and fails.
            if (parenthesesLevel != 0) {
                return false
            }
            // Drops the outer pair; spaces are trimmed only at the ends, so "( a b )" matches "a
            // b".
            val inner = current.substring(1, current.length - 1)
            return inner.trim() == expected
        }

        /** Runs [block] every [intervalMs] while [owner] is at least started (a new round after each restart). */
        private suspend fun timedLoop(owner: androidx.lifecycle.LifecycleOwner, intervalMs: Long, block: suspend () -> Any?) {
            // Each round calls block first and then waits, so block runs at once whenever the
            // owner starts again; dropping below STARTED cancels the round mid-block or mid-delay.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    block()
                    delay(intervalMs)
                }
            }
        }

        /** Reports the session's remaining subscription time once a second while [owner] is started. */
        private suspend fun runSessionLoop(owner: androidx.lifecycle.LifecycleOwner, sm: SessionManager, onRemaining: (Long) -> Unit) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    // The first report comes at once on each start, then about one per second;
                    // onRemaining gets whatever remainingMs returns, unchanged.
                    onRemaining(sm.remainingMs())
                    delay(1000L)
                }
            }
        }

        /** Calls [onTick] with the interval every [intervalMs] until the scope ends. */
        private suspend fun runPeriodicTimer(intervalMs: Long, trigger: FetchTrigger, onTick: (Long) -> Unit) {
            // Waits before the first call, so the first tick comes one interval after launch, and
            // onTick always receives intervalMs itself, not an elapsed total.
            while (true) {
                delay(intervalMs)
                onTick(intervalMs)
            }
        }

        /** Runs [block] in [owner]'s lifecycle scope, given up after [timeoutMs]. */
        @JvmStatic
        fun launchWithTimeout(
            owner: androidx.lifecycle.LifecycleOwner,
            timeoutMs: Long,
            block: suspend CoroutineScope.() -> Unit,
        ): Job = owner.lifecycleScope.launch {
            // withTimeoutOrNull cancels block when time runs out and returns null instead of
            // throwing, so the job completes normally either way.
            kotlinx.coroutines.withTimeoutOrNull(timeoutMs) { block() }
        }

        /** Calls [block] with each value of [flow] while [owner] is at least started. */
        @JvmStatic
        fun <T> observe(
            owner: androidx.lifecycle.LifecycleOwner,
            flow: kotlinx.coroutines.flow.Flow<T>,
            block: (T) -> Unit,
        ): Job = owner.lifecycleScope.launch {
            // Each start begins a new collect, so a cold flow runs again from its beginning after
            // every stop and start.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { block(it) }
            }
        }

        /**
         * The cast throws ClassCastException if the application object is not ClientApp.
         */
        @JvmStatic
        fun getAppContainer(context: Context): AppContainer =
            (context.applicationContext as ClientApp).container

        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            // Lookup order is the plain name, then the name in backticks, then, on API 25 and
            // below only, a scan for a table-qualified column. For name id the scan matches t.id
            // or `t.id`; the length check demands at least one character before the dot, and the
            // first match wins.
            var index = cursor.getColumnIndex(name)
            if (index < 0) {
                index = cursor.getColumnIndex("`" + name + "`")
            }
            if (index < 0 && Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                val columns = cursor.columnNames
                var i = 0
                var column: String
                while (i < columns.size) {
                    column = columns[i]
                    if (column.length >= name.length + 2 &&
                        (column.endsWith(".$name") || column[0] == '`' && column.endsWith(".$name`"))
                    ) {
                        index = i
                        break
                    }
                    i++
                }
            }
            if (index >= 0) {
                return index
            }

            var availableColumns: String
            // If listing the columns fails, the message says unknown, so the
            // IllegalArgumentException below still names the missing column.
            try {
                availableColumns = cursor.columnNames.joinToString()
            } catch (ignore: Exception) {
                availableColumns = "unknown"
            }
            throw IllegalArgumentException(
                "column '$name' does not exist. Available columns: $availableColumns",
            )
        }

        @JvmStatic
        fun createInstallIntent(context: Context, file: File): Intent {
            // Below API 24 the intent carries a plain file URI; from 24 on it uses a FileProvider
            // URI whose authority is the package name plus .upgrade.files, which must match a
            // provider declared for the app or getUriForFile throws IllegalArgumentException.
            val uri: Uri = if (Build.VERSION.SDK_INT < 24) {
                Uri.fromFile(file)
            } else {
                FileProvider.getUriForFile(context, "${context.packageName}.upgrade.files", file)
            }
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            // From API 24 read access is granted three ways: the intent flag, clip data carrying
            // the URI so the flag covers it, and an explicit grant to every package whose activity
            // resolves this intent.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.clipData = ClipData.newUri(context.contentResolver, "apk", uri)
                context.packageManager.queryIntentActivities(intent, 0).forEach { resolveInfo ->
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
            return intent
        }

        @JvmStatic
        fun isNotProvisionedError(e: Throwable): Boolean {
            // True only on API 34 for a NoSuchMethodError whose message names the
            // NotProvisionedException constructor; any other API level, error type or message
            // gives false.
            return androidx.media3.common.util.Util.SDK_INT == 34 && e is NoSuchMethodError && e.message?.contains("Landroid/media/NotProvisionedException;.<init>(") == true
        }

        @JvmStatic
        fun isResourceBusyError(e: Throwable): Boolean {
            // Same test as isNotProvisionedError, but for the ResourceBusyException constructor.
            return androidx.media3.common.util.Util.SDK_INT == 34 && e is NoSuchMethodError && e.message?.contains("Landroid/media/ResourceBusyException;.<init>(") == true
        }

        @JvmStatic
        fun startPeriodicTimer(
            session: CoroutineScope,
            intervalMs: Long = 15000L,
            onRemaining: (Long) -> Unit,
        ) {
            // Runs until session is cancelled; with the default interval the first callback comes
            // after 15000 ms.
            session.launch { runPeriodicTimer(intervalMs, FetchTrigger.PERIODIC, onRemaining) }
        }

        @JvmStatic
        fun launchTimedLoop(owner: androidx.lifecycle.LifecycleOwner, intervalMs: Long, onRemaining: suspend () -> Any?): Job {
            // Cancelling the returned job stops the loop for good; otherwise it ends with the
            // lifecycle scope.
            return owner.lifecycleScope.launch {
                timedLoop(owner, intervalMs, onRemaining)
            }
        }

        @JvmStatic
        fun findNearestProgram(programs: List<EpgProgram>, channelId: Long, fallbackEnd: Long?): EpgProgram? {
            // The boundary is the endMillis of the first program in list order on this channel,
            // else fallbackEnd; with neither, the result is null. Among programs ProgramTimeFilter
            // accepts, the smallest endMillis wins, and none accepted also gives null.
            val boundary = programs.firstOrNull { it.channelId == channelId }?.endMillis ?: fallbackEnd ?: return null
            return programs
                .asSequence()
                .filter(ProgramTimeFilter(channelId, boundary))
                .minByOrNull { it.endMillis }
        }

        @JvmStatic
        fun formatDecimal(value: Double): String {
            // Locale.US keeps the separator a dot; trailing zeros and then a bare dot are trimmed,
            // so 2.5 gives "2.5", 10.0 gives "10", and 1.23456 rounds to "1.235".
            return String.format(Locale.US, "%.3f", value).trimEnd('0').trimEnd('.')
        }

        @JvmStatic
        fun walkParentViews(connection: InputConnection?, info: EditorInfo, startView: android.view.View) {
            // Returns at once when there is no connection or the editor info already has hint
            // text.
            if (connection == null || info.hintText != null) {
                return
            }
            var parent: ViewParent? = startView.parent
            while (parent is android.view.View) {
                parent = parent.parent
            }
        }

        @JvmStatic
        fun loadLastSession(context: Context): PlaybackSnapshot? {
            val prefs = context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE)
            val savedAt = prefs.getLong("saved_at", 0L)
            // Unlike loadFreshSession, no age limit applies; only a missing or non-positive
            // saved_at returns null.
            if (savedAt <= 0L) return null
            return readSavedSession(prefs, savedAt)
        }

        @JvmStatic
        fun loadFreshSession(context: Context): PlaybackSnapshot? {
            val prefs = context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE)
            val savedAt = prefs.getLong("saved_at", 0L)
            if (savedAt <= 0L) return null
            val age = System.currentTimeMillis() - savedAt
            // Anything older than 5 * 60 * 1000 = 300000 ms clears the whole file and returns
            // null: a session saved 360000 ms ago is dropped, one saved exactly 300000 ms ago is
            // kept, and a saved_at later than now gives a negative age and passes.
            if (age > 5 * 60 * 1000L) {
                context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE).edit().clear().apply()
                return null
            }
            return readSavedSession(prefs, savedAt)
        }

        @JvmStatic
        fun isWriteMethod(method: String): Boolean =
            !method.equals("GET") && !method.equals("HEAD")

        @JvmStatic
        suspend fun runCountdown(
            delayMs: Long,
            getElapsedMs: () -> Long,
            onRemaining: (Long) -> Any?,
        ) {
            // A negative delay throws IllegalArgumentException; the end point comes from
            // ResolveErrorClassifier.startFor, and every elapsed reading comes from getElapsedMs.
            require(delayMs >= 0)
            val target = ResolveErrorClassifier.startFor(getElapsedMs(), delayMs)
            while (true) {
                val remaining = target - getElapsedMs()
                // onRemaining is not called once the end is reached, and each wait is at most one
                // second and never past the end: with 2500 ms left, calls report about 2500, 1500
                // and 500, with waits of 1000, 1000 and 500 ms.
                if (remaining <= 0L) break
                onRemaining.invoke(remaining)
                delay(minOf(remaining, 1000L))
            }
        }

        @JvmStatic
        fun prepareInstallerApk(context: UpgradeDownloadService, sourceFile: File, sha256: String): File {
            // From API 24, where createInstallIntent uses a FileProvider URI, the source is
            // returned untouched; only older versions copy it into the external upgrades directory
            // as <sha256>.apk.
            if (Build.VERSION.SDK_INT >= 24) return sourceFile
            // getExternalFilesDir returns null when external storage is unavailable, which becomes
            // an IOException here.
            val directory = context.getExternalFilesDir("upgrades")
                ?: throw IOException("External upgrade directory unavailable")
            if (!directory.isDirectory && !directory.mkdirs()) throw IllegalStateException("Cannot create installer directory")
            val destinationFile = File(directory, "$sha256.apk")
            // A copy already present whose checksum matches is reused without touching sourceFile,
            // which then need not exist.
            if (FileChecksum.matches(destinationFile, sha256)) return destinationFile
            if (!sourceFile.exists()) throw NoSuchFileException(sourceFile)
            // An existing destination that failed the checksum check is deleted before copying;
            // failing to delete it throws.
            if (destinationFile.exists() && !destinationFile.delete()) {
                throw FileAlreadyExistsException(sourceFile, destinationFile, "Tried to overwrite the destination, but failed to delete it.")
            }
            if (sourceFile.isDirectory) {
                if (!destinationFile.mkdirs()) throw FileSystemException(sourceFile, destinationFile, "Failed to create target directory.")
            } else {
                destinationFile.parentFile?.mkdirs()
                // Copies in 8192-byte chunks, closing both streams even when the copy fails.
                sourceFile.inputStream().use { input -> destinationFile.outputStream().use { output -> input.copyTo(output, 8192) } }
            }
            // The copy is checked again, so a partial or altered copy throws instead of being
            // returned.
            if (!FileChecksum.matches(destinationFile, sha256)) throw IllegalStateException("Installer copy SHA-256 mismatch")
            return destinationFile
        }

        /** The player's retry wait: [delayMs] by [clock] (ms), telling [onTick] the time left (ms) once a second. */
        suspend fun awaitRetryDelay(delayMs: Long, clock: () -> Any?, onTick: (Any?) -> Any?) {
            // clock must return a Number, or the cast throws; the end is fixed from its first
            // reading, and as in runCountdown, onTick gets the milliseconds left before each wait
            // of at most one second.
            val end = (clock() as Number).toLong() + delayMs
            while (true) {
                val left = end - (clock() as Number).toLong()
                if (left <= 0L) return
                onTick(left)
                delay(minOf(left, 1_000L))
            }
        }
    }

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanChain(hostname: String, chain: List<Any?>): List<Any?>

    abstract fun onFailure(reason: Int)

    abstract fun onTypefaceLoaded(typeface: Typeface, synchronous: Boolean)
}

/** A RIFF chunk's [id] and payload [size] in bytes, peeked from the input. */
class WavChunkHeader(@JvmField val id: Int, @JvmField val size: Long) {
    companion object {
        /** Peeks the 8 header bytes (id, little-endian size) without advancing the input's read position. */
        @JvmStatic
        fun peek(input: androidx.media3.extractor.ExtractorInput, scratch: androidx.media3.common.util.ParsableByteArray): WavChunkHeader {
            input.peekFully(scratch.data, 0, 8)
            scratch.setPosition(0)
            // The id is read big-endian so it compares directly with WavUtil's fourcc constants,
            // while the size is unsigned little-endian held in a Long, so values up to 4294967295
            // fit; scratch must hold at least 8 bytes.
            return WavChunkHeader(scratch.readInt(), scratch.readLittleEndianUnsignedInt())
        }
    }
}
