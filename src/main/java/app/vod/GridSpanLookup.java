/*
 * Span lookup with two modes. Mode 0 gives positions 0 and 1 two spans each and every later
 * position one. Mode 1 puts position p in column p % spanCount.
 */
package app.vod;

public final class GridSpanLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final int mode;

    public GridSpanLookup(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        switch (mode) {
            case 1:
                // All sizes are 1 in mode 1, so the modulo gives the column directly; e.g.
                // position 7 with 3 columns lands in column 1.
                return position % spanCount;
            default:
                return super.getSpanIndex(position, spanCount);
        }
    }

    @Override
    public final int getSpanSize(int position) {
        switch (mode) {
            case 0:
                return position >= 2 ? 1 : 2;
            default:
                return 1;
        }
    }
}
