/*
 * Acts as a no-argument callback for the VOD detail screen, picked by useCase. Case 0 tries to
 * move focus to the first episode button and returns whether that worked. Cases 1 and the default
 * build view-model factories that register PlayerViewModel and VodRepository, each created through
 * a matching VodDetailCallback. Case 2 refreshes the poster image view after a load event;
 * VodDetailCallback's case 2 passes it as an image-request listener. Case 2 needs the activity's
 * binding to be set already.
 */
package app.vod;

import android.view.View;
import android.widget.ImageView;

import com.dralera.client.ui.vod.VodDetailActivity;

import core.Unit;
import databinding.VodDetailBinding;
import functions.ActionCallback;
import runtime.Checks;
import runtime.ClassReferences;
import runtime.SuspendLambda;
import ui.PlayerViewModel;
import viewmodel.InitializerBuilder;

public final class VodDetailInitializer extends SuspendLambda implements ActionCallback {
    public final int useCase;
    public final VodDetailActivity act;

    public VodDetailInitializer(VodDetailActivity a, int i) {
        super(0);
        this.useCase = i;
        this.act = a;
    }

    @Override
    public final Object invoke() {
        switch (useCase) {
            case 0:
                {
                    VodDetailActivity a = this.act;
                    boolean episodePanelExpanded = a.episodePanelExpanded;
                    boolean requested = false;
                    // An id of -1 means no episode button is recorded, so nothing is tried while
                    // the panel is collapsed or no id exists.
                    if (episodePanelExpanded && a.firstEpisodeButtonId != -1) {
                        View target = a.findViewById(a.firstEpisodeButtonId);
                        // A missing view or a refused focus request leaves requested false, so
                        // keepEpisodePanelStable is skipped.
                        if (target != null && target.requestFocus()) {
                            requested = true;
                        }
                        if (requested) {
                            a.keepEpisodePanelStable();
                        }
                    }
                    return requested;
                }
            case 1:
                {
                    InitializerBuilder builder = new InitializerBuilder(0);
                    VodDetailCallback callback = new VodDetailCallback(this.act, 1);
                    builder.addInitializer(ClassReferences.of(PlayerViewModel.class), callback);
                    // The factory creates PlayerViewModel through VodDetailCallback case 1.
                    return builder.build();
                }
            case 2:
                {
                    VodDetailBinding binding = this.act.binding;
                    // The poster cannot be updated before the binding is set. A null binding
                    // throws here.
                    if (binding == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    ImageView ivPoster = binding.ivPoster;
                    Checks.checkExpression(ivPoster, "ivPoster");
                    VodPlaybackUtils.updatePoster(ivPoster);
                    return Unit.INSTANCE;
                }
            default:
                {
                    InitializerBuilder builder = new InitializerBuilder(0);
                    VodDetailCallback callback = new VodDetailCallback(this.act, 3);
                    // The factory creates VodRepository through VodDetailCallback case 3, which is
                    // its default branch.
                    builder.addInitializer(ClassReferences.of(VodRepository.class), callback);
                    return builder.build();
                }
        }
    }
}
