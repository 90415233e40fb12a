package app.data;

import app.model.PlaybackProgressOutboxItem;
import app.playback.ProgressOutbox;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The IO block of PlaybackProgressFunction 0 (CategoryRepository's enqueuePlaybackProgress): the record joins the outbox. */
public final class EnqueueProgressLambda implements Function2<Object, Object, Object> {
    public final CategoryRepository repository;
    public final PlaybackProgressOutboxItem item;

    public EnqueueProgressLambda(CategoryRepository repository, PlaybackProgressOutboxItem item, Continuation<?> completion) {
        this.repository = repository;
        this.item = item;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        synchronized (ProgressOutbox.INSTANCE) {
            ProgressOutbox.INSTANCE.getItems().add(item);
        }
        return Unit.INSTANCE;
    }
}
