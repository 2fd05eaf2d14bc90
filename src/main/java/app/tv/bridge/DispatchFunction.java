/*
 * Forwards a two-argument call to d.h. The first argument is cast to Function1 and the second to
 * ac.d. The object held in the inherited field k is cast to EqualizerView and passed ahead of
 * them.
 */
package app.tv.bridge;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction extends kc.g_2 implements Function2 {
    public final int kind;

    public DispatchFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3, int i4) {
        super(i, obj, cls, str, str2, i2, i3);
        // The superclass receives the first seven arguments, while i4 is kept here only for invoke
        // to switch on.
        this.kind = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 takes the first case, and every other value, negatives included, falls to
        // default.
        switch (this.kind) {
            case 0: {
                Function1 function1 = (Function1) obj;
                ac.d continuation = (ac.d) obj2;
                return com.bumptech.glide.d.h((EqualizerView) this.k, function1, continuation);
            }
            default: {
                Function1 function12 = (Function1) obj;
                ac.d continuation2 = (ac.d) obj2;
                return com.bumptech.glide.d.h((EqualizerView) this.k, function12, continuation2);
            }
        }
    }
}
