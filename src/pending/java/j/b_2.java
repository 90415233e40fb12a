/*
 * Holds the state shared by drawables built from it: the children in g, of which h are in use, a
 * state set per child in H, and cached values guarded by flags. The copy constructor keeps
 * children that have a ConstantState only as pending entries in f; d builds one of them on request
 * and c builds all that remain. a appends a child and clears the cache flags, b recomputes the
 * largest sizes, e picks the first child whose state set matches, and newDrawable returns an e_2
 * over this state.
 */
package j;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.StateSet;

import u.i;
import u.k_2;

public final class b_2 extends Drawable.ConstantState {
    public boolean i;
    public boolean l;
    public boolean w;
    public int y;
    public int z;
    /**
     * Set as the callback on every child as it is added or created.
     */
    public final f_2 a;
    public Resources b;
    /**
     * Density in dpi; never 0 after construction.
     */
    public int c;
    public int d;
    public int e;
    public boolean u;
    public boolean v;
    public int x;
    public boolean A;
    public ColorFilter B;
    public boolean C;
    public ColorStateList D;
    public PorterDuff.Mode E;
    public boolean F;
    public boolean G;
    public Rect k;
    public boolean j_3;
    public int n;
    public int o;
    public int p;
    public int q;
    public boolean m;
    public int s;
    public boolean r;
    public boolean t;
    /**
     * Child slots; only the first h are used, and a slot can be null while its child still waits
     * in f.
     */
    public Drawable[] g;
    public int h;
    /**
     * Children not yet created, keyed by index; null once none remain.
     */
    public SparseArray f;
    /**
     * State set for each child index, grown together with g in a.
     */
    public int[][] H;
    public i I;
    public k_2 J;

