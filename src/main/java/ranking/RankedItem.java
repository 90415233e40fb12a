package ranking;

/** A result with its match score (ItemComparator key 22 puts the highest score first). */
public final class RankedItem {
    public final Object item;
    public final int score;

    public RankedItem(Object item, int score) {
        this.item = item;
        this.score = score;
    }
}
