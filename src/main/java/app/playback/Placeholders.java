/*
 * One-argument function class that stands in for many small lambdas, each a shared static instance
 * fixed to one kind. Its invoke method casts the argument to the type that kind expects and returns a
 * field or derived value: the channels of a LiveCategoryOption as a sequence, a Channel
 * id, an option label, a Throwable's cause or message, a Category name, or the second component
 * of a Pair. The remaining kinds take an image request builder as receiver and return Unit.
 */
package app.playback;

import app.epg.Category;
import model.Channel;

public final class Placeholders extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Each instance holds nothing but its kind, so one shared object per kind can serve every
     * caller.
     */
    public static final Placeholders mapSourceUrls = new Placeholders(0);
    public static final Placeholders mapItemId = new Placeholders(1);
    public static final Placeholders mapItemName = new Placeholders(2);
    public static final Placeholders mapSourceList = new Placeholders(3);
    public static final Placeholders loadPlaceholderA = new Placeholders(4);
    public static final Placeholders loadPlaceholderB = new Placeholders(5);
    public static final Placeholders loadPlaceholderC = new Placeholders(6);
    public static final Placeholders loadPlaceholderD = new Placeholders(7);
    public static final Placeholders mapStreamUrls = new Placeholders(8);
    public static final Placeholders mapStreamId = new Placeholders(9);
    public static final Placeholders causeOf = new Placeholders(10);
    public static final Placeholders mapTitle = new Placeholders(11);
    public static final Placeholders mapUrls = new Placeholders(12);
    public static final Placeholders causeChain = new Placeholders(13);
    public static final Placeholders messageOf = new Placeholders(14);
    public static final Placeholders mapValue = new Placeholders(15);
    public static final Placeholders mapLabel = new Placeholders(16);
    public static final Placeholders loadPlaceholderE = new Placeholders(17);
    public static final Placeholders loadPlaceholderF = new Placeholders(18);

    public Placeholders(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong argument type for the kind fails here with ClassCastException, before
                // anything else runs.
                LiveCategoryOption option = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option, "it");
                // Kinds 0, 3, 8 and 12 do the same work, as do 1 and 9, 2 and 11, and 10 and 13,
                // so either constant of such a group gives the same result.
                return kotlin.collections.CollectionsKt.asSequence(option.channels);
            case 1:
                Channel channel2 = (Channel) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel2, "it");
                return channel2.id;
            case 2:
                LiveCategoryOption option2 = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option2, "it");
                return option2.label;
            case 3:
                LiveCategoryOption option3 = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option3, "it");
                return kotlin.collections.CollectionsKt.asSequence(option3.channels);
            case 4:
                // Kinds 4 to 7 and 17 all set android.R.color.transparent as the builder's placeholder;
                // the default branch calls nothing on it.
                app.image.ImageRequestBuilder builder = (app.image.ImageRequestBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "$this$load");
                builder.placeholder(android.R.color.transparent);
                return kotlin.Unit.INSTANCE;
            case 5:
                app.image.ImageRequestBuilder builder2 = (app.image.ImageRequestBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder2, "$this$load");
                builder2.placeholder(android.R.color.transparent);
                return kotlin.Unit.INSTANCE;
            case 6:
                app.image.ImageRequestBuilder builder3 = (app.image.ImageRequestBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder3, "$this$load");
                builder3.placeholder(android.R.color.transparent);
                return kotlin.Unit.INSTANCE;
            case 7:
                app.image.ImageRequestBuilder builder4 = (app.image.ImageRequestBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder4, "$this$load");
                builder4.placeholder(android.R.color.transparent);
                return kotlin.Unit.INSTANCE;
            case 8:
                LiveCategoryOption option4 = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option4, "it");
                return kotlin.collections.CollectionsKt.asSequence(option4.channels);
            case 9:
                Channel channel5 = (Channel) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel5, "it");
                return channel5.id;
            case 10:
                Throwable th = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "it");
                // getCause may return null, which is passed back unchanged; each call moves only
                // one step down a cause chain.
                return th.getCause();
            case 11:
                LiveCategoryOption option5 = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option5, "it");
                return option5.label;
            case 12:
                LiveCategoryOption option6 = (LiveCategoryOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(option6, "it");
                return kotlin.collections.CollectionsKt.asSequence(option6.channels);
            case 13:
                Throwable th2 = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th2, "it");
                return th2.getCause();
            case 14:
                Throwable th3 = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th3, "it");
                // The message is returned as is, null included.
                return th3.getMessage();
            case 15:
                Category category = (Category) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "it");
                return category.name;
            case 16:
                kotlin.Pair pair = (kotlin.Pair) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair, "it");
                // Only the second component of the pair is read and cast to CharSequence; a pair
                // holding another type there fails with ClassCastException.
                return (CharSequence) pair.getSecond();
            case 17:
                app.image.ImageRequestBuilder builder5 = (app.image.ImageRequestBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder5, "$this$load");
                builder5.placeholder(android.R.color.transparent);
                return kotlin.Unit.INSTANCE;
            // Kind 18 and every other unlisted value land here, so an out-of-range kind given a
            // non-builder argument fails on the cast.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((app.image.ImageRequestBuilder) obj, "$this$load");
                return kotlin.Unit.INSTANCE;
        }
    }
}
