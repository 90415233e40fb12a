/*
 * ViewModel that keeps a category repository and a state flow whose first value is
 * EpgLoading.INSTANCE.
 */
package app.vod;

import androidx.lifecycle.ViewModel;

import app.data.CategoryRepository;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.belroria.EpgLoading;

public final class VodDetailViewModel extends ViewModel {
    public final CategoryRepository content;
    public final String logTag = "VodDetailVM";
    public final MutableStateFlow<Object> stateFlow;
    /**
     * state and stateFlow refer to the same MutableStateFlow, so a value written through either
     * one is seen through the other.
     */
    public final MutableStateFlow<Object> state;

    public VodDetailViewModel(CategoryRepository content) {
        // A null repository fails at construction with a Kotlin null-parameter exception.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        MutableStateFlow<Object> mutableStateFlow = StateFlowKt.MutableStateFlow(EpgLoading.INSTANCE);
        this.stateFlow = mutableStateFlow;
        this.state = mutableStateFlow;
    }
}
