/*
 * Image extractor whose type, fixed at construction, decides two things: the MIME type its c0_2
 * delegate is built with (type 1 image/avif, type 0 image/webp) and which header check b runs. a,
 * c and d forward unchanged to that delegate, and release does nothing.
 */
package image;

import cd.c_2;

import o1.u_2;

import v2.c0_2;
import v2.l_2;
import v2.o_2;
import v2.p_2;
import v2.q_2;

public final class ImageExtractor implements o_2 {
    public final int type;

    public final c0_2 format;

    /**
     * Four-byte scratch space, reused for each value compared in b.
     */
    public final u_2 scratch;

    public ImageExtractor(int type) {
        this.type = type;
        // Any type other than 1 gets the WebP MIME type.
        if (type != 1) {
            this.scratch = new u_2(4);
            this.format = new c0_2(-1, -1, "image/webp");
        } else {
            this.scratch = new u_2(4);
            this.format = new c0_2(-1, -1, "image/avif");
        }
    }

    private final void resetState() {
    }

    private final void flushState() {
    }

    @Override // v2.o_2
    public final void a(long position, long timeUs) {
        switch (this.type) {
            case 0:
                this.format.a(position, timeUs);
                return;
            default:
                this.format.a(position, timeUs);
                return;
        }
    }

    @Override // v2.o_2
    public final boolean b(p_2 input) {
        switch (this.type) {
            case 0: {
                // "RIFF" header followed by "WEBP"
                u_2 buffer = this.scratch;
                buffer.K(4);
                l_2 defaultInput = (l_2) input;
                // matched stays false unless both four-byte values equal their constants, and the
                // second value is read only after the first one matches.
                boolean matched = false;
                defaultInput.n(buffer.a, 0, 4, false);
                if (buffer.C() == 1380533830L) {
                    defaultInput.c(4, false);
                    buffer.K(4);
                    defaultInput.n(buffer.a, 0, 4, false);
                    if (buffer.C() == 1464156752L) {
                        matched = true;
                    }
                }
                return matched;
            }
            default: {
                // "ftyp" box followed by the "avif" brand
                l_2 defaultInput = (l_2) input;
                boolean matched = false;
                // Unlike the WebP check, this branch calls c(4, false) on the input before the
                // first read, then compares two four-byte values in turn.
                defaultInput.c(4, false);
                u_2 buffer = this.scratch;
                buffer.K(4);
                defaultInput.n(buffer.a, 0, 4, false);
                if (buffer.C() == 1718909296) {
                    buffer.K(4);
                    defaultInput.n(buffer.a, 0, 4, false);
                    if (buffer.C() == 1635150182) {
                        matched = true;
                    }
                }
                return matched;
            }
        }
    }

    @Override // v2.o_2
    public final int c(p_2 input, c_2 holder) {
        switch (this.type) {
            case 0:
                return this.format.c(input, holder);
            default:
                return this.format.c(input, holder);
        }
    }

    @Override // v2.o_2
    public final void d(q_2 output) {
        switch (this.type) {
            case 0:
                this.format.d(output);
                return;
            default:
                this.format.d(output);
                return;
        }
    }

    @Override // v2.o_2
    public final void release() {
        // Neither type holds anything to release.
        switch (this.type) {
            case 0:
            default:
                return;
        }
    }
}
