/*
 * Subclass of f_2 that passes its int to the parent constructor and adds one mutable long, s.
 */
package e3;

import v1.f_2;

public final class a_2 extends f_2 {
    public long s;

    public a_2(int i) {
        super(i);
    }
}
