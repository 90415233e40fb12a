/*
 * Shared key and callback functions, one singleton per kind. Kinds 0 and 1 take a receiver,
 * null-check it and return Unit without doing anything else. The other kinds map a model object to
 * a key: a category's id, or strings built from id, name, title and section contents.
 */
package app.vod;

public final class KeySelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final KeySelector SECTION_LOAD = new KeySelector(0);
    public static final KeySelector BANNER_LOAD = new KeySelector(1);
    public static final KeySelector ID_KEY = new KeySelector(2);
    public static final KeySelector ITEM_KEY = new KeySelector(3);
    public static final KeySelector PAIR_KEY = new KeySelector(4);
    public static final KeySelector SECTION_KEY = new KeySelector(5);
    public static final KeySelector SECTION_ID_KEY = new KeySelector(6);
    public static final KeySelector DEFAULT_KEY = new KeySelector(7);
    public final int kind;

    public KeySelector(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // obj is the image load's request builder (an obfuscated library class).
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "$this$load");
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "$this$load");
                return kotlin.Unit.INSTANCE;
            case 2:
                app.epg.Category category = (app.epg.Category) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "c");
                return category.id;
            case 3:
                model.SecondCategory secondCategory = (model.SecondCategory) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondCategory, "it");
                // Example: id 12 with name "Drama" gives "12:Drama". Two categories that share
                // both id and name get the same key.
                return secondCategory.id + ":" + secondCategory.name;
            case 4:
                RowCategoryChip chip = (RowCategoryChip) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chip, "it");
                // Chips use the same "id:name" form as kind 3, so a chip and a second category
                // with equal id and name give equal keys.
                return chip.id + ":" + chip.name;
            case 5:
                model.VodSection vodSection = (model.VodSection) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodSection, "section");
                int size = vodSection.items.size();
                int itemsHash = vodSection.items.hashCode();
                // Adding the item count and the items' hash makes the key change when a section's
                // items change while its id and title stay the same. Example: id 5, title "New"
                // and 3 items give "5:New:3:" followed by the list hash.
                return vodSection.id + ":" + vodSection.getTitle() + ":" + size + ":" + itemsHash;
            case 6:
                model.VodSection vodSection2 = (model.VodSection) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodSection2, "it");
                // Kinds 6 and 7 build identical "id:title" keys, which ignore the items.
                return vodSection2.id + ":" + vodSection2.getTitle();
            default:
                model.VodSection vodSection3 = (model.VodSection) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodSection3, "it");
                return vodSection3.id + ":" + vodSection3.getTitle();
        }
    }
}
