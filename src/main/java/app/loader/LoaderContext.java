/*
 * Bundles an item list, a ResourceSource, an ArrayPool and a ContentResolver into one object with
 * final references and no behaviour.
 */
package app.loader;

import android.content.ContentResolver;

import java.util.ArrayList;

import app.pool.ArrayPool;

public final class LoaderContext {
    public final ResourceSource source;
    public final ArrayPool loader;
    public final ContentResolver resolver;
    public final ArrayList items;

    public LoaderContext(ArrayList items, ResourceSource source, ArrayPool loader, ContentResolver resolver) {
        this.source = source;
        this.loader = loader;
        this.resolver = resolver;
        this.items = items;
    }
}
