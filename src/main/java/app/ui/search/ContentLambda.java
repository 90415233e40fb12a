/*
 * Packs several unrelated one-argument callbacks into one Function1, where the kind fixed at
 * construction picks the body that invoke runs, and arg and extra carry the captured values cast
 * to whatever that body expects. The image-load kinds (0, 3, 4, 6, 10) configure an
 * ImageRequestBuilder and attach listeners. Kind 1 is a predicate over SearchKeyword, kind 2
 * reports a failed preview resolve on the VOD detail screen, and kind 8 turns an HTTP response
 * into a ServerConfig. Kind 9 fits a badge drawable into a TextView, kind 11 updates the debug
 * overlay IP line, and any other kind posts a retry countdown notice to the player. A wrong
 * pairing of kind and arg only fails when invoke runs, as a ClassCastException.
 */
package app.ui.search;

import com.dralera.client.R;
import app.login.MultiCaseLambda;

import app.vod.PosterHolder;
import app.vod.VodDetailSyncCoroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.badge.BadgeKind;
import app.badge.BadgeSpec;
import app.cache.ApiException;
import app.cache.ServerConfig;
import api.ApiService;
import app.image.CachePolicy;
import app.image.ImageRequestBuilder;
import app.databinding.ActivityVodDetailBinding;
import app.databinding.ItemVodCardBinding;
import app.handler.HandlerHolder;
import app.data.AppSettings;
import model.VodItem;
import okhttp3.Response;
import app.data.PlaybackTarget;
import app.result.TitleTransliterator;
import app.common.EventTracker;
import kotlin.math.MathKt;
import app.playback.DebugOverlayView;
import app.playback.PollState;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;


import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import org.json.JSONObject;

// Merged single-argument lambda; kind selects which body runs.
public final class ContentLambda extends Lambda implements Function1 {
    /**
     * Chooses the branch of invoke; it is set once in the constructor, so one instance always runs
     * the same body.
     */
    public final int kind;
    /**
     * First captured value, typed by kind: for example a GroupedPosterHolder for kind 0, the
     * keyword String for kind 1, the PlaybackTarget for kind 2, the ApiService for kind 8 and the
     * PlayerActivity for the default branch.
     */
    public final Object arg;
    /**
     * Second captured value, also typed by kind: the VodItem for kind 0, the expected normalized
     * label for kind 1, the VodDetailActivity for kind 2, the Runnable for kind 7, and a String
     * passed straight into ServerConfig for kind 8.
     */
    public final Object extra;

