package app.playback;

import com.dralera.client.ui.live.LiveFragment;

import app.helpers.AppUtils;

/**
 * The view-model initializer LiveFragmentAction registers (kind 3): LiveFragment's LiveViewModel on the
 * container's lineup repository.
 */
public final class LiveViewModelInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LiveFragment fragment;
    public final int kind;

    public LiveViewModelInitializer(LiveFragment fragment, int kind) {
        super(1);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object extras) {
        return new LiveViewModel(AppUtils.getAppContainer(this.fragment.requireContext()).liveTvRepo);
    }
}
