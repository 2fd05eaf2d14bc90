// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of CompatCallbacks that were removed from it because they cannot compile, kept verbatim and in their order.

import android.graphics.Insets;

import dialog.ListDialog;

import p0.b2_2;

    public final void accept(Object obj) {
        ((d1_2) obj).b.release();
    }

    @Override
    public final Object apply(Object obj) {
        // Each mode expects a specific argument type. An unlisted mode falls to the default cast,
        // so a mode paired with the wrong object throws ClassCastException.
        switch (this.mode) {
            case 13:
                l1.s_2 a = (l1.s_2) obj;
                return a.a + ": " + a.b;
            case 14:
                return wa.j0.o(((o2.i) obj).i);
            case 23:
                return ((n1.b_2) obj).r;
            case 24:
                return ((v2.o_2) obj).getClass().getSimpleName();
            case 25:
                // Mode 25 builds a nested instance with mode 27, which also takes the default
                // branch.
                return wa.j0.j(wa.s_2.v(((n2.e0_2) obj).s().b, new CompatCallbacks(27)));
            default:
                return ((y0_2) obj).c;
        }
    }

    @Override
    public final boolean d(int i, int i3, int i4, int i5, int i6) {
        // Always returns false, whatever the arguments.
        return false;
    }

    @Override
    public final b2_2 i(View view, b2_2 insets) {

     * dialog is ignored; this is the same as mode 7.
     */
    public CompatCallbacks(ListDialog dialog) {
        this(7);
    }

    /**