    /**
     * Argument order is (arg, kind, extra); super(1) records an arity of one for the Lambda base.
     */
    public ContentLambda(Object arg, int kind, Object extra) {
        super(1);
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p0) {
        // Used only by the kind 1 predicate.
        boolean matches;
        switch (kind) {
            case 0:
                // Kind 0: image load for a search result card; it attaches three listener
                // callbacks built around the GroupedPosterHolder, the last one also carrying the
                // VodItem, and leaves the cache policies at the builder's defaults.
                ImageRequestBuilder loadScope = (ImageRequestBuilder) p0;
                Intrinsics.checkNotNullParameter(loadScope, "$this$load");
                loadScope.listener(request -> new MultiCaseLambda(5, (GroupedPosterHolder) arg).invoke(), new BranchedLambda(0, (GroupedPosterHolder) arg), new BranchedCallback((VodItem) extra, 0, (GroupedPosterHolder) arg));
                return Unit.INSTANCE;
            case 1:
                SearchKeyword searchKeyword = (SearchKeyword) p0;
                Intrinsics.checkNotNullParameter(searchKeyword, "it");
                // Kind 1 predicate: an entry can match only when its keyword equals arg exactly;
                // only then is its secondary label checked against extra.
                if (!Intrinsics.areEqual(searchKeyword.keyword, (String) arg)) {
                    matches = false;
                } else {
                    matches = Intrinsics.areEqual(TitleNormalizer.normalize(searchKeyword.secondaryLabel), (String) extra);
                    // Net result once the keywords match: true when the normalized label equals
                    // extra (null equals null), or when the normalized label is null while extra
                    // is not; false when extra is null but the label normalizes to a value, or
                    // when both are non-null and differ. With extra "1999", labels normalizing to
                    // "1999" or to null match, and any other label does not.
                    if (!matches && ((String) extra == null || TitleNormalizer.normalize(searchKeyword.secondaryLabel) != null)) {
                        matches = false;
                    } else {
                        matches = true;
                    }
                }
                return matches;
            case 2:
                // Kind 2: failure handler for when a preview playback target cannot be resolved;
                // it logs and tracks the target, then leaves the detail screen showing an error
                // text instead of the loading view.
                Throwable error = (Throwable) p0;
                Intrinsics.checkNotNullParameter(error, "error");
                PlaybackTarget playbackTarget = (PlaybackTarget) arg;
                Log.w("BackTrace", "preview-resolve-failed target=" + playbackTarget, error);
                EventTracker.track(new TitleTransliterator("content_target", playbackTarget.toString()));
                // Only ApiException failures start VodDetailSyncCoroutine, on the activity's
                // lifecycle scope so that it is cancelled with the activity; every other error
                // only updates the UI below.
                ApiException apiException = error instanceof ApiException ? (ApiException) error : null;
                VodDetailActivity vodDetailActivity = (VodDetailActivity) extra;
                if (apiException != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(vodDetailActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodDetailSyncCoroutine(vodDetailActivity, apiException, null));
                }
                // The binding is read again before each use; if the activity never set it, this
                // throws the Kotlin uninitialized-property exception rather than a
                // NullPointerException.
                ActivityVodDetailBinding activityVodDetailBinding = vodDetailActivity.binding;
                if (activityVodDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                String message = error.getMessage();
                // Errors without a message fall back to the generic unavailable string resource.
                if (message == null) {
                    message = vodDetailActivity.getString(R.string.vod_start_unavailable);
                }
                activityVodDetailBinding.errorText.setText(message);
                ActivityVodDetailBinding activityVodDetailBinding2 = vodDetailActivity.binding;
                if (activityVodDetailBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // Hiding the loading view and showing the content view together makes the error
                // text visible; the poster loading overlay is dismissed last.
                activityVodDetailBinding2.loadingView.setVisibility(View.GONE);
                ActivityVodDetailBinding activityVodDetailBinding3 = vodDetailActivity.binding;
                if (activityVodDetailBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                activityVodDetailBinding3.contentView.setVisibility(View.VISIBLE);
                vodDetailActivity.hidePosterLoadingOverlay();
                return Unit.INSTANCE;
            case 3:
                // Kind 3: poster load for a PosterHolder with memory, network and disk caching all
                // enabled; only two callbacks are passed, and the second carries the String from
                // extra.
                ImageRequestBuilder loadScope2 = (ImageRequestBuilder) p0;
                Intrinsics.checkNotNullParameter(loadScope2, "$this$load");
                loadScope2.memoryCachePolicy = CachePolicy.ENABLED;
                loadScope2.networkCachePolicy = CachePolicy.ENABLED;
                loadScope2.diskCachePolicy = CachePolicy.ENABLED;
                ImageRequestBuilder.listener(loadScope2, new BranchedLambda(3, (PosterHolder) arg), new BranchedCallback((String) extra, 2, (PosterHolder) arg));
                return Unit.INSTANCE;
            case 4:
                // Kind 4: same caching as kind 3, but for an ItemVodCardBinding and with three
                // callbacks as in kind 0.
                ImageRequestBuilder loadScope3 = (ImageRequestBuilder) p0;
                Intrinsics.checkNotNullParameter(loadScope3, "$this$load");
                loadScope3.memoryCachePolicy = CachePolicy.ENABLED;
                loadScope3.networkCachePolicy = CachePolicy.ENABLED;
                loadScope3.diskCachePolicy = CachePolicy.ENABLED;
                loadScope3.listener(request -> new MultiCaseLambda(6, (ItemVodCardBinding) arg).invoke(), new BranchedLambda(4, (ItemVodCardBinding) arg), new BranchedCallback((String) extra, 3, (ItemVodCardBinding) arg));
                return Unit.INSTANCE;
            case 6:
                // Kind 6: calls getUniformIcons on the CorexHomeActivity in arg, then passes null
                // as the first listener, so only the CategoryItem callback is set.
                ImageRequestBuilder loadScope4 = (ImageRequestBuilder) p0;
                Intrinsics.checkNotNullParameter(loadScope4, "$this$load");
                ((CorexHomeActivity) arg).getUniformIcons();
                ImageRequestBuilder.listener(loadScope4, null, new BranchedLambda(5, (CategoryItem) extra));
                return Unit.INSTANCE;
            // Kind 7 ignores p0 and cancels the Runnable in extra on the holder's Handler; if that
            // Runnable is not pending, the call has no effect.
            case 7:
                ((HandlerHolder) arg).handler.removeCallbacks((Runnable) extra);
                return Unit.INSTANCE;
            case 8:
                // Kind 8: reads a failover lookup response, in which the body yields a backend
                // address plus optional tenant, API key and activation fields.
                Response httpResponse = (Response) p0;
                Intrinsics.checkNotNullParameter(httpResponse, "resp");
                // Responses outside 2xx abort with an IOException naming the status, e.g.
                // failover_http_503.
                if (!httpResponse.isSuccessful()) {
                    throw sneakyThrow(new IOException("failover_http_" + httpResponse.code()));
                }
                ResponseBody responseBody = httpResponse.body();
                String stringValue;
                try {
                    // A missing body is treated like an empty one, and the body string is trimmed
                    // before any parsing.
                    stringValue = responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                if (stringValue == null) {
                    stringValue = "";
                }
                String text = StringsKt.trim((CharSequence) stringValue).toString();
                ApiService vodStore = (ApiService) arg;
                String backend = text;
                vodStore.getClass();
                // A blank body skips all parsing and leaves backend empty.
                if (StringsKt.isBlank(text)) {
                    backend = "";
                } else {
                    Object objFailure;
                    // Parse failures are captured as a Result failure instead of thrown, so a body
                    // that is not a JSON object just yields a null jSONObject.
                    try {
                        objFailure = new JSONObject(text);
                    } catch (Throwable e) {
                        objFailure = ResultKt.createFailure(e);
                    }
                    JSONObject jSONObject = (JSONObject) (objFailure instanceof Result.Failure ? null : objFailure);
                    String value = jSONObject != null ? jSONObject.optString("data") : null;
                    Object jSONObject2 = "";
                    // The first non-blank value of data, domain, baseUrl and backendUrl wins, and
                    // optString turns non-string values into text; for example {"data":"
                    // ","domain":"D"} yields D because data is blank.
                    if (value != null && !StringsKt.isBlank(value)) {
                        if (jSONObject != null) {
                            String stringValue2 = jSONObject.optString("data");
                            if (stringValue2 != null) {
                                jSONObject2 = stringValue2;
                            }
                        }
                    } else {
                        String value2 = jSONObject != null ? jSONObject.optString("domain") : null;
                        if (value2 != null && !StringsKt.isBlank(value2)) {
                            if (jSONObject != null) {
                                String stringValue3 = jSONObject.optString("domain");
                                if (stringValue3 != null) {
                                    jSONObject2 = stringValue3;
                                }
                            }
                        } else {
                            String stringValue4 = jSONObject != null ? jSONObject.optString("baseUrl") : null;
                            if (stringValue4 != null && !StringsKt.isBlank(stringValue4)) {
                                if (jSONObject != null) {
                                    String stringValue5 = jSONObject.optString("baseUrl");
                                    if (stringValue5 != null) {
                                        jSONObject2 = stringValue5;
                                    }
                                }
                            } else {
                                String stringValue6 = jSONObject != null ? jSONObject.optString("backendUrl") : null;
                                if (stringValue6 == null || StringsKt.isBlank(stringValue6)) {
                                    // When no key is usable, including when the body is not a JSON
                                    // object, the whole trimmed body becomes the candidate; a body
                                    // of "abc" wrapped in quotes becomes abc after the quote strip
                                    // below.
                                    jSONObject2 = text;
                                } else if (jSONObject != null) {
                                    String stringValue7 = jSONObject.optString("backendUrl");
                                    if (stringValue7 != null) {
                                        jSONObject2 = stringValue7;
                                    }
                                }
                            }
                        }
                    }
                    backend = StringsKt.trim((CharSequence) (String) jSONObject2).toString();
                    // Drop surrounding quotes, then prefer a Base64-decoded value when there is one.
                    if (backend.length() >= 2 && StringsKt.startsWith(backend, "\"", false) && StringsKt.endsWith(backend, "\"", false)) {
                        backend = backend.substring(1, backend.length() - 1);
                    }
                    Object decodedValue;
                    try {
                        // Line breaks are removed before decoding with the DEFAULT flag; invalid
                        // Base64 throws and is caught here, and valid output is read as UTF-8 and
                        // trimmed.
                        byte[] bytes = Base64.decode(StringsKt.replace(StringsKt.replace(backend, "\n", "", false), "\r", "", false), 0);
                        Charset charset = Charsets.UTF_8;
                        decodedValue = StringsKt.trim((CharSequence) new String(bytes, charset)).toString();
                    } catch (Throwable e) {
                        decodedValue = ResultKt.createFailure(e);
                    }
                    if (decodedValue instanceof Result.Failure) {
                        decodedValue = "";
                    }
                    String str2 = (String) decodedValue;
                    // A failed or blank decode keeps the undecoded candidate.
                    if (!StringsKt.isBlank(str2)) {
                        backend = str2;
                    }
                }
                String strNormalizeBackend = ApiService.normalizeBackend(backend);
                // A blank normalized backend ends the call with
                // IllegalArgumentException("failover_backend_empty").
                if (!(!StringsKt.isBlank(strNormalizeBackend))) {
                    throw new IllegalArgumentException("failover_backend_empty".toString());
                }
                Object parsedConfig;
                try {
                    // The body is parsed a second time for the optional fields; if it is not a
                    // JSON object, the tenant slug, API key and activation code all end up empty.
                    parsedConfig = new JSONObject(text);
                } catch (Throwable e) {
                    parsedConfig = ResultKt.createFailure(e);
                }
                if (parsedConfig instanceof Result.Failure) {
                    parsedConfig = null;
                }
                JSONObject jSONObject4 = (JSONObject) parsedConfig;
                // Each optional field prefers its camelCase key and reads the snake_case key only
                // when the camelCase value is blank; optString gives "" for a missing key.
                String str3 = jSONObject4 != null ? jSONObject4.optString("tenantSlug") : null;
                if (str3 == null) {
                    str3 = "";
                }
                if (StringsKt.isBlank(str3)) {
                    String str4 = jSONObject4 != null ? jSONObject4.optString("tenant_slug") : null;
                    if (str4 != null) {
                        str3 = str4;
                    }
                }
                String strStrip = StringsKt.trim((CharSequence) str3).toString();
                String str5 = jSONObject4 != null ? jSONObject4.optString("appApiKey") : null;
                if (str5 == null) {
                    str5 = "";
                }
                if (StringsKt.isBlank(str5)) {
                    str5 = jSONObject4 != null ? jSONObject4.optString("app_api_key") : null;
                    if (str5 == null) {
                        str5 = "";
                    }
                }
                String strStrip2 = StringsKt.trim((CharSequence) str5).toString();
                String str6 = jSONObject4 != null ? jSONObject4.optString("activationCode") : null;
                if (str6 == null) {
                    str6 = "";
                }
                if (StringsKt.isBlank(str6)) {
                    str6 = jSONObject4 != null ? jSONObject4.optString("activation_code") : null;
                    if (str6 == null) {
                        str6 = "";
                    }
                }
                // All three optional fields are trimmed, and extra is passed unchanged as the last
                // ServerConfig argument.
                return new ServerConfig(strNormalizeBackend, strStrip, strStrip2, StringsKt.trim((CharSequence) str6).toString(), (String) extra);
            case 9:
                // Kind 9: puts a loaded badge drawable on the TextView in extra. When the badge is
                // a VOD bundle and compact badges are off, the text label is shown instead.
                Drawable drawable = (Drawable) p0;
                Intrinsics.checkNotNullParameter(drawable, "result");
                BadgeSpec badgeSpec = (BadgeSpec) arg;
                TextView textView = (TextView) extra;
                if (badgeSpec.kind != BadgeKind.VOD_BUNDLE || AppSettings.current().compactBadge) {
                    Resources resources = textView.getResources();
                    // Target height is 34dp in pixels, never below 24px: at density 3.0 it is
                    // 102px; at 0.5 it would be 17 and is raised to 24.
                    int iconHeight = MathKt.roundToInt(resources.getDisplayMetrics().density * 34.0f);
                    if (iconHeight < 24) {
                        iconHeight = 24;
                    }
                    Integer widthOrNull = Integer.valueOf(drawable.getIntrinsicWidth());
                    // A drawable without an intrinsic size reports -1, and a non-positive width or
                    // height falls back to the target height, so such a drawable is drawn square.
                    if (widthOrNull.intValue() <= 0) {
                        widthOrNull = null;
                    }
                    int intrinsicWidth = widthOrNull != null ? widthOrNull.intValue() : iconHeight;
                    Integer heightOrNull = Integer.valueOf(drawable.getIntrinsicHeight());
                    if (heightOrNull.intValue() <= 0) {
                        heightOrNull = null;
                    }
                    int intrinsicHeight = heightOrNull != null ? heightOrNull.intValue() : iconHeight;
                    // Width keeps the aspect ratio and is then held to at least 24px: a 100x50
                    // drawable at height 102 gets round(102 / 50 * 100) = 204.
                    int iconWidth = MathKt.roundToInt((float) iconHeight / intrinsicHeight * intrinsicWidth);
                    if (iconWidth < 24) {
                        iconWidth = 24;
                    }
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                    // The text is cleared and the padding zeroed so that only the icon shows at
                    // the start edge; setCompoundDrawablesRelative uses the bounds set just above.
                    textView.setText("");
                    textView.setCompoundDrawablePadding(0);
                    textView.setCompoundDrawablesRelative(drawable, null, null, null);
                } else {
                    // The label path also clears any compound drawable set earlier on this view.
                    textView.setText(badgeSpec.label);
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                return Unit.INSTANCE;
            case 10:
                // Kind 10: like kind 0, but for the history PosterHolder, with the String from
                // extra on the third callback.
                ImageRequestBuilder loadScope5 = (ImageRequestBuilder) p0;
                Intrinsics.checkNotNullParameter(loadScope5, "$this$load");
                loadScope5.listener(request -> new MultiCaseLambda(22, (app.history.PosterHolder) arg).invoke(), new BranchedLambda(7, (app.history.PosterHolder) arg), new BranchedCallback((String) extra, 7, (app.history.PosterHolder) arg));
                return Unit.INSTANCE;
            case 11:
                // Kind 11: runs when the public IP lookup throws; the overlay shows the formatted
                // IP state through one string resource, or a fallback resource when format()
                // returns null.
                IOException lookupError = (IOException) p0;
                Intrinsics.checkNotNullParameter(lookupError, "error");
                Log.w("DebugBufferOverlay", "Public IP lookup failed", lookupError);
                DebugOverlayView debugOverlayView = (DebugOverlayView) arg;
                Context context = (Context) extra;
                String ipText = debugOverlayView.publicIpState.format();
                String ipLabel = null;
                if (ipText == null || (ipLabel = context.getString(R.string.lb_playback_controls_fast_forward_multiplier, ipText)) == null) {
                    ipLabel = context.getString(R.string.lb_playback_controls_fast_forward);
                }
                debugOverlayView.ipView.setText(ipLabel);
                // Yellow marks a state whose count is above 1.
                debugOverlayView.ipView.setTextColor(debugOverlayView.publicIpState.count > 1 ? Color.YELLOW : Color.WHITE);
                return Unit.INSTANCE;
            default:
                // Any other kind, including 5: p0 is divided by 1000 and rounded up, so 2500 gives
                // 3 and 2000 gives 2, and is shown with extra as a retry notice; low-frequency
                // polling selects the slow notice resource.
                String string = ((PlayerActivity) arg).getString(((PlayerActivity) arg).playbackRetryPolicy.pollState == PollState.LOW_FREQUENCY ? R.string.kt_player_retry_notice_slow : R.string.kt_player_retry_notice, (String) extra, (Number) Long.valueOf((((Number) p0).longValue() % 1000 > 0 ? 1 : 0) + (((Number) p0).longValue() / 1000)));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ((PlayerActivity) arg).showPlaybackNotice(string);
                return Unit.INSTANCE;
        }
    }

    // Lets a checked exception escape invoke(), which declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of type erasure, so the exception is rethrown as it is;
        // callers write throw sneakyThrow(...) so that the compiler sees the branch end.
        throw (T) thrown;
    }
}
