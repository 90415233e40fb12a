/*
 * Publishes each section list it receives to viewModel.categories, but only while its captured
 * generation equals the view model's current one, so a newer loadContent silences older
 * collectors.
 */
package app.vod;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class GenerationCollector implements FlowCollector {

    public final long generation;
    public final VodViewModel viewModel;

    public GenerationCollector(long generation, VodViewModel viewModel) {
        this.generation = generation;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        List sections = (List) obj;
        // Results of an outdated load are ignored.
        if (generation == this.viewModel.generation) {
            sections.size();
            this.viewModel.categories.setValue(sections);
        }
        return Unit.INSTANCE;
    }
}
