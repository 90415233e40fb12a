/*
 * Runs one of many unrelated callbacks, casting the stored target to whatever type the selected
 * case expects. Some cases cause UI side effects: finishing a login screen, showing poster
 * placeholders, a toast, or opening live view. Others build and return an object: view-model
 * factories, an upgrade controller, a compiled SQLite statement, stored credentials or a language
 * label map. The rest cancel an HTTP call, a coroutine context's job or a pending broadcast. Both
 * fields are final and target is cast afresh on each invoke(), so one instance can run any number
 * of times.
 */
package app.login;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.Call;

import app.auth.Credentials;
import app.billing.AuthViewModel;
import app.billing.BillingViewModelLambda;
import app.billing.CrossPlatformLoginController;
import app.billing.MacAddressNormalizer;
import app.cache.CacheEntry;
import app.contentcache.CacheRequest;
import app.data.AppPreferences;
import app.ipc.KtvSong;
import app.databinding.ItemVodCardBinding;
import app.epg.EpgViewModelInitializer;
import app.epg.EpgViewModel;
import app.history.PosterHolder;
import app.belroria.SettingsPrefs;
import app.belroria.UpgradeController;
import app.belroria.UpgradePrompt;
import app.ui.search.RemoteKeyDispatcher;
import app.ui.search.SearchItemBinding;
import app.vod.VodPlaybackUtils;
import ktv.QueueStore;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralera.client.data.cache.ContentCacheDatabase;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.itv.AuroraHotActivity;
import com.dralera.client.ui.itv.HtmaxHomeActivity;
import com.dralera.client.ui.ktv.KtvPlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.me.MeFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Several no-argument lambda bodies share this class; caseId selects which one runs.
public final class MultiCaseLambda extends Lambda<Object> implements Function0<Object> {
    public final Object target;
    /**
     * Any value not matched by a case, including negatives and values above 23, reaches the
     * default branch, which returns null.
     */
    public final int caseId;