    public b_2(b_2 source, e_2 owner, Resources resources) {
        int index = 0;
        i = false;
        l = false;
        this.w = true;
        y = 0;
        z = 0;
        this.a = owner;
        Rect rect = null;
        // The resources come from the argument, otherwise from the source, otherwise they stay
        // null.
        b = resources != null ? resources : source != null ? source.b : null;
        int density;
        if (source != null) {
            density = source.c;
        } else {
            density = 0;
        }
        int w = f_2.w;
        if (resources != null) {
            // The density of the given resources overrides the source's density.
            density = resources.getDisplayMetrics().densityDpi;
        }
        // Fall back to the default density
        if (density == 0) {
            density = 160;
        }
        this.c = density;
        if (source != null) {
            d = source.d;
            e = source.e;
            // A copy sets u and v to true whatever the source held.
            u = true;
            v = true;
            i = source.i;
            l = source.l;
            this.w = source.w;
            x = source.x;
            y = source.y;
            z = source.z;
            A = source.A;
            B = source.B;
            C = source.C;
            D = source.D;
            E = source.E;
            F = source.F;
            G = source.G;
            // k and the four size values n to q are reused only at the same density; otherwise m
            // and j_3 stay false.
            if (source.c == density) {
                if (source.j_3) {
                    // The Rect is copied, so changing one state's k leaves the other's untouched.
                    k = source.k != null ? new Rect(source.k) : rect;
                    j_3 = true;
                }
                if (source.m) {
                    n = source.n;
                    o = source.o;
                    p = source.p;
                    q = source.q;
                    m = true;
                }
            }
            if (source.r) {
                s = source.s;
                r = true;
            }
            if (source.t) {
                t = true;
            }
            Drawable[] children = source.g;
            this.g = new Drawable[children.length];
            this.h = source.h;
            SparseArray pending = source.f;
            // Cloning gives this state its own pending map, while the ConstantState values
            // themselves are shared.
            if (pending != null) {
                f = pending.clone();
            } else {
                f = new SparseArray<>(this.h);
            }
            int count = this.h;
            for (; index < count; index++) {
                Drawable drawable = children[index];
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    // Children that have a ConstantState are queued in f to be built on demand;
                    // the rest are shared as the same Drawable instance.
                    if (constantState != null) {
                        f.put(index, constantState);
                    } else {
                        this.g[index] = children[index];
                    }
                }
            }
        } else {
            // A new state has room for 10 children and none in use.
            this.g = new Drawable[10];
            this.h = 0;
        }
        if (source != null) {
            H = source.H;
        } else {
            H = new int[this.g.length][];
        }
        if (source != null) {
            I = source.I;
            J = source.J;
        } else {
            I = new i();
            J = new k_2();
        }
    }

    /**
     * Appends a child and returns its index, 0 for the first. When full, g and H grow by 10, so 10
     * used slots become 20. The new child's H entry is not set here.
     */
    public final int a(Drawable drawable) {
        int count = this.h;
        if (count >= this.g.length) {
            int newLength = count + 10;
            Drawable[] grown = new Drawable[newLength];
            Drawable[] children = this.g;
            if (children != null) {
                System.arraycopy(children, 0, grown, 0, count);
            }
            this.g = grown;
            int[][] grownStateSets = new int[newLength][];
            System.arraycopy(H, 0, grownStateSets, 0, count);
            H = grownStateSets;
        }
        // mutate comes first so that later changes to this child do not reach other drawables
        // built from the same state.
        drawable.mutate();
        drawable.setVisible(false, true);
        drawable.setCallback(a);
        this.g[count] = drawable;
        this.h++;
        int childConfigurations = this.e;
        // The child's changing configurations are OR-ed into e, which getChangingConfigurations
        // reports.
        this.e = drawable.getChangingConfigurations() | childConfigurations;
        // All cache flags are cleared, so no earlier cached value is reused after the children
        // change.
        r = false;
        t = false;
        k = null;
        j_3 = false;
        m = false;
        u = false;
        return count;
    }

    /**
     * Marks the sizes as computed, builds any pending children, then takes the maximum of each
     * value over all children. n and o start at -1, and p and q start at 0. For example, children
     * of size 30x20 and -1x40 give n=30 and o=40.
     */
    public final void b() {
        m = true;
        c();
        int count = this.h;
        Drawable[] children = this.g;
        o = -1;
        n = -1;
        int index = 0;
        q = 0;
        p = 0;
        for (; index < count; index++) {
            Drawable drawable = children[index];
            int intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > n) {
                n = intrinsicWidth;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > o) {
                o = intrinsicHeight;
            }
            int minimumWidth = drawable.getMinimumWidth();
            if (minimumWidth > p) {
                p = minimumWidth;
            }
            int minimumHeight = drawable.getMinimumHeight();
            if (minimumHeight > q) {
                q = minimumHeight;
            }
        }
    }

    /**
     * Builds every pending child from its ConstantState with resources b, passes it and x to
     * H1.a_2.O on API 23 and above, mutates it, sets a as its callback and stores it at its index;
     * f is dropped only after the loop.
     */
    public final void c() {
        SparseArray pending = f;
        if (pending != null) {
            int size = pending.size();
            for (int index = 0; index < size; index++) {
                int keyAt = f.keyAt(index);
                Drawable.ConstantState state = (Drawable.ConstantState) f.valueAt(index);
                Drawable[] children = this.g;
                Drawable drawable = state.newDrawable(b);
                if (Build.VERSION.SDK_INT >= 23) {
                    H1.a_2.O(drawable, x);
                }
                Drawable mutated = drawable.mutate();
                mutated.setCallback(a);
                children[keyAt] = mutated;
            }
            f = null;
        }
    }

    /**
     * Returns true on the first child, created or pending, that can take a theme; a created child
     * counts only on API 21 and above.
     */
    @Override
    public final boolean canApplyTheme() {
        int count = this.h;
        Drawable[] children = this.g;
        for (int index = 0; index < count; index++) {
            Drawable drawable = children[index];
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= 21 ? K.a_2.b(drawable) : false) {
                    return true;
                }
            } else {
                // An empty slot is checked through its pending ConstantState instead.
                Drawable.ConstantState state = (Drawable.ConstantState) f.get(index);
                if (state != null && X.d_2.a(state)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the child at index, or builds it from f with the same steps as c, removes it from f
     * and returns it; returns null when neither holds it.
     */
    public final Drawable d(int index) {
        Drawable drawable = g[index];
        if (drawable != null) {
            return drawable;
        }
        SparseArray pending = f;
        if (pending != null) {
            int indexOfKey = pending.indexOfKey(index);
            if (indexOfKey >= 0) {
                Drawable created = ((Drawable.ConstantState) f.valueAt(indexOfKey)).newDrawable(b);
                if (Build.VERSION.SDK_INT >= 23) {
                    H1.a_2.O(created, x);
                }
                Drawable mutated = created.mutate();
                mutated.setCallback(a);
                g[index] = mutated;
                f.removeAt(indexOfKey);
                // Dropping an empty f lets c skip pending handling altogether.
                if (f.size() == 0) {
                    f = null;
                }
                return mutated;
            }
        }
        return null;
    }

    /**
     * Insertion order sets priority: the first child whose H entry matches wins, and -1 means no
     * match or no children.
     */
    public final int e(int[] stateSet) {
        int[][] stateSets = H;
        int count = this.h;
        for (int index = 0; index < count; index++) {
            if (StateSet.stateSetMatches(stateSets[index], stateSet)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final int getChangingConfigurations() {
        // Combines this state's own d with e, the configurations collected from the children in a.
        return d | e;
    }

    @Override
    public final Drawable newDrawable() {
        // Each call builds a new e_2 over this same state; the variant below also passes the
        // resources.
        return new e_2(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new e_2(this, resources);
    }
}
