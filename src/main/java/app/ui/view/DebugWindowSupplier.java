/*
 * Supplies, on demand, either the window's current bubble or panel layout parameters, or a 7z
 * archive built from a SevenZFile.Builder. Reading the parameters at call time means a listener
 * always gets the object the window currently holds.
 */
package app.ui.view;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * source must match kind: a SpiderDebugFloatWindow for 0 and 1, and a SevenZFile.Builder for any
 * other value.
 */
public final class DebugWindowSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public DebugWindowSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Can return null before the window has built its views.
                return ((SpiderDebugFloatWindow) this.source).bubbleParams;
            case 1:
                return ((SpiderDebugFloatWindow) this.source).panelParams;
            default: {
                SevenZFile.Builder builder = (SevenZFile.Builder) this.source;
                try {
                    return builder.get();
                } catch (IOException e) {
                    // IOException is checked and Supplier.get cannot throw it, so it is wrapped
                    // unchecked.
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
