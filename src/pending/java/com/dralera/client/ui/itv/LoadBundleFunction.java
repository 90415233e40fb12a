/*
 * Packs seven one-argument functions into one class, with the body chosen in c by the kind fixed
 * at construction. Each static constant holds one kind, so callers share these instances rather
 * than creating new ones. Kinds 3 and 4 return Boolean predicates on bundles and categories. Kind
 * 5 builds a value over a bundle's categories and passes the IS_PAID instance along. Kind 6
 * extracts a tile id.
 */
package com.dralera.client.ui.itv;

import app.data.BundleCategoriesSnapshot;
import app.data.SecondCategory;
import app.ui.search.SearchAction;

// Several one-argument functions in one class; kind selects which one runs.
public final class LoadBundleFunction extends W3.i implements V3.l_2 {
    public final int kind;

    public LoadBundleFunction(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final java.lang.Object c(java.lang.Object p0) {
        // Any kind other than 0 to 5 runs the default branch and expects a TileEntry.
        switch (kind) {
            case 0: {
                K1.b_2 load = (K1.b_2) p0;
                W3.h_2.e(load, "$this$load");
                return I3.l_2.a;
            }
            case 1: {
                ((Number) p0).intValue();
                return I3.l_2.a;
            }
            case 2: {
                K1.b_2 load = (K1.b_2) p0;
                W3.h_2.e(load, "$this$load");
                return I3.l_2.a;
            }
            case 3: {
                BundleCategoriesSnapshot bundle = (BundleCategoriesSnapshot) p0;
                W3.h_2.e(bundle, "it");
                // Example: id 0 gives true and id -1 gives false.
                return java.lang.Boolean.valueOf(bundle.id >= 0);
            }
            case 4: {
                SecondCategory category = (SecondCategory) p0;
                W3.h_2.e(category, "it");
                // Both conditions must hold: a positive id, and h0 returning false for the name.
                return java.lang.Boolean.valueOf(category.id > 0 && !e4.p_2.h0(category.name));
            }
            case 5: {
                BundleCategoriesSnapshot bundle = (BundleCategoriesSnapshot) p0;
                W3.h_2.e(bundle, "bundle");
                d4.g_2 j02 = d4.l_2.m0(J3.l_2.u(bundle.categories), IS_PAID);
                // The 8 and the bundle are passed to SearchAction unchanged, and the 3 goes to
                // d4.c_2.
                SearchAction h2 = new SearchAction(8, bundle);
                return new d4.c_2(j02, h2, 3);
            }
            default: {
                TileEntry it = (TileEntry) p0;
                W3.h_2.e(it, "it");
                // The id is boxed as an Integer.
                return java.lang.Integer.valueOf(it.tile.id);
            }
        }
    }

    /**
     * One shared instance per kind, 0 through 6, in declaration order.
     */
    public static final LoadBundleFunction NO_OP_LOAD = new LoadBundleFunction(0);
    public static final LoadBundleFunction NO_OP_INT = new LoadBundleFunction(1);
    public static final LoadBundleFunction NO_OP_LOAD_ALT = new LoadBundleFunction(2);
    public static final LoadBundleFunction HAS_VALID_DATE = new LoadBundleFunction(3);
    public static final LoadBundleFunction IS_PAID = new LoadBundleFunction(4);
    public static final LoadBundleFunction BUNDLE_STREAM = new LoadBundleFunction(5);
    public static final LoadBundleFunction EXTRACT_VALUE = new LoadBundleFunction(6);
}
