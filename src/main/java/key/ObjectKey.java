/*
 * Key that wraps one non-null object. equals and hashCode come from the object, and the digest is
 * fed the bytes of its toString text in the charset held by e_2.a.
 */
package key;

import f7.h;

import java.security.MessageDigest;

import k6.e_2;

public final class ObjectKey implements e_2 {
    public final Object object;

    public ObjectKey(Object object) {
        h.c(object, "Argument must not be null");
        this.object = object;
    }

    @Override // k6.e_2
    public final void b(MessageDigest messageDigest) {
        // Two objects with the same toString text give identical digest input, even when equals
        // says they differ.
        messageDigest.update(this.object.toString().getBytes(e_2.a));
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) other).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
