package app.login;

import app.auth.Credentials;
import app.billing.AuthViewModel;
import app.billing.BillingViewModelLambda;
import app.billing.CrossPlatformLoginController;
import app.billing.MacAddressNormalizer;
import app.cache.CacheEntry;
import app.contentcache.CacheBackendLambda;
import app.contentcache.CacheRequest;
import app.data.AppPreferences;
import app.data.CacheStore;
import app.data.QueueItem;
import app.databinding.ItemVodCardBinding;
import app.epg.EpgLambda;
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
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
public final class MultiCaseLambda extends W3.i implements V3.a_2 {
    public final Object target;
    public final int caseId;

    /**
     * caseId must match a case below, and target must be of the type that case casts to; a target
     * of the wrong type throws ClassCastException only when d() runs.
     */
    public MultiCaseLambda(int caseId, Object target) {
        super(0);
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object d() {
        // Any caseId other than 0 to 23, negatives included, runs the default branch.
        switch (caseId) {
            case 0:
                ItvLoginActivity itvLoginActivity = (ItvLoginActivity) this.target;
                itvLoginActivity.stopLoadingProgressAnimation();
                itvLoginActivity.finish();
                return I3.l_2.a;
            case 1:
                // Gives null instead of throwing when the service is missing or of another type.
                Object systemService = ((EditText) this.target).getContext().getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    return (InputMethodManager) systemService;
                }
                return null;
            case 2:
                CrossPlatformLoginController crossPlatformLoginController = (CrossPlatformLoginController) this.target;
                return f4.C_2.c(crossPlatformLoginController.scope, f4.L_2.b, new MacAddressNormalizer(crossPlatformLoginController, null), 2);
            case 3:
                j0.d_2 builder = new j0.d_2(0);
                MeFragment meFragment = (MeFragment) this.target;
                BillingViewModelLambda billingViewModelLambda = new BillingViewModelLambda(meFragment, 2);
                builder.a(W3.p_2.a(AuthViewModel.class), billingViewModelLambda);
                return builder.b();
            case 4:
                Handler handler = RemoteKeyDispatcher.handler;
                Map map = RemoteKeyDispatcher.languageLabels;
                boolean debug = SettingsPrefs.debug;
                Context context = (Context) this.target;
                Context wrapLocale = SettingsPrefs.wrapLocale(context);
                int mapCapacity = J3.y_2.c0(map.size());
                LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Each label value must be a Number holding a string resource id; it is
                    // resolved in the locale-wrapped context, not the original one.
                    linkedHashMap.put(entry.getKey(), wrapLocale.getString(((Number) entry.getValue()).intValue()));
                }
                // The tag comes from the wrapped context's configuration, so it matches the
                // strings resolved above.
                String languageTag = wrapLocale.getResources().getConfiguration().locale.toLanguageTag();
                I3.e_2 pair = new I3.e_2("lang", languageTag);
                Map labels;
                // A non-empty map gets "lang" added last. For example, one label gives two
                // entries, the label and then "lang". If the map already has a "lang" key, its
                // value is replaced but keeps its place in iteration order.
                if (linkedHashMap.isEmpty()) {
                    labels = J3.y_2.d0(pair);
                } else {
                    LinkedHashMap copy = new LinkedHashMap(linkedHashMap);
                    copy.put("lang", languageTag);
                    labels = copy;
                }
                return labels;
            case 5:
                ImageView imageView = (ImageView) ((SearchItemBinding) this.target).binding.ivPoster;
                W3.h_2.d(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return I3.l_2.a;
            case 6:
                ImageView imageView2 = (ImageView) ((ItemVodCardBinding) this.target).ivPoster;
                W3.h_2.d(imageView2, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView2);
                return I3.l_2.a;
            case 7:
                M1.b_2 loadRequest = (M1.b_2) this.target;
                V3.a_2 actionCallback = loadRequest.f;
                // Runs f before i, and each is skipped when null.
                if (actionCallback != null) {
                    actionCallback.d();
                }
                V3.a_2 actionCallback2 = loadRequest.i;
                if (actionCallback2 != null) {
                    actionCallback2.d();
                }
                return I3.l_2.a;
            case 8:
                ((o4.x_2) this.target).a();
                return I3.l_2.a;
            case 9:
                return androidx.lifecycle.T_2.g((androidx.lifecycle.c0_2) this.target);
            case 10:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText((AuroraHotActivity) this.target, "网络不稳定，正在重试", 0).show();
                return I3.l_2.a;
            case 11:
                ((HtmaxHomeActivity) this.target).openLive();
                return I3.l_2.a;
            case 12:
                // Returns target as it is.
                return this.target;
            case 13:
                return new CacheBackendLambda(((CacheStore) this.target).backend, 2);
            case 14:
                return ((CacheEntry) this.target).payload;
            case 15:
                B0.k_2 holder = (B0.k_2) this.target;
                String token = ((AppPreferences) holder.l).getToken();
                if (token != null) {
                    // An empty or blank token, or the literal text "null", counts as no token, and
                    // then no Credentials are built.
                    if (e4.p_2.h0(token) || token.equals("null")) {
                        token = null;
                    }
                    if (token != null) {
                        AppPreferences appPreferences = (AppPreferences) holder.l;
                        return new Credentials(appPreferences.getUsername(), appPreferences.getPassword(), appPreferences.getServer(), token);
                    }
                }
                return null;
            case 16:
                boolean debug2 = SettingsPrefs.debug;
                Application application = (Application) this.target;
                return SettingsPrefs.getLanguage(application).value;
            case 17:
                ((BroadcastReceiver.PendingResult) this.target).finish();
                return I3.l_2.a;
            case 18:
                CacheRequest cacheRequest = (CacheRequest) this.target;
                String key = cacheRequest.getKey();
                ContentCacheDatabase contentCacheDatabase = cacheRequest.database;
                // getClass() throws NullPointerException here when database is null, before a() or
                // b() runs.
                contentCacheDatabase.getClass();
                contentCacheDatabase.a();
                contentCacheDatabase.b();
                return contentCacheDatabase.h().E().o(key);
            case 19:
                UpgradePrompt upgradePrompt = (UpgradePrompt) this.target;
                AppCompatActivity appCompatActivity = upgradePrompt.activity;
                return new UpgradeController(appCompatActivity);
            case 20:
                f4.C_2.k((M3.j_2) this.target);
                return I3.l_2.a;
            case 21:
                j0.d_2 builder2 = new j0.d_2(0);
                EpgActivity epgActivity = (EpgActivity) this.target;
                EpgLambda epgLambda = new EpgLambda(epgActivity, 1);
                builder2.a(W3.p_2.a(EpgViewModel.class), epgLambda);
                return builder2.b();
            case 22:
                ImageView imageView3 = (ImageView) ((PosterHolder) this.target).binding.ivPoster;
                W3.h_2.d(imageView3, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView3);
                return I3.l_2.a;
            case 23:
                KtvPlayerActivity ktvPlayerActivity = (KtvPlayerActivity) this.target;
                QueueStore queueStore = ktvPlayerActivity.store;
                // store must be set before this runs; when it is null this branch ends in a throw.
                if (queueStore == null) {
                    W3.h_2.r("store");
                    throw null;
                }
                QueueItem queueItem = (QueueItem) J3.l_2.C(queueStore.queue.items);
                // When the id of the queue item from C differs from playingId, playback restarts
                // with playCurrent(false). An empty result counts as a null id. Otherwise only the
                // queue info is redrawn.
                if (!W3.h_2.a((Long) (queueItem != null ? Long.valueOf(queueItem.id) : null), ktvPlayerActivity.playingId)) {
                    ktvPlayerActivity.playCurrent(false);
                } else {
                    ktvPlayerActivity.renderQueueInfo();
                }
                return I3.l_2.a;
            default:
                int sdkInt = Build.VERSION.SDK_INT;
                z1.h_2 openHelper = (z1.h_2) this.target;
                if (sdkInt >= 23) {
                    String name = openHelper.l;
                }
                SQLiteOpenHelper helper = new z1.g_2(openHelper.b, openHelper.l, new z1.d_2(), openHelper.m);
                // The write-ahead flag is set before the helper is returned, so it applies from
                // the first open.
                helper.setWriteAheadLoggingEnabled(openHelper.o);
                return helper;
        }
    }
}
