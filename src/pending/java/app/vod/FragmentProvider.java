package app.vod;

import W3.p_2;

import com.dralera.client.ui.vod.VodFragment;

public final class FragmentProvider extends W3.i implements V3.a_2 {
    public final int kind;
    public final VodFragment fragment;

    public FragmentProvider(VodFragment vodFragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = vodFragment;
    }

    @Override
    public final Object d() {
        // Kind 0 returns TRUE only in home-recommend mode, after calling
        // returnToCurrentPageButton, and FALSE otherwise.
        switch (this.kind) {
            case 0:
                VodFragment vodFragment = this.fragment;
                if (!vodFragment.isHomeRecommendMode()) {
                    break;
                } else {
                    vodFragment.returnToCurrentPageButton();
                    return Boolean.TRUE;
                }
            default:
                // Registers VodSectionsController with VodFragmentActions kind 3, which builds it.
                j0.d_2 builder = new j0.d_2(0);
                VodFragmentActions initializer = new VodFragmentActions(this.fragment, 3);
                builder.a(p_2.a(VodSectionsController.class), initializer);
                return builder.b();
        }
        return Boolean.FALSE;
    }
}
