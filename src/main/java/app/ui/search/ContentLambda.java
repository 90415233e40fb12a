package app.ui.search;

import app.login.MultiCaseLambda;
import actions.PlaybackRetryPhase;

import vod.PosterHolder;
import app.vod.VodDetailSyncCoroutine;

import I3.f_2;
import I3.l_2;

import W3.h_2;
import W3.i;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.T_2;

import app.badge.BadgeKind;
import app.badge.BadgeSpec;
import app.cache.ApiException;
import app.cache.ServerConfig;
import app.cache.VodStore;
import app.coroutines.CoroutineBuilders;
import app.coroutines.scope.LoadScope;
import app.coroutines.scope.LoadState;
import app.coroutines.scope.BlockTask;
import app.coroutines.scope.ResetTask;
import app.coroutines.scope.RetryHost;
import app.databinding.ActivityVodDetailBinding;
import app.databinding.ItemVodCardBinding;
import app.handler.HandlerHolder;
import app.model.AppSettings;
import app.model.VodItem;
import app.net.HttpResponse;
import app.player.PlaybackTarget;
import app.request.LoadRequest;
import app.request.RequestFlag;
import app.callbacks.ActionCallback;
import app.callbacks.ErrorMessageProvider;
import app.result.TitleTransliterator;
import app.common.EventTracker;
import app.text.StringHelper;
import app.text.TextUtils2;
import app.ui.DimensionHelper;
import app.playback.DebugOverlayView;
import app.playback.PollState;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import e4.a_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import o4.B_2;

import org.json.JSONObject;

// Merged single-argument lambda; kind selects which body runs.
public final class ContentLambda extends i implements ErrorMessageProvider {
    /**
     * Meaning of arg and extra depends on kind; each case casts them to its own types, so a
     * mismatched pair throws ClassCastException when invoked.
     */
    public final int kind;
    public final Object arg;
    public final Object extra;

    public ContentLambda(Object obj, int kind, Object obj2) {
        super(1);
        this.kind = kind;
        this.arg = obj;
        this.extra = obj2;
    }

