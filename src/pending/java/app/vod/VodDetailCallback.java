/*
 * Acts as a one-argument callback for the VOD detail screen, picked by useCase. Case 0 opens the
 * detail for a chosen similar item. Cases 1 and the default create the PlayerViewModel and the
 * VodRepository from the activity's service container; VodDetailInitializer registers them as
 * view-model initializers. Case 2 attaches the poster load listeners to an image request.
 */
package app.vod;

import com.dralera.client.ui.vod.VodDetailActivity;

import core.Unit;
import di.Containers;
import functions.ValueCallback;
import image.ImageRequestBuilder;
import model.VodItem;
import runtime.Checks;
import runtime.SuspendLambda;
import ui.PlayerViewModel;
import viewmodel.CreationExtras;

public final class VodDetailCallback extends SuspendLambda implements ValueCallback {
    public final int useCase;
    public final VodDetailActivity act;

    public VodDetailCallback(VodDetailActivity a, int i) {
        super(1);
        this.useCase = i;
        this.act = a;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (useCase) {
            case 0:
                {
                    VodItem item = (VodItem) obj;
                    Checks.checkParameter(item, "item");
                    this.act.openSimilarDetail(item);
                    return Unit.INSTANCE;
                }
            case 1:
                Checks.checkParameter((CreationExtras) obj, "$this$initializer");
                // Each call builds a new view model, using the player service found through the
                // activity's container.
                return new PlayerViewModel(Containers.of(this.act).playerService);
            case 2:
                {
                    ImageRequestBuilder request = (ImageRequestBuilder) obj;
                    Checks.checkParameter(request, "$this$load");
                    VodDetailActivity a = this.act;
                    // All three listeners share the same activity. The first is a
                    // VodDetailInitializer with case 2, which refreshes the poster view.
                    request.listener(new VodDetailInitializer(a, 2), new PosterLoadCallback(a, 0), new PosterLoadCallback(a, 1));
                    return Unit.INSTANCE;
                }
            default:
                Checks.checkParameter((CreationExtras) obj, "$this$initializer");
                // Like case 1, but builds a VodRepository from the VOD service.
                return new VodRepository(Containers.of(this.act).vodService);
        }
    }
}
