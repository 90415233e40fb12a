package app.ui.search;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.MultiCaseLambda;
import app.playback.ChannelListAdapter;

import collect.CloseableUtils;
import collect.ListUtils;
import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import core.FailedResult;
import core.VoidResult;
import databinding.PlayerBinding;
import diskcache.DiskCache;
import fileio.FileUtils;
import functions.ActionCallback;
import imageloader.CancelRegistration;
import imageloader.ImageLoader;
import imageloader.LoadCancellation;
import imagerequest.CachePolicy;
import imagerequest.LoadRequest;
import jvm.Checks;
import jvm.FunctionBase;
import model.Channel;
import net.HttpBody;
import net.HttpCall;
import net.HttpClient;
import net.HttpResponse;
import request.BindingHolder;
import text.StringOps;
import text.TextUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs a deferred search or playback task selected by kind: 0 deletes a history entry, 1 asks for
 * delete confirmation, 2 loads an image, and any other kind restores channel focus in the player.
 */
public final class SearchBackgroundTask extends FunctionBase implements ActionCallback {
    public final int kind;
    public final Object target;
    public final Object subject;
    public final Object payload;

    /**
     * Here the object becomes the subject and the string the payload.
     */
    public SearchBackgroundTask(BaseActivity baseActivity, Object obj, String str, int kind) {
        super(0);
        this.kind = kind;
        this.target = baseActivity;
        this.subject = obj;
        this.payload = str;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Removes the matching history entry, then moves focus back into the history list.
                    SearchActivity searchActivity = (SearchActivity) this.target;
                    Checks.checkParameter(searchActivity, "context");
                    String keyword = (String) this.payload;
                    Checks.checkParameter(keyword, "keyword");
                    String obj = StringOps.trim(keyword).toString();
                    // A blank keyword leaves the stored history untouched, but the list is still
                    // re-rendered and refocused.
                    if (!TextUtils2.isBlank(obj)) {
                        // A null label removes every entry with the keyword; otherwise only
                        // entries whose normalized label also matches are removed.
                        String label = SearchHistoryStore.normalizeLabel((String) this.subject);
                        Iterable<SearchKeyword> history = SearchHistoryStore.load(searchActivity);
                        ArrayList arrayList = new ArrayList();
                        for (SearchKeyword searchKeyword : history) {
                            // Keywords are compared against the trimmed value, so a stored keyword
                            // with surrounding spaces is never removed here.
                            if (!Checks.areEqual(searchKeyword.keyword, obj) || !(label == null || Checks.areEqual(SearchHistoryStore.normalizeLabel(searchKeyword.secondaryLabel), label))) {
                                arrayList.add(searchKeyword);
                            }
                        }
                        SearchHistoryStore.save(searchActivity, arrayList);
                    }
                    searchActivity.renderSearchHistoryOrEmpty();
                    // Focus is moved only outside touch mode, to the first history button, or to
                    // the search input when no buttons remain.
                    if (!searchActivity.isTouchInputModeActive()) {
                        TextView textView = (TextView) ListUtils.firstOrNull(searchActivity.searchHistoryButtons);
                        if (textView != null) {
                            textView.requestFocus();
                        } else if (searchActivity.binding != null) {
                            searchActivity.binding.searchInput.requestFocus();
                        } else {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                    }
                    return VoidResult.INSTANCE;
                case 1:
                    ((SearchActivity) this.target).confirmDeleteSearchHistory(((SearchKeyword) this.subject).keyword, (String) this.payload);
                    return VoidResult.INSTANCE;
                case 2:
                    // Loads an image from the memory cache, the disk cache, the network or a local file.
                    ImageLoader imageLoader = (ImageLoader) this.target;
                    LoadRequest loadRequest = (LoadRequest) this.payload;
                    LoadCancellation cancellation = ((LoadRequest) this.subject).cancellation;
                    imageLoader.getClass();
                    // Cancellation is checked before any work and after each read, download and
                    // decode, so a cancelled load stops at the next step.
                    cancellation.throwIfCancelled();
                    Object source = loadRequest.source;
                    String str;
                    String sourceText;
                    if (source != null && (sourceText = source.toString()) != null) {
                        str = StringOps.trim(sourceText).toString();
                    } else {
                        str = null;
                    }
                    if (str == null) {
                        str = "";
                    }
                    // A null or whitespace-only source is rejected before any cache is consulted.
                    if (TextUtils2.isBlank(str)) {
                        throw new IllegalArgumentException("Empty image source".toString());
                    }
                    CachePolicy enabled = CachePolicy.ENABLED;
                    boolean memoryEnabled = loadRequest.memoryPolicy == enabled;
                    boolean diskEnabled = loadRequest.diskPolicy == enabled;
                    boolean networkEnabled = loadRequest.networkPolicy == enabled;
                    // Both cache writes use this key, which is derived from the trimmed source.
                    String key = ImageLoader.cacheKey(str);
                    if (memoryEnabled) {
                        BitmapDrawable cachedDrawable = imageLoader.memoryDrawable(str);
                        if (cachedDrawable != null) {
                            return cachedDrawable;
                        }
                    }
                    if (diskEnabled) {
                        File cachedFile = imageLoader.cacheFile(key);
                        // A disk hit must be an existing regular file.
                        if (cachedFile != null && cachedFile.exists() && cachedFile.isFile()) {
                            Object readResult;
                            try {
                                readResult = FileUtils.readBytes(cachedFile);
                            } catch (Throwable th) {
                                readResult = Checks.createFailure(th);
                            }
                            // A failed read or decode of the cached file is not an error; the load
                            // falls through to the source.
                            byte[] cachedBytes = (byte[]) (readResult instanceof FailedResult ? null : readResult);
                            cancellation.throwIfCancelled();
                            Bitmap cachedBitmap = cachedBytes != null ? imageLoader.decode(cachedBytes) : null;
                            cancellation.throwIfCancelled();
                            if (cachedBitmap != null) {
                                if (memoryEnabled) {
                                    // The memory cache is shared between loads, so every write
                                    // holds its lock.
                                    synchronized (imageLoader.memoryCache) {
                                        imageLoader.memoryCache.put(key, cachedBitmap);
                                    }
                                }
                                // Only a cached file that decoded successfully has its timestamp
                                // refreshed.
                                cachedFile.setLastModified(System.currentTimeMillis());
                                return new BitmapDrawable(imageLoader.context.getResources(), cachedBitmap);
                            }
                        }
                    }
                    Bitmap bitmap;
                    if (TextUtils2.startsWith(str, "http://", false) || TextUtils2.startsWith(str, "https://", false)) {
                        // A remote source with the network policy disabled and no cache hit fails
                        // instead of fetching.
                        if (!networkEnabled) {
                            throw new IllegalStateException("Network cache policy is disabled and no cached image exists".toString());
                        }
                        HttpClient httpClient = imageLoader.client;
                        Checks.checkParameter(httpClient, "client");
                        cancellation.throwIfCancelled();
                        BindingHolder bindingHolder = new BindingHolder();
                        bindingHolder.url(str);
                        HttpCall call = HttpCall.create(httpClient, bindingHolder.build());
                        // Registering the call lets a cancellation abort the request in flight;
                        // the registration is removed on both success and failure.
                        CancelRegistration registration = cancellation.register(new MultiCaseLambda(8, call));
                        byte[] networkBytes;
                        try {
                            HttpResponse response = call.execute();
                            try {
                                // An unsuccessful status or a missing body fails the load, and the
                                // response is closed on every path.
                                if (!response.isSuccessful()) {
                                    throw new IllegalStateException(("Image request failed: " + response.code).toString());
                                }
                                HttpBody body = response.body;
                                if (body == null) {
                                    throw new IllegalStateException("Image response body is empty".toString());
                                }
                                networkBytes = body.bytes();
                                cancellation.throwIfCancelled();
                            } catch (Throwable th3) {
                                CloseableUtils.closeFinally(response, th3);
                                throw th3;
                            }
                            CloseableUtils.closeFinally(response, null);
                        } catch (Throwable th4) {
                            registration.unregister();
                            throw th4;
                        }
                        registration.unregister();
                        // Bytes are written to disk before decoding, so an undecodable response is
                        // still cached; the cache is trimmed after each successful write.
                        if (diskEnabled) {
                            DiskCache diskCache = imageLoader.diskCache;
                            if (diskCache != null) {
                                File targetFile = imageLoader.cacheFile(key);
                                if (targetFile != null) {
                                    try {
                                        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                        try {
                                            fileOutputStream.write(networkBytes);
                                        } catch (Throwable th) {
                                            CloseableUtils.closeFinally(fileOutputStream, th);
                                            throw th;
                                        }
                                        CloseableUtils.closeFinally(fileOutputStream, null);
                                        ImageLoader.trimDiskCache(diskCache);
                                    } catch (Throwable th2) {
                                        // Disk write failures are ignored; the image is still returned.
                                        Checks.createFailure(th2);
                                    }
                                }
                            }
                        }
                        cancellation.throwIfCancelled();
                        bitmap = imageLoader.decode(networkBytes);
                        if (bitmap == null) {
                            throw new IllegalStateException("Failed to decode network image".toString());
                        }
                    } else {
                        // Errors while reading a local file propagate to the caller.
                        byte[] localBytes = FileUtils.readBytes(new File(str));
                        cancellation.throwIfCancelled();
                        bitmap = imageLoader.decode(localBytes);
                        if (bitmap == null) {
                            throw new IllegalStateException("Failed to decode local image".toString());
                        }
                    }
                    // This final check keeps a cancelled load out of the memory cache.
                    cancellation.throwIfCancelled();
                    if (memoryEnabled) {
                        synchronized (imageLoader.memoryCache) {
                            imageLoader.memoryCache.put(key, bitmap);
                        }
                    }
                    return new BitmapDrawable(imageLoader.context.getResources(), bitmap);
                default:
                    // Highlights the chosen category, then scrolls to and focuses the live
                    // channel's row, or row 0 when the live channel is not in the list.
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    PlayerBinding playerBinding = playerActivity.b;
                    if (playerBinding == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    LinearLayout linearLayout = playerBinding.channelCategoryColumn;
                    Checks.checkValue(linearLayout, "channelCategoryColumn");
                    playerActivity.updateCategorySelection(linearLayout, (TextView) this.subject, (String) this.payload);
                    ChannelListAdapter channelListAdapter = playerActivity.channelAdapter;
                    if (channelListAdapter != null) {
                        Iterator it = channelListAdapter.items.iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            } else if (((Channel) it.next()).id == playerActivity.liveChannelId) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        Integer valueOf = Integer.valueOf(index);
                        if (index < 0) {
                            valueOf = null;
                        }
                        // A live channel that is not in the list, with index -1, maps to row 0.
                        int intValue = valueOf != null ? valueOf.intValue() : 0;
                        ChannelListAdapter channelListAdapter2 = playerActivity.channelAdapter;
                        if (channelListAdapter2 == null) {
                            Checks.throwUninitialized("channelAdapter");
                            throw null;
                        } else if (channelListAdapter2.items.size() > 0) {
                            PlayerBinding playerBinding2 = playerActivity.b;
                            if (playerBinding2 == null) {
                                Checks.throwUninitialized("b");
                                throw null;
                            }
                            ChannelListAdapter channelListAdapter3 = playerActivity.channelAdapter;
                            if (channelListAdapter3 != null) {
                                int size = channelListAdapter3.items.size() - 1;
                                // The row is clamped to the last index: with 10 items, index 12
                                // becomes 9.
                                playerBinding2.rvChannels.j0(intValue <= size ? intValue : size);
                                ChannelListAdapter channelListAdapter4 = playerActivity.channelAdapter;
                                if (channelListAdapter4 != null) {
                                    int size2 = channelListAdapter4.items.size() - 1;
                                    playerActivity.requestChannelRowFocusWithRetry(intValue > size2 ? size2 : intValue, 1);
                                } else {
                                    Checks.throwUninitialized("channelAdapter");
                                    throw null;
                                }
                            } else {
                                Checks.throwUninitialized("channelAdapter");
                                throw null;
                            }
                        }
                        return VoidResult.INSTANCE;
                    }
                    Checks.throwUninitialized("channelAdapter");
                    throw null;
            }
        } catch (Throwable undeclared) {
            // Every throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Argument order differs from the other constructor: the second value becomes the payload and
     * the third the subject.
     */
    public SearchBackgroundTask(Object obj, Object obj2, Object obj3, int kind) {
        super(0);
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
        this.subject = obj3;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape invoke unchanged; the return type
        // lets callers write throw at the call site.
        throw (T) thrown;
    }
}
