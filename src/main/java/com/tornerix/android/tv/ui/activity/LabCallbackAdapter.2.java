// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LabCallbackAdapter that were removed from it because they cannot compile, kept verbatim and in their order.

    }

    @Override // o1.g_2
    public void accept(Object obj) {
        ((n2.m0_2) obj).d(((a2.p_2) this.first).i, (n2.g0_2) this.second, (k2.g_2) this.third);
    }

    @Override // q2.n_2
    public wa.r1_2 g(int i, l1.y0_2 trackGroup, int[] iArr) {
        q2.j_2 parameters = (q2.j_2) this.first;
        String str = (String) this.second;
        String str2 = (String) this.third;
        wa.g0_2 builder = wa.j0.i();
        // iArr is indexed in step with i2, so it needs at least as many elements as the loop
        // bound.
        for (int i2 = 0; i2 < trackGroup.a; i2++) {
            builder.c(new q2.m_2(i, trackGroup, i2, parameters, iArr[i2], str, str2));
        }
        return builder.f();
