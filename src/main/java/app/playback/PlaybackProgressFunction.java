/*
 * Binds one of two CategoryRepository suspend methods as a two-argument function reference, chosen
 * by caseIndex: 0 binds enqueuePlaybackProgress and 1 binds removePlaybackProgress. invoke casts
 * its first argument to the type that branch expects. It then runs the repository work through
 * withContext on Dispatchers.IO and completes through the continuation passed as the second
 * argument.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;

import app.data.CategoryRepository;
import app.data.EnqueueProgressLambda;
import app.data.RemoveProgressLambda;
import app.model.PlaybackProgressOutboxItem;

public final class PlaybackProgressFunction extends FunctionReference
        implements Function2 {
    public final int caseIndex;

    public PlaybackProgressFunction(int caseIndex, Object receiver) {
        // The arity, receiver, owner class, name and JVM signature handed to the
        // function-reference base switch on caseIndex, matching invoke for the values 0 and 1.
        super(2, receiver, CategoryRepository.class, caseIndex == 1 ?
                        "removePlaybackProgress" : "enqueuePlaybackProgress",
                caseIndex == 1 ? "removePlaybackProgress(Ljava/lang/String;Lkotlin" +
                        "/coroutines/Continuation;)Ljava/lang/Object;" :
                        "enqueuePlaybackProgress(Lcom/dralera/client/data" +
                                "/PlaybackProgressOutboxItem;Lkotlin/" +
                                "coroutines/Continuation;)Ljava/lang/Object;"
                , 0);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any caseIndex other than 0 takes the removal branch, which expects a String id.
        switch (this.caseIndex) {

            default:
                String id = (String) p1;
                Continuation completion = (Continuation) p2;
                CategoryRepository categoryRepository =
                        (CategoryRepository) this.receiver;
                // getClass() throws NullPointerException here if the bound receiver is null,
                // before any work is dispatched.
                categoryRepository.getClass();
                return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(),
                        new RemoveProgressLambda(categoryRepository,
                                id, null),
                        completion);

            case 0:
                // A first argument of any other type fails here with ClassCastException.
                PlaybackProgressOutboxItem item = (PlaybackProgressOutboxItem) p1;
                Continuation continuation = (Continuation) p2;
                CategoryRepository repository =
                        (CategoryRepository) this.receiver;
                repository.getClass();
                return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(),
                        new EnqueueProgressLambda(repository,
                                item, null),
                        continuation);

        }
    }
}
