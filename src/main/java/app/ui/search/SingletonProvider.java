/*
 * A no-argument function whose result depends on mode: 0 gives Unit, 1 a new empty
 * PositionUpdateTracker, 2 a Collator for Locale.CHINA, and any other value a TitleTransliterator
 * wrapping ICU's Transliterator, or null. The three static instances cover modes 0 to 2; the
 * SearchActivity constructor sets mode 3. Nothing is cached here, so each call runs its branch
 * again; for mode 3 that means a fresh reflective lookup.
 */
package app.ui.search;

import android.os.Build;
import android.util.Log;

import com.dralera.client.ui.search.SearchActivity;

import app.result.TitleTransliterator;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Locale;

public final class SingletonProvider extends Lambda implements Function0 {
    public static final SingletonProvider unitProvider = new SingletonProvider(0);
    public static final SingletonProvider trackerProvider = new SingletonProvider(1);
    public static final SingletonProvider collatorProvider = new SingletonProvider(2);
    public final int mode;

    public SingletonProvider(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // Empty string, two nulls and an empty list.
                return new PositionUpdateTracker("", null, null, EmptyList.INSTANCE);
            case 2:
                return Collator.getInstance(Locale.CHINA);
            default:
                TitleTransliterator titleTransliterator = null;
                // Below API 24 the class is not present, so null is returned without trying.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return null;
                }
                Object lookupResult;
                try {
                    // The ICU transliterator is looked up reflectively; it exists from API 24 on.
                    Class<?> transliteratorClass = Class.forName("android.icu.text.Transliterator");
                    // The ICU transform chain turns Han characters into Latin and then reduces
                    // Latin to plain ASCII.
                    Object instance = transliteratorClass.getMethod("getInstance", String.class).invoke(null, "Han-Latin; Latin-ASCII");
                    // A null instance is treated as a lookup failure.
                    if (instance == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    Method transliterate = transliteratorClass.getMethod("transliterate", String.class);
                    lookupResult = new TitleTransliterator(instance, transliterate);
                } catch (Throwable th) {
                    lookupResult = ResultKt.createFailure(th);
                }
                Throwable lookupError = lookupResult instanceof Result.Failure ? ((Result.Failure) lookupResult).exception : null;
                if (lookupError != null) {
                    Log.w("BackTrace", "title transliterator unavailable", lookupError);
                }
                if (!(lookupResult instanceof Result.Failure)) {
                    titleTransliterator = (TitleTransliterator) lookupResult;
                }
                return titleTransliterator;
        }
    }

    /**
     * The activity argument is not stored; only the mode is set.
     */
    public SingletonProvider(SearchActivity searchActivity) {
        super(0);
        this.mode = 3;
    }
}
