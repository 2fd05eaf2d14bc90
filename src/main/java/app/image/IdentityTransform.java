/*
 * Shared singleton transform implementing m_2 that leaves every resource unchanged.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import k6.m_2;

import m6.a0_2;

public final class IdentityTransform implements m_2 {

    public static final IdentityTransform instance = new IdentityTransform();

    /**
     * Writes nothing into the digest.
     */
    @Override
    public void b(MessageDigest digest) {
    }

    /**
     * Returns the input resource as-is and ignores the requested width and height.
     */
    @Override
    public a0_2 a(Context context, a0_2 resource, int outWidth, int outHeight) {
        return resource;
    }
}