    @Override
    public final Object invoke(Object p0) {
        boolean booleanValue;
        switch (kind) {
            case 0:
                LoadScope loadScope = (LoadScope) p0;
                h_2.e(loadScope, "$this$load");
                // Poster load for a search result card; the card holder and the item are passed to
                // the success, error and completion handlers.
                loadScope.load(new MultiCaseLambda(5, (GroupedPosterHolder) arg), new BranchedLambda(0, (GroupedPosterHolder) arg), new BranchedCallback((VodItem) extra, 0, (GroupedPosterHolder) arg));
                return l_2.a;
            case 1:
                SearchKeyword searchKeyword = (SearchKeyword) p0;
                h_2.e(searchKeyword, "it");
                // An entry matches when its keyword equals arg and its normalized secondary label
                // equals extra. A label that normalizes to null also matches any non-null extra.
                if (!h_2.a(searchKeyword.keyword, (String) arg)) {
                    booleanValue = false;
                } else {
                    booleanValue = h_2.a(TitleNormalizer.normalize(searchKeyword.secondaryLabel), (String) extra);
                    // Here a mismatch is kept only when extra is null or the label normalized to
                    // something, so only the null-label-versus-non-null-extra case flips to true.
                    if (!booleanValue && ((String) extra == null || TitleNormalizer.normalize(searchKeyword.secondaryLabel) != null)) {
                        booleanValue = false;
                    } else {
                        booleanValue = true;
                    }
                }
                return booleanValue;
            case 2:
                Throwable th = (Throwable) p0;
                h_2.e(th, "error");
                // Failure path for resolving a preview target: log it, track it, then swap the
                // loading view for the content view showing the error.
                PlaybackTarget playbackTarget = (PlaybackTarget) arg;
                Log.w("BackTrace", "preview-resolve-failed target=" + playbackTarget, th);
                EventTracker.track(new TitleTransliterator("content_target", playbackTarget.toString()));
                ApiException apiException = th instanceof ApiException ? (ApiException) th : null;
                VodDetailActivity vodDetailActivity = (VodDetailActivity) extra;
                // Only ApiException failures start the detail sync; other errors just update the
                // UI below.
                if (apiException != null) {
                    CoroutineBuilders.launch(T_2.f(vodDetailActivity), null, null, new VodDetailSyncCoroutine(vodDetailActivity, apiException, null), 3);
                }
                ActivityVodDetailBinding activityVodDetailBinding = vodDetailActivity.binding;
                // The binding must be set before this callback runs; if it is not, this throws
                // instead of updating the UI.
                if (activityVodDetailBinding == null) {
                    h_2.r("b");
                    throw null;
                }
                String message = th.getMessage();
                // Exceptions without a message fall back to a generic string resource, so the
                // error text is never set to null.
                if (message == null) {
                    message = vodDetailActivity.getString(2131952513);
                }
                activityVodDetailBinding.errorText.setText(message);
                ActivityVodDetailBinding activityVodDetailBinding2 = vodDetailActivity.binding;
                if (activityVodDetailBinding2 == null) {
                    h_2.r("b");
                    throw null;
                }
                activityVodDetailBinding2.loadingView.setVisibility(8);
                ActivityVodDetailBinding activityVodDetailBinding3 = vodDetailActivity.binding;
                if (activityVodDetailBinding3 == null) {
                    h_2.r("b");
                    throw null;
                }
                activityVodDetailBinding3.contentView.setVisibility(0);
                vodDetailActivity.hidePosterLoadingOverlay();
                return l_2.a;
            case 3:
                LoadScope loadScope2 = (LoadScope) p0;
                h_2.e(loadScope2, "$this$load");
                // Cache, network and retry are all switched on before load starts, so the request
                // is built with every policy enabled.
                loadScope2.cachePolicy = RequestFlag.ENABLED;
                loadScope2.networkPolicy = RequestFlag.ENABLED;
                loadScope2.retryPolicy = RequestFlag.ENABLED;
                LoadScope.loadWith(loadScope2, new BranchedLambda(3, (PosterHolder) arg), new BranchedCallback((String) extra, 2, (PosterHolder) arg), 1);
                return l_2.a;
            case 4:
                LoadScope loadScope3 = (LoadScope) p0;
                h_2.e(loadScope3, "$this$load");
                loadScope3.cachePolicy = RequestFlag.ENABLED;
                loadScope3.networkPolicy = RequestFlag.ENABLED;
                loadScope3.retryPolicy = RequestFlag.ENABLED;
                loadScope3.load(new MultiCaseLambda(6, (ItemVodCardBinding) arg), new BranchedLambda(4, (ItemVodCardBinding) arg), new BranchedCallback((String) extra, 3, (ItemVodCardBinding) arg));
                return l_2.a;
            case 5:
                ActionCallback block = (ActionCallback) p0;
                h_2.e(block, "block");
                PlaybackRetryPhase playbackRetryPhase = ((RetryHost) arg).phase;
                LoadState loadState = ((LoadRequest) extra).state;
                playbackRetryPhase.getClass();
                h_2.e(loadState, "state");
                // The reference holds the registration returned by register below; it starts empty
                // because the task is submitted before that registration exists.
                AtomicReference atomicReference = new AtomicReference(null);
                BlockTask blockTask = new BlockTask(loadState, block);
                FutureTask futureTask = new ResetTask(atomicReference, blockTask);
                ((ThreadPoolExecutor) playbackRetryPhase.executor).execute(futureTask);
                // Registration happens only after execute, so the task can already have finished
                // by now.
                atomicReference.set(loadState.register(new ActionDispatcher(futureTask, 4, playbackRetryPhase)));
                // When the task finished first, the registration is taken with getAndSet(null) and
                // invoked here. Clearing it ensures this path runs it at most once.
                if (futureTask.isDone()) {
                    ActionCallback actionCallback = (ActionCallback) atomicReference.getAndSet(null);
                    if (actionCallback != null) {
                        actionCallback.invoke();
                    }
                }
                return l_2.a;
            case 6:
                LoadScope loadScope4 = (LoadScope) p0;
                h_2.e(loadScope4, "$this$load");
                ((CorexHomeActivity) arg).getUniformIcons();
                // Only a completion handler is supplied here; no success lambda is passed.
                LoadScope.loadWith(loadScope4, null, new BranchedLambda(5, (CategoryItem) extra), 3);
                return l_2.a;
            case 7:
                ((HandlerHolder) arg).handler.removeCallbacks((Runnable) extra);
                return l_2.a;
            case 8:
                HttpResponse httpResponse = (HttpResponse) p0;
                h_2.e(httpResponse, "resp");
                // Any non-success status fails the call, e.g. a 503 response raises IOException
                // "failover_http_503" through sneakyThrow.
                if (!httpResponse.isSuccessful()) {
                    throw sneakyThrow(new IOException("failover_http_" + httpResponse.code));
                }
                B_2 responseBody = httpResponse.body;
                String stringValue = responseBody != null ? responseBody.t() : null;
                if (stringValue == null) {
                    // A missing body is treated as empty text, which leads to the
                    // "failover_backend_empty" failure below.
                    stringValue = "";
                }
                String text = StringHelper.strip(stringValue).toString();
                VodStore vodStore = (VodStore) arg;
                String backend = text;
                vodStore.getClass();
                // Backend lookup order: "data", then "domain", "baseUrl", "backendUrl". The first
                // non-blank value wins; if none is found, or the body is not JSON, the whole body
                // text is used.
                if (TextUtils2.isBlank(text)) {
                    backend = "";
                } else {
                    Object objFailure;
                    try {
                        objFailure = new JSONObject(text);
                    } catch (Throwable e) {
                        objFailure = h_2.m(e);
                    }
                    JSONObject jSONObject = (JSONObject) (objFailure instanceof f_2 ? null : objFailure);
                    // org.json optString returns "" for a missing key, so the null checks here
                    // only matter when the body did not parse.
                    String value = jSONObject != null ? jSONObject.optString("data") : null;
                    Object jSONObject2 = "";
                    if (value != null && !TextUtils2.isBlank(value)) {
                        if (jSONObject != null) {
                            String stringValue2 = jSONObject.optString("data");
                            if (stringValue2 != null) {
                                jSONObject2 = stringValue2;
                            }
                        }
                    } else {
                        String value2 = jSONObject != null ? jSONObject.optString("domain") : null;
                        if (value2 != null && !TextUtils2.isBlank(value2)) {
                            if (jSONObject != null) {
                                String stringValue3 = jSONObject.optString("domain");
                                if (stringValue3 != null) {
                                    jSONObject2 = stringValue3;
                                }
                            }
                        } else {
                            String stringValue4 = jSONObject != null ? jSONObject.optString("baseUrl") : null;
                            if (stringValue4 != null && !TextUtils2.isBlank(stringValue4)) {
                                if (jSONObject != null) {
                                    String stringValue5 = jSONObject.optString("baseUrl");
                                    if (stringValue5 != null) {
                                        jSONObject2 = stringValue5;
                                    }
                                }
                            } else {
                                String stringValue6 = jSONObject != null ? jSONObject.optString("backendUrl") : null;
                                if (stringValue6 == null || TextUtils2.isBlank(stringValue6)) {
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
                    backend = StringHelper.strip((String) jSONObject2).toString();
                    // Drop surrounding quotes, then prefer a Base64-decoded value when there is one.
                    if (backend.length() >= 2 && StringHelper.startsWith(backend, "\"") && StringHelper.endsWith(backend, "\"")) {
                        backend = backend.substring(1, backend.length() - 1);
                    }
                    Object decodedValue;
                    try {
                        // Line breaks are removed before decoding. Any value that decodes without
                        // error to non-blank text replaces the plain value, so an encoded backend
                        // takes precedence.
                        byte[] bytes = Base64.decode(TextUtils2.replace(TextUtils2.replace(backend, "\n", ""), "\r", ""), 0);
                        Charset charset = a_2.a;
                        decodedValue = StringHelper.strip(new String(bytes, charset)).toString();
                    } catch (Throwable e) {
                        decodedValue = h_2.m(e);
                    }
                    // A decode failure becomes "", which keeps the undecoded backend.
                    if (decodedValue instanceof f_2) {
                        decodedValue = "";
                    }
                    String str2 = (String) decodedValue;
                    if (!TextUtils2.isBlank(str2)) {
                        backend = str2;
                    }
                }
                String strNormalizeBackend = VodStore.normalizeBackend(backend);
                // The normalized backend must be non-blank; otherwise the whole response is
                // rejected.
                if (!(!TextUtils2.isBlank(strNormalizeBackend))) {
                    throw new IllegalArgumentException("failover_backend_empty".toString());
                }
                Object parsedConfig;
                // The body is parsed again for credentials. A non-JSON body still yields a config,
                // with empty tenant, key and activation code.
                try {
                    parsedConfig = new JSONObject(text);
                } catch (Throwable e) {
                    parsedConfig = h_2.m(e);
                }
                if (parsedConfig instanceof f_2) {
                    parsedConfig = null;
                }
                JSONObject jSONObject4 = (JSONObject) parsedConfig;
                // camelCase keys are read first; the snake_case key is used only when that value
                // is blank.
                String str3 = jSONObject4 != null ? jSONObject4.optString("tenantSlug") : null;
                if (str3 == null) {
                    str3 = "";
                }
                if (TextUtils2.isBlank(str3)) {
                    String str4 = jSONObject4 != null ? jSONObject4.optString("tenant_slug") : null;
                    if (str4 != null) {
                        str3 = str4;
                    }
                }
                String strStrip = StringHelper.strip(str3).toString();
                String str5 = jSONObject4 != null ? jSONObject4.optString("appApiKey") : null;
                if (str5 == null) {
                    str5 = "";
                }
                if (TextUtils2.isBlank(str5)) {
                    str5 = jSONObject4 != null ? jSONObject4.optString("app_api_key") : null;
                    if (str5 == null) {
                        str5 = "";
                    }
                }
                String strStrip2 = StringHelper.strip(str5).toString();
                String str6 = jSONObject4 != null ? jSONObject4.optString("activationCode") : null;
                if (str6 == null) {
                    str6 = "";
                }
                if (TextUtils2.isBlank(str6)) {
                    str6 = jSONObject4 != null ? jSONObject4.optString("activation_code") : null;
                    if (str6 == null) {
                        str6 = "";
                    }
                }
                // extra is passed through unchanged as the last config field.
                return new ServerConfig(strNormalizeBackend, strStrip, strStrip2, StringHelper.strip(str6).toString(), (String) extra);
            case 9:
                Drawable drawable = (Drawable) p0;
                h_2.e(drawable, "result");
                BadgeSpec badgeSpec = (BadgeSpec) arg;
                TextView textView = (TextView) extra;
                // Icon mode applies to every badge kind except VOD_BUNDLE, and to VOD_BUNDLE as
                // well when the compact setting is on. Otherwise the label text is shown and
                // drawables are cleared.
                if (badgeSpec.kind != BadgeKind.VOD_BUNDLE || AppSettings.current().compactBadge) {
                    Resources resources = textView.getResources();
                    // Icon height is 34dp in pixels with a floor of 24px. For example, at density
                    // 2.0 this gives 68.
                    int iRoundToInt = DimensionHelper.roundToInt(resources.getDisplayMetrics().density * 34.0f);
                    if (iRoundToInt < 24) {
                        iRoundToInt = 24;
                    }
                    Integer numValueOf = Integer.valueOf(drawable.getIntrinsicWidth());
                    // A non-positive intrinsic size falls back to the target height, so an unsized
                    // drawable is drawn square.
                    if (numValueOf.intValue() <= 0) {
                        numValueOf = null;
                    }
                    int iIntValue = numValueOf != null ? numValueOf.intValue() : iRoundToInt;
                    Integer numValueOf2 = Integer.valueOf(drawable.getIntrinsicHeight());
                    if (numValueOf2.intValue() <= 0) {
                        numValueOf2 = null;
                    }
                    int iIntValue2 = numValueOf2 != null ? numValueOf2.intValue() : iRoundToInt;
                    // Width keeps the drawable's aspect ratio at the target height, e.g. 200x100
                    // intrinsic at height 68 gives 136. It has the same 24px floor.
                    int iRoundToInt2 = DimensionHelper.roundToInt((float) iRoundToInt / iIntValue2 * iIntValue);
                    if (iRoundToInt2 < 24) {
                        iRoundToInt2 = 24;
                    }
                    drawable.setBounds(0, 0, iRoundToInt2, iRoundToInt);
                    // Text and padding are cleared so only the icon occupies the badge.
                    textView.setText("");
                    textView.setCompoundDrawablePadding(0);
                    textView.setCompoundDrawablesRelative(drawable, null, null, null);
                } else {
                    textView.setText(badgeSpec.label);
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                return l_2.a;
            case 10:
                LoadScope loadScope5 = (LoadScope) p0;
                h_2.e(loadScope5, "$this$load");
                loadScope5.load(new MultiCaseLambda(22, (app.history.PosterHolder) arg), new BranchedLambda(7, (app.history.PosterHolder) arg), new BranchedCallback((String) extra, 7, (app.history.PosterHolder) arg));
                return l_2.a;
            case 11:
                IOException iOException = (IOException) p0;
                h_2.e(iOException, "error");
                Log.w("DebugBufferOverlay", "Public IP lookup failed", iOException);
                DebugOverlayView debugOverlayView = (DebugOverlayView) arg;
                Context context = (Context) extra;
                String ipText = debugOverlayView.publicIpState.format();
                String ipLabel = null;
                // The last known public IP is shown when one is formatted; otherwise a
                // not-available string is shown.
                if (ipText == null || (ipLabel = context.getString(2131951771, ipText)) == null) {
                    ipLabel = context.getString(2131951770);
                }
                debugOverlayView.ipView.setText(ipLabel);
                // -256 is Color.YELLOW and -1 is Color.WHITE. Yellow marks a state whose count is
                // above 1.
                debugOverlayView.ipView.setTextColor(debugOverlayView.publicIpState.count > 1 ? -256 : -1);
                return l_2.a;
            default:
                // p0 is milliseconds, rounded up to whole seconds: 1500 gives 2, 2000 gives 2, 0
                // gives 0. Low-frequency polling selects a different message resource.
                String string = ((PlayerActivity) arg).getString(((PlayerActivity) arg).playbackRetryPolicy.pollState == PollState.LOW_FREQUENCY ? 2131952341 : 2131952339, (String) extra, (Number) Long.valueOf((((Number) p0).longValue() % 1000 > 0 ? 1 : 0) + (((Number) p0).longValue() / 1000)));
                h_2.d(string, "getString(...)");
                ((PlayerActivity) arg).showPlaybackNotice(string);
                return l_2.a;
        }
    }

    // Lets a checked exception escape invoke(), which declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
