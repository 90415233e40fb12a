/*
 * Routes one click to one of many screen or adapter handlers, choosing the branch by the int type
 * given at construction. The two Object slots, owner and argument, have no fixed type: each branch
 * casts them to the pair it expects, so a listener built with a type and mismatched objects fails
 * with ClassCastException when clicked, not when built. Most adapter branches pass the bound item
 * to a function stored on the adapter; the others call a static handler on an activity or fragment
 * and also pass the clicked view. Type values 0 to 27 each have their own branch, and every other
 * value falls into the dialog branch at the end.
 */
package app.login;

import com.dralera.client.R;
import app.billing.RecordAdapter;
import app.belroria.UpgradeController;
import app.epg.EpgViewModel;
import app.ui.search.SectionAdapter;
import app.model.ArtistItem;
import model.Channel;
import model.SectionItem;
import app.model.DeviceItem;
import model.EpgProgram;
import model.SecondCategory;
import app.model.SongItem;
import model.VodItem;
import app.music.ArtistAdapter;
import app.music.SongAdapter;
import app.playback.PlayerLauncher;
import app.history.PlayHistoryAdapter;
import app.history.FavoriteVodAdapter;
import app.history.PlayHistoryItem;
import target.CatchupTarget;
import app.vod.ContentAdapter;
import app.vod.FavoriteVodItem;
import app.vod.FilterOption;
import app.vod.FocusRow;
import app.vod.MenuSlot;
import app.vod.VodNavAdapter;
import app.vod.VodNavItem;
import app.vod.VodRecommendAdapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.CorexShareDeviceActivity;
import com.dralera.client.ui.itv.ItemData;
import com.dralera.client.ui.itv.Love69HomeActivity;
import com.dralera.client.ui.itv.MixedListAdapter;
import com.dralera.client.ui.itv.VodCategory;
import com.dralera.client.ui.itv.VodRowAdapter;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DispatchClickListener implements View.OnClickListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    /**
     * First captured object; whether it is the handler or the data depends on the branch (in
     * branch 1 it is the adapter, in branch 0 a Ref.BooleanRef, in branch 15 the EPG program), so
     * check the branch before reusing a type value.
     */
    public final Object owner;
    /**
     * Second captured object, cast per branch like owner; branch 21 uses only this slot, as the
     * wrapped listener.
     */
    public final Object argument;

    /**
     * Parameters come as owner, type, argument, which is not the field order; swapping owner and
     * argument still compiles but breaks the casts at click time.
     */
    public DispatchClickListener(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns right after its handler, so exactly one handler runs per click.
        switch (this.type) {
            case 0:
                // Here the flag comes from owner and the activity from argument, and the clicked
                // view is forwarded too.
                LoginActivity.onTouchModeClick((Ref.BooleanRef) this.owner, (LoginActivity) this.argument, view);
                return;
            case 1: {
                RecordAdapter adapter = (RecordAdapter) this.owner;
                // checkNotNullParameter throws if the captured object is null, so a listener built
                // with a null owner or item fails on click before any handler runs; the same check
                // opens most branches below.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                DeviceItem item = (DeviceItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$d");
                // The adapter's owner field holds a function that takes the device item; this
                // listener keeps no state of its own.
                adapter.owner.invoke(item);
                return;
            }
            case 2: {
                SearchActivity activity = (SearchActivity) this.argument;
                // owner here is a View that must be a TextView (the chip), and the activity comes
                // from argument.
                SearchActivity.onChipClick((TextView) ((View) this.owner), activity, view);
                return;
            }
            case 3: {
                SectionAdapter adapter = (SectionAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodItem item = (VodItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$v");
                adapter.listener.invoke(item);
                return;
            }
            case 4:
                AuroraVodActivity.onPosterClick((MenuSlot) this.owner, (AuroraVodActivity) this.argument, view);
                return;
            case 5: {
                ContentAdapter adapter = (ContentAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                SectionItem item = (SectionItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.onClick.invoke(item);
                return;
            }
            case 6: {
                app.vod.VodCardAdapter adapter = (app.vod.VodCardAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodItem item = (VodItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$v");
                adapter.clickHandler.invoke(item);
                return;
            }
            case 7:
                VodCategoryPlaylistFragment.onRegionChipClick((FilterOption) this.owner, (VodCategoryPlaylistFragment) this.argument, view);
                return;
            case 8:
                VodCategoryPlaylistFragment.onSortChipClicked((VodCategoryPlaylistFragment) this.owner, (app.vod.SortOrder) this.argument, view);
                return;
            case 9:
                VodCategoryPlaylistFragment.onYearChipClick((VodCategoryPlaylistFragment) this.owner, (String) this.argument, view);
                return;
            case 10:
                VodCategoryPlaylistFragment.onSecondaryCategoryMenuItemClicked((VodCategoryPlaylistFragment) this.owner, (SecondCategory) this.argument, view);
                return;
            case 11: {
                VodNavAdapter adapter = (VodNavAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodNavItem item = (VodNavItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.itemClickHandler.invoke(item);
                return;
            }
            case 12: {
                FocusRow adapter = (FocusRow) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Only the adapter is checked here; the argument is cast and passed to the
                // adapter's listener as is, null included.
                adapter.listener.invoke((SectionItem) this.argument);
                return;
            }
            case 13: {
                VodRecommendAdapter adapter = (VodRecommendAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodItem item = (VodItem) this.argument;
                Intrinsics.checkNotNullParameter(item, "$item");
                // A click on a recommendation calls the adapter's onFocusChange function with the
                // item.
                adapter.onFocusChange.invoke(item);
                return;
            }
            case 14:
                CorexCatchupActivity.onCatchupClick((CorexCatchupActivity) this.owner, (String) this.argument, view);
                return;
            case 15: {
                EpgProgram program = (EpgProgram) this.owner;
                Intrinsics.checkNotNullParameter(program, "$item");
                CorexCatchupActivity activity = (CorexCatchupActivity) this.argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Programs without catchup only get a short toast and nothing is launched.
                if (!program.catchupAvailable) {
                    Toast.makeText(activity, R.string.catchup_unavailable, Toast.LENGTH_SHORT).show();
                }
                else {
                    PlayerLauncher launcher = PlayerActivity.Companion;
                    Channel channel = activity.selectedChannel;
                    // With no selected channel the click does nothing, even when catchup is
                    // available.
                    if (channel != null) {
                        long channelId = channel.id;
                        long programId = program.id;
                        // The target pairs the selected channel's id with the program's id; for
                        // example channel 12 and program 3401 give CatchupTarget(12, 3401).
                        CatchupTarget target = new CatchupTarget(channelId, programId);
                        Channel selectedChannel = activity.selectedChannel;
                        String title;
                        // The player title is the selected channel's name; if that name is null,
                        // or the channel has become null since the check above, the program title
                        // is used instead.
                        if (selectedChannel == null || (title = selectedChannel.name) == null) {
                            title = program.title;
                        }
                        // Apart from the activity, target and title, the arguments are null, false
                        // or 0.
                        PlayerLauncher.launch(launcher, activity, target, title, null, null, false, null, false, 0L, null, false, null, null, null, null, null, 131056);
                    }
                }
                return;
            }
            case 16:
                CorexHomeActivity.onCategoryItemClick((CategoryItem) this.owner, (CorexHomeActivity) this.argument, view);
                return;
            case 17:
                CorexShareDeviceActivity.onKickDeviceClick((CorexShareDeviceActivity) this.owner, (DeviceItem) this.argument, view);
                return;
            case 18: {
                MixedListAdapter adapter = (MixedListAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                android.content.pm.ResolveInfo app = (android.content.pm.ResolveInfo) this.argument;
                Intrinsics.checkNotNullParameter(app, "$app");
                ((Function1) adapter.owner).invoke(app);
                return;
            }
            case 19: {
                VodRowAdapter adapter = (VodRowAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ItemData item = (ItemData) this.argument;
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.listener.invoke(item);
                return;
            }
            case 20: {
                VodCategory categoryView = (VodCategory) this.owner;
                Love69HomeActivity activity = (Love69HomeActivity) this.argument;
                Love69HomeActivity.onVodCategoryClick(categoryView, activity, view);
                return;
            }
            case 21: {
                // A library's wrapper (no project code creates this case): only the wrapped listener runs.
                View.OnClickListener listener = (View.OnClickListener) this.argument;
                // The clicked view is passed straight through to the wrapped listener.
                listener.onClick(view);
                return;
            }
            case 22: {
                UpgradeController controller = (UpgradeController) this.owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                File file = (File) this.argument;
                Intrinsics.checkNotNullParameter(file, "$file");
                // Installs the captured APK file through the controller's static helper.
                UpgradeController.installApk(controller, file);
                return;
            }
            case 23: {
                EpgViewModel viewModel = (EpgViewModel) this.owner;
                Intrinsics.checkNotNullParameter(viewModel, "$vm");
                app.epg.EpgDay day = (app.epg.EpgDay) this.argument;
                Intrinsics.checkNotNullParameter(day, "$day");
                // Only the day's id is passed, so the view model loads by id rather than from the
                // EpgDay object.
                viewModel.loadDay(day.id);
                return;
            }
            case 24: {
                FavoriteVodAdapter favoriteAdapter = (FavoriteVodAdapter) this.owner;
                Intrinsics.checkNotNullParameter(favoriteAdapter, "this$0");
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.argument;
                Intrinsics.checkNotNullParameter(favoriteVodItem, "$item");
                // The id is a boxed Long and goes to onOpen without unboxing, so a null id reaches
                // the callback as null.
                Long id = favoriteVodItem.id;
                favoriteAdapter.onOpen.invoke(id);
                return;
            }
            case 25: {
                PlayHistoryAdapter historyAdapter = (PlayHistoryAdapter) this.owner;
                Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
                PlayHistoryItem playHistoryItem = (PlayHistoryItem) this.argument;
                Intrinsics.checkNotNullParameter(playHistoryItem, "$item");
                Long id = playHistoryItem.id;
                // Same pattern as the favorites branch: the history item's Long id goes to the
                // adapter's listener as is.
                historyAdapter.listener.invoke(id);
                return;
            }
            case 26: {
                ArtistAdapter artistAdapter = (ArtistAdapter) this.owner;
                Intrinsics.checkNotNullParameter(artistAdapter, "this$0");
                ArtistItem artistItem = (ArtistItem) this.argument;
                Intrinsics.checkNotNullParameter(artistItem, "$artist");
                artistAdapter.listener.invoke(artistItem);
                return;
            }
            case 27: {
                SongAdapter songAdapter = (SongAdapter) this.owner;
                Intrinsics.checkNotNullParameter(songAdapter, "this$0");
                SongItem songItem = (SongItem) this.argument;
                Intrinsics.checkNotNullParameter(songItem, "$song");
                songAdapter.listener.invoke(songItem);
                return;
            }
            default: {
                // Any type value not matched above lands here, so a wrong type makes this branch
                // try to cast owner to AlertDialog.
                AlertDialog dialog = (AlertDialog) this.owner;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Function0 callback = (Function0) this.argument;
                Intrinsics.checkNotNullParameter(callback, "$onSing");
                // The dialog is dismissed first, so the callback runs after the dialog has been
                // asked to close.
                dialog.dismiss();
                callback.invoke();
                return;
            }
        }
    }
}
