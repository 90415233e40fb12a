package app.data;

import app.model.PlaybackProgressOutboxItem;
import app.playback.ProgressOutbox;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The IO block of PlaybackProgressFunction 1 (CategoryRepository's removePlaybackProgress): the record with the id leaves the outbox. */
public final class RemoveProgressLambda implements Function2<Object, Object, Object> {
    public final CategoryRepository repository;
    public final String id;

    public RemoveProgressLambda(CategoryRepository repository, String id, Continuation<?> completion) {
        this.repository = repository;
        this.id = id;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        synchronized (ProgressOutbox.INSTANCE) {
            java.util.Iterator<PlaybackProgressOutboxItem> it = ProgressOutbox.INSTANCE.getItems().iterator();
            while (it.hasNext()) {
                if (it.next().getId().equals(id)) it.remove();
            }
        }
        return Unit.INSTANCE;
    }
}
