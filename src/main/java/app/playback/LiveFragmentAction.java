/*
 * Zero-argument action bound to a LiveFragment: kind 0 moves focus to the hosting MainActivity's
 * bottom menu, and any other kind builds the fragment's view-model factory: LiveViewModelInitializer(fragment, 3)
 * is the initializer of LiveViewModel.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.LiveFragment;

public final class LiveFragmentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LiveFragment fragment;

    public LiveFragmentAction(LiveFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                // When the fragment is detached or hosted by another activity the check yields
                // null and nothing happens.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.focusBottomMenu();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder builder = new androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder();
                LiveViewModelInitializer initializer = new LiveViewModelInitializer(this.fragment, 3);
                builder.addInitializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LiveViewModel.class), initializer);
                return builder.build();
        }
    }
}
