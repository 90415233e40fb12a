/*
 * Holds a category list, and q returns LineupPartitioner.partition of that list. o builds a fresh
 * instance with the same list and the given continuation, and l does that with its second argument
 * and then calls q on the new instance.
 */
package app.playback;

import java.util.List;

public final class LineupPartitionSuspend extends O3.j_2 implements V3.p_2 {

    public final List categories;

    public LineupPartitionSuspend(List list, M3.e_2 continuation) {
        super(2, continuation);
        this.categories = list;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        f4.z_2 scope = (f4.z_2) obj;
        return ((LineupPartitionSuspend) o((M3.e_2) obj2, scope)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object obj) {
        return new LineupPartitionSuspend(this.categories, continuation);
    }

    @Override
    public final Object q(Object obj) {
        W3.h_2.q(obj);
        return LineupPartitioner.partition(this.categories);
    }
}
