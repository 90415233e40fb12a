package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import async.Session;
import collections.IterableUtils;
import collections.MapUtils;
import core.Unit;
import continuation.CoroutineImpl;
import coroutines.Continuation;
import functions.Function2;
import runtime.Intrinsics;

/**
 * Maps each keyword to its title initials, keeping the order of the list. A duplicate keyword ends
 * up as one entry.
 */
public final class TitleInitialsCollector extends CoroutineImpl implements Function2 {
    public final List keywords;
    public final SearchActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Session session = (Session) obj;
        // The session argument is unused. A fresh instance is created and run at once.
        return ((TitleInitialsCollector) create((Continuation) obj2, session)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        SearchActivity searchActivity = this.activity;
        // The constructor accepts only an ArrayList, so keywords must be one.
        return new TitleInitialsCollector((ArrayList) this.keywords, searchActivity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before any work is done.
        Intrinsics.throwOnFailure(obj);
        List list = this.keywords;
        int capacity = MapUtils.mapCapacity(IterableUtils.collectionSizeOrDefault(list));
        // The map never starts below a capacity of 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            linkedHashMap.put(next, this.activity.calculateTitleInitials((String) next));
        }
        return linkedHashMap;
    }

    public TitleInitialsCollector(ArrayList arrayList, SearchActivity searchActivity, Continuation continuation) {
        super(2, continuation);
        this.keywords = arrayList;
        this.activity = searchActivity;
    }
}
