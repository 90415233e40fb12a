/*
 * Passes one stored scope object to f4.C_2.u nine times, each time with a new object built from
 * the fragment. l builds a fresh instance through o, which records the scope object, runs q on it
 * and returns I3.l_2.a whatever q returns.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class SectionLoader extends O3.j_2 implements V3.p_2 {
    /**
     * Set only in o. q casts it to f4.z_2, so an instance made by the constructor alone reaches q
     * with null here.
     */
    public Object scope;
    public final VodFragment fragment;

    public SectionLoader(VodFragment vodFragment, M3.e_2 continuation) {
        super(2, continuation);
        this.fragment = vodFragment;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        f4.z_2 scope = (f4.z_2) obj;
        SectionLoader sectionLoader = (SectionLoader) o((M3.e_2) obj2, scope);
        I3.l_2 unit = I3.l_2.a;
        sectionLoader.q(unit);
        return unit;
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object obj) {
        SectionLoader sectionLoader = new SectionLoader(this.fragment, continuation);
        sectionLoader.scope = obj;
        return sectionLoader;
    }

    @Override
    public final Object q(Object obj) {
        W3.h_2.q(obj);
        f4.z_2 scope = (f4.z_2) this.scope;
        VodFragment vodFragment = this.fragment;
        // All nine calls pass the same scope, two nulls and 3, and differ only in the object they
        // pass. Each object is built from the fragment with a null second argument, and the calls
        // run in the order written.
        f4.C_2.u(scope, null, null, new VodLoadingCoroutine(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodInitCoroutine(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodPageRequestCollector(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodStateObserver(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodPageRequestsObserver(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodInitJob(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodPagerJob(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodSecondaryJob(vodFragment, null), 3);
        f4.C_2.u(scope, null, null, new VodRowsObserver(vodFragment, null), 3);
        return I3.l_2.a;
    }
}
