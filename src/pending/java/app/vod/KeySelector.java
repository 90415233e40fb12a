package app.vod;

/**
 * kind selects one of eight mappings. Each static instance is pinned to one kind, and kinds 6 and
 * 7 give the same result.
 */
public final class KeySelector extends W3.i implements V3.l_2 {
    public static final KeySelector SECTION_LOAD = new KeySelector(0);
    public static final KeySelector BANNER_LOAD = new KeySelector(1);
    public static final KeySelector ID_KEY = new KeySelector(2);
    public static final KeySelector ITEM_KEY = new KeySelector(3);
    public static final KeySelector PAIR_KEY = new KeySelector(4);
    public static final KeySelector SECTION_KEY = new KeySelector(5);
    public static final KeySelector SECTION_ID_KEY = new KeySelector(6);
    public static final KeySelector DEFAULT_KEY = new KeySelector(7);
    public final int kind;

    public KeySelector(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            // Kinds 0 and 1 do nothing with the builder beyond the check and return the same
            // constant.
            case 0:
                final K1.b_2 loadBuilder = (K1.b_2) obj;
                W3.h_2.e(loadBuilder, "$this$load");
                return I3.l_2.a;
            case 1:
                final K1.b_2 loadBuilder2 = (K1.b_2) obj;
                W3.h_2.e(loadBuilder2, "$this$load");
                return I3.l_2.a;
            case 2:
                app.model.Category category = (app.model.Category) obj;
                W3.h_2.e(category, "c");
                return category.id;
            // The key joins id and name with ':', e.g. id 7 and name "Drama" give "7:Drama".
            case 3:
                app.model.SecondCategory secondCategory = (app.model.SecondCategory) obj;
                W3.h_2.e(secondCategory, "it");
                return secondCategory.id + ":" + secondCategory.name;
            case 4:
                ChannelNameFormatter channelNameFormatter = (ChannelNameFormatter) obj;
                W3.h_2.e(channelNameFormatter, "it");
                return channelNameFormatter.id + ":" + channelNameFormatter.name;
            case 5:
                app.model.VodSection vodSection = (app.model.VodSection) obj;
                // Item count and the items' hash are part of this key, so it changes when a
                // section's content changes. The id-and-title keys of kinds 6 and 7 stay the same
                // across content updates. Example: id 3, title "Top", 12 items gives "3:Top:12:"
                // followed by the hash.
                W3.h_2.e(vodSection, "section");
                int size = vodSection.items.size();
                int itemsHash = vodSection.items.hashCode();
                return vodSection.id + ":" + vodSection.title + ":" + size + ":" + itemsHash;
            case 6:
                app.model.VodSection vodSection2 = (app.model.VodSection) obj;
                W3.h_2.e(vodSection2, "it");
                return vodSection2.id + ":" + vodSection2.title;
            default:
                app.model.VodSection vodSection3 = (app.model.VodSection) obj;
                W3.h_2.e(vodSection3, "it");
                return vodSection3.id + ":" + vodSection3.title;
        }
    }
}
