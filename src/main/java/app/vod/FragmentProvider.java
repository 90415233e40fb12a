/*
 * A zero-argument callback whose behaviour is chosen by kind. Kind 0 answers whether it handled a
 * return request, and every other kind builds a view-model factory.
 */
package app.vod;

import kotlin.jvm.internal.Reflection;

import com.dralera.client.ui.vod.VodFragment;

public final class FragmentProvider extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final VodFragment fragment;

    public FragmentProvider(VodFragment vodFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = vodFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VodFragment vodFragment = this.fragment;
                // Outside home-recommend mode nothing happens and FALSE is returned. In that mode
                // the fragment runs returnToCurrentPageButton and TRUE is returned.
                if (!vodFragment.isHomeRecommendMode()) {
                    break;
                } else {
                    vodFragment.returnToCurrentPageButton();
                    return Boolean.TRUE;
                }
            default:
                // The factory gets one initializer, for VodSectionsController. VodFragmentActions
                // with kind 3 falls to its default branch, which builds the controller from the
                // app container's category repository.
                androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder builder = new androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder();
                VodFragmentActions initializer = new VodFragmentActions(this.fragment, 3);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(VodSectionsController.class), (kotlin.jvm.functions.Function1) initializer);
                return builder.build();
        }
        return Boolean.FALSE;
    }
}
