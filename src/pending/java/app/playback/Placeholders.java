/*
 * One-argument function class that stands in for many small lambdas, each a shared static instance
 * fixed to one kind. Its c method casts the argument to the type that kind expects and returns a
 * field or derived value: the channels of a LiveCategoryOption passed through J3.l_2.u, a Channel
 * id, an option label, a Throwable's cause or message, a Category name, or the l member of an
 * I3.e_2 pair. The remaining kinds take a K1.b_2 builder as receiver and return I3.l_2.a.
 */
package app.playback;

import app.epg.Category;
import app.model.Channel;

public final class Placeholders extends W3.i implements V3.l_2 {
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

    public Placeholders(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong argument type for the kind fails here with ClassCastException, before
                // anything else runs.
                LiveCategoryOption option = (LiveCategoryOption) obj;
                W3.h_2.e(option, "it");
                // Kinds 0, 3, 8 and 12 do the same work, as do 1 and 9, 2 and 11, and 10 and 13,
                // so either constant of such a group gives the same result.
                return J3.l_2.u(option.channels);
            case 1:
                Channel channel2 = (Channel) obj;
                W3.h_2.e(channel2, "it");
                return channel2.id;
            case 2:
                LiveCategoryOption option2 = (LiveCategoryOption) obj;
                W3.h_2.e(option2, "it");
                return option2.label;
            case 3:
                LiveCategoryOption option3 = (LiveCategoryOption) obj;
                W3.h_2.e(option3, "it");
                return J3.l_2.u(option3.channels);
            case 4:
                // Kinds 4 to 7 and 17 all call a with android.R.color.transparent on the builder;
                // the default branch calls nothing on it.
                K1.b_2 builder = (K1.b_2) obj;
                W3.h_2.e(builder, "$this$load");
                builder.a(android.R.color.transparent);
                return I3.l_2.a;
            case 5:
                K1.b_2 builder2 = (K1.b_2) obj;
                W3.h_2.e(builder2, "$this$load");
                builder2.a(android.R.color.transparent);
                return I3.l_2.a;
            case 6:
                K1.b_2 builder3 = (K1.b_2) obj;
                W3.h_2.e(builder3, "$this$load");
                builder3.a(android.R.color.transparent);
                return I3.l_2.a;
            case 7:
                K1.b_2 builder4 = (K1.b_2) obj;
                W3.h_2.e(builder4, "$this$load");
                builder4.a(android.R.color.transparent);
                return I3.l_2.a;
            case 8:
                LiveCategoryOption option4 = (LiveCategoryOption) obj;
                W3.h_2.e(option4, "it");
                return J3.l_2.u(option4.channels);
            case 9:
                Channel channel5 = (Channel) obj;
                W3.h_2.e(channel5, "it");
                return channel5.id;
            case 10:
                Throwable th = (Throwable) obj;
                W3.h_2.e(th, "it");
                // getCause may return null, which is passed back unchanged; each call moves only
                // one step down a cause chain.
                return th.getCause();
            case 11:
                LiveCategoryOption option5 = (LiveCategoryOption) obj;
                W3.h_2.e(option5, "it");
                return option5.label;
            case 12:
                LiveCategoryOption option6 = (LiveCategoryOption) obj;
                W3.h_2.e(option6, "it");
                return J3.l_2.u(option6.channels);
            case 13:
                Throwable th2 = (Throwable) obj;
                W3.h_2.e(th2, "it");
                return th2.getCause();
            case 14:
                Throwable th3 = (Throwable) obj;
                W3.h_2.e(th3, "it");
                // The message is returned as is, null included.
                return th3.getMessage();
            case 15:
                Category category = (Category) obj;
                W3.h_2.e(category, "it");
                return category.name;
            case 16:
                I3.e_2 pair = (I3.e_2) obj;
                W3.h_2.e(pair, "it");
                // Only the l component of the pair is read and cast to CharSequence; a pair
                // holding another type there fails with ClassCastException.
                return (CharSequence) pair.l;
            case 17:
                K1.b_2 builder5 = (K1.b_2) obj;
                W3.h_2.e(builder5, "$this$load");
                builder5.a(android.R.color.transparent);
                return I3.l_2.a;
            // Kind 18 and every other unlisted value land here, so an out-of-range kind given a
            // non-builder argument fails on the cast.
            default:
                W3.h_2.e((K1.b_2) obj, "$this$load");
                return I3.l_2.a;
        }
    }
}
