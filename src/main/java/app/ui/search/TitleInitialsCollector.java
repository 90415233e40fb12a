/*
 * A coroutine body that maps each keyword to SearchActivity.calculateTitleInitials and returns a
 * LinkedHashMap in the list's order. It never suspends: invokeSuspend runs straight through on
 * whatever dispatcher launches it. create builds a new instance with the same keywords and
 * activity for each run, and invoke runs that instance at once.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TitleInitialsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List keywords;
    public final SearchActivity activity;

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // The scope argument is unused. A fresh instance is created and run at once.
        return ((TitleInitialsCollector) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SearchActivity searchActivity = this.activity;
        // The keywords are cast back to ArrayList; the constructor only accepts one, so the cast
        // holds.
        return new TitleInitialsCollector((ArrayList) this.keywords, searchActivity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine resumed with a failure, that exception is rethrown here.
        ResultKt.throwOnFailure(result);
        List list = this.keywords;
        // The size is scaled up for the map's load factor, with a floor of 16: 30 keywords give
        // 41, while 5 give 7 and are raised to 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // A repeated keyword keeps its first position but takes the later value.
            linkedHashMap.put(next, this.activity.calculateTitleInitials((String) next));
        }
        return linkedHashMap;
    }

    public TitleInitialsCollector(ArrayList keywords, SearchActivity searchActivity, Continuation continuation) {
        super(2, continuation);
        this.keywords = keywords;
        this.activity = searchActivity;
    }
}
