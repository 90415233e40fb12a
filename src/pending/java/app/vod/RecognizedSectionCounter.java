/*
 * Counts the recognized recommend sections that have items, caps the count at 2, stores it in
 * lowerRowsRevealCount and re-renders the top menu sections. l builds a fresh instance through o
 * and runs q on it with I3.l_2.a.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

import java.util.Iterator;
import java.util.List;

public final class RecognizedSectionCounter extends O3.j_2 implements V3.p_2 {
    public final String label;

    public final VodFragment fragment;

    public RecognizedSectionCounter(VodFragment vodFragment, String str, M3.e_2 continuation) {
        super(2, continuation);
        this.fragment = vodFragment;
        this.label = str;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        f4.z_2 scope = (f4.z_2) obj;
        // The new instance from o carries the same fragment and label. l returns whatever q
        // returns.
        return ((RecognizedSectionCounter) o((M3.e_2) obj2, scope)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object obj) {
        return new RecognizedSectionCounter(this.fragment, this.label, continuation);
    }

    @Override
    public final Object q(Object obj) {
        W3.h_2.q(obj);
        VodFragment vodFragment = this.fragment;
        List sections = J3.l_2.z(vodFragment.resolveRecognizedRecommendSections(), 1);
        boolean empty = sections.isEmpty();
        int i = 0;
        // An empty list leaves the count at 0. The i2 < 0 check throws ArithmeticException if the
        // count wraps past Integer.MAX_VALUE.
        if (!empty) {
            Iterator it = sections.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                if (!((app.model.VodSection) it.next()).items.isEmpty()) {
                    i2++;
                    if (i2 < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            i = i2;
        }
        // The count is applied only while the fragment is added and its binding is non-null;
        // otherwise it is dropped. Example: 3 non-empty sections store 2, 1 stores 1 and 0 stores
        // 0.
        if (vodFragment.isAdded() && vodFragment.binding != null) {
            vodFragment.lowerRowsRevealCount = 2 <= i ? 2 : i;
            vodFragment.renderTopMenuSections();
        }
        return I3.l_2.a;
    }
}