    /**
     * caseId must match a case below, and target must be of the type that case casts to; a target
     * of the wrong type throws ClassCastException only when invoke() runs.
     */
    public MultiCaseLambda(int caseId, Object target) {
        super(0);
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                // Stops the loading progress animation first, then finishes the activity.
                ItvLoginActivity itvLoginActivity = (ItvLoginActivity) this.target;
                itvLoginActivity.stopLoadingProgressAnimation();
                itvLoginActivity.finish();
                return Unit.INSTANCE;
            case 1:
                // Returns null when the context has no such service or it is not an
                // InputMethodManager.
                Object systemService = ((EditText) this.target).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService instanceof InputMethodManager) {
                    return (InputMethodManager) systemService;
                }
                return null;
            case 2:
                CrossPlatformLoginController crossPlatformLoginController = (CrossPlatformLoginController) this.target;
                // With the default start mode the job is scheduled at once on the IO dispatcher
                // inside the controller's scope. The returned Deferred lets callers await the
                // MacAddressNormalizer result, and cancelling that scope cancels the job.
                return BuildersKt.async(crossPlatformLoginController.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new MacAddressNormalizer(crossPlatformLoginController, null));
            case 3:
                // Builds a view-model factory with a single initializer that creates AuthViewModel
                // through BillingViewModelLambda case 2, bound to the MeFragment.
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                MeFragment meFragment = (MeFragment) this.target;
                BillingViewModelLambda billingViewModelLambda = new BillingViewModelLambda(meFragment, 2);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(AuthViewModel.class), billingViewModelLambda);
                return builder.build();
            case 4:
                // Resolves each resource id in languageLabels to text in the locale from
                // SettingsPrefs.wrapLocale, keeping the keys, then adds a "lang" entry with that
                // locale's language tag. For example, {a -> id1} becomes {a -> text of id1, lang
                // -> the tag}.
                Map map = RemoteKeyDispatcher.languageLabels;
                Context context = (Context) this.target;
                Context wrapLocale = SettingsPrefs.wrapLocale(context);
                // Sizes the map for the entry count, so copying all labels does not trigger a
                // resize.
                int mapCapacity = MapsKt.mapCapacity(map.size());
                LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    linkedHashMap.put(entry.getKey(), wrapLocale.getString(((Number) entry.getValue()).intValue()));
                }
                String languageTag = wrapLocale.getResources().getConfiguration().locale.toLanguageTag();
                Pair pair = new Pair("lang", languageTag);
                Map labels;
                // An empty source gives a map holding only "lang". Otherwise the copy keeps
                // insertion order with "lang" added last, and an existing "lang" key keeps its
                // position but takes the tag as its value.
                if (linkedHashMap.isEmpty()) {
                    labels = MapsKt.mapOf(pair);
                } else {
                    LinkedHashMap copy = new LinkedHashMap(linkedHashMap);
                    copy.put("lang", languageTag);
                    labels = copy;
                }
                return labels;
            case 5:
                // checkNotNullExpressionValue throws NullPointerException if the binding's
                // ivPoster is null; otherwise the poster view shows the placeholder image.
                ImageView imageView = ((app.ui.search.GroupedPosterHolder) this.target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return Unit.INSTANCE;
            case 6:
                // Same placeholder step as case 5, but on a bare card binding rather than a
                // holder.
                ImageView imageView2 = ((ItemVodCardBinding) this.target).ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView2, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView2);
                return Unit.INSTANCE;
            case 7:
                // An image loader's internal request callbacks (no project code creates this case).
                return Unit.INSTANCE;
            case 8:
                ((Call) this.target).cancel();
                return Unit.INSTANCE;
            case 9:
                // A lifecycle library's internal scope lookup (no project code creates this case).
                return null;
            case 10:
                // Toast.makeText needs a thread with a Looper, so this case has to run on the
                // activity's main thread.
                Toast.makeText((AuroraHotActivity) this.target, "网络不稳定，正在重试", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            case 11:
                ((HtmaxHomeActivity) this.target).openLive();
                return Unit.INSTANCE;
            case 12:
                // Returns the target unchanged, so this case acts as a constant supplier.
                return this.target;
            case 13:
                // The content-cache database's internal backend lookup (a database library's internals, no project
                // code creates this case).
                return null;
            case 14:
                // Hands back the entry's payload field as is, null included.
                return ((CacheEntry) this.target).payload;
            case 15:
                // Credentials are built only when a token is stored. A null or blank token, or the
                // literal text "null", returns null. For example, a stored token "null" returns
                // null even if a username and password are saved.
                AppPreferences appPreferences = (AppPreferences) this.target;
                String token = appPreferences.getToken();
                if (token != null) {
                    if (StringsKt.isBlank(token) || token.equals("null")) {
                        token = null;
                    }
                    if (token != null) {
                        return new Credentials(appPreferences.getUsername(), appPreferences.getPassword(), appPreferences.getServer(), token);
                    }
                }
                return null;
            case 16:
                Application application = (Application) this.target;
                // Reads the application's saved language setting and returns its value.
                return SettingsPrefs.getLanguage(application).value;
            case 17:
                ((BroadcastReceiver.PendingResult) this.target).finish();
                return Unit.INSTANCE;
            case 18:
                CacheRequest cacheRequest = (CacheRequest) this.target;
                // Treats the request key as SQL and compiles it on the writable database. The two
                // asserts first run the database's checks against main-thread access and
                // suspending transactions, so this case belongs on a background thread.
                String key = cacheRequest.getKey();
                ContentCacheDatabase contentCacheDatabase = cacheRequest.database;
                contentCacheDatabase.assertNotMainThread();
                contentCacheDatabase.assertNotSuspendingTransaction();
                return contentCacheDatabase.getOpenHelper().getWritableDatabase().compileStatement(key);
            case 19:
                UpgradePrompt upgradePrompt = (UpgradePrompt) this.target;
                // Each invoke() creates a new UpgradeController for the prompt's activity; nothing
                // is cached.
                return new UpgradeController(upgradePrompt.activity);
            case 20:
                // Cancels the context's Job without a cause; a context holding no Job is left
                // unchanged.
                JobKt.cancel((CoroutineContext) this.target, null);
                return Unit.INSTANCE;
            case 21:
                InitializerViewModelFactoryBuilder builder2 = new InitializerViewModelFactoryBuilder();
                EpgActivity epgActivity = (EpgActivity) this.target;
                // Mirrors case 3, registering EpgViewModelInitializer case 1 for EpgViewModel
                // instead.
                EpgViewModelInitializer initializer = new EpgViewModelInitializer(epgActivity, 1);
                builder2.addInitializer(Reflection.getOrCreateKotlinClass(EpgViewModel.class), initializer);
                return builder2.build();
            case 22:
                // Same placeholder step as cases 5 and 6, applied to a history poster holder.
                ImageView imageView3 = ((PosterHolder) this.target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView3, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView3);
                return Unit.INSTANCE;
            case 23:
                KtvPlayerActivity ktvPlayerActivity = (KtvPlayerActivity) this.target;
                // An unset store throws UninitializedPropertyAccessException naming "store", so
                // this case must run only after the activity has assigned it; the throw after it
                // is never reached.
                QueueStore queueStore = ktvPlayerActivity.store;
                if (queueStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                KtvSong queueItem = CollectionsKt.firstOrNull(queueStore.queue.songs);
                // When the id of the first queued song differs from playingId, playback restarts
                // with playCurrent(false). An empty result counts as a null id. Otherwise only the
                // queue info is redrawn.
                if (!Intrinsics.areEqual(queueItem != null ? Long.valueOf(queueItem.id) : null, ktvPlayerActivity.playingId)) {
                    ktvPlayerActivity.playCurrent(false);
                } else {
                    ktvPlayerActivity.renderQueueInfo();
                }
                return Unit.INSTANCE;
            default:
                // A database library's internal open-helper factory (no project code creates this case).
                return null;
        }
    }
}
