/*
 * Zero-argument action bound to a LiveFragment: kind 0 moves focus to the hosting MainActivity's
 * bottom menu, and any other kind creates a j0.d_2 with 0, registers PersonBucket(fragment, 3)
 * against the LiveFragmentComponent class through a, and returns what b yields.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.LiveFragment;

public final class LiveFragmentAction extends W3.i implements V3.a_2 {
    public final int kind;
    public final LiveFragment fragment;

    public LiveFragmentAction(LiveFragment liveFragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = liveFragment;
    }

    @Override
    public final Object d() {
        switch (this.kind) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                // When the fragment is detached or hosted by another activity the check yields
                // null and nothing happens.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.focusBottomMenu();
                }
                return I3.l_2.a;
            default:
                j0.d_2 build = new j0.d_2(0);
                PersonBucket initializer = new PersonBucket(this.fragment, 3);
                build.a(W3.p_2.a(LiveFragmentComponent.class), initializer);
                return build.b();
        }
    }
}
