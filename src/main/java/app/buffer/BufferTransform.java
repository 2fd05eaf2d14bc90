/*
 * Turns a resource into another resource according to an integer kind. Kind 0 hands the input back
 * unchanged. Every other kind reads the source byte buffer held by an animated image's engine and
 * returns its bytes wrapped in a KeepHolder.
 */
package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import util.ByteArraySlice;
import util.ByteStreams;

import options.EncodeOptions;

import load.Resource;

import resource.KeepHolder;

import frames.AnimatedImage;
import frames.CloudTtsEngine;

/**
 * Transform selected by {@code kind}.
 *
 * <p>Kind 0 passes the input through untouched. Any other kind copies the
 * frame data of an {@link AnimatedImage} into a byte array resource.
 */
public final class BufferTransform implements Transform {

    /**
     * Shared instance with kind 0, whose apply returns its input unchanged.
     */
    public static final BufferTransform IDENTITY = new BufferTransform(0);

    public final int kind;

    public BufferTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Resource apply(Resource input, EncodeOptions encodeOptions) {
        switch (kind) {
            case 0:
                return input;
            default:
                {
                    // Assumes the resource value is an AnimatedImage whose state engine is a
                    // CloudTtsEngine; any other shape fails with ClassCastException.
                    ByteBuffer inBuf = ((CloudTtsEngine) ((AnimatedImage) input.get()).state.engine).source.data.asReadOnlyBuffer();
                    // Reading the field initializes ByteStreams
                    AtomicReference<?> bufferRef = ByteStreams.bufferRef;
                    ByteArraySlice byteBuffer;
                    if (!inBuf.isReadOnly() && inBuf.hasArray()) {
                        byteBuffer = new ByteArraySlice(inBuf.arrayOffset(), inBuf.limit(), inBuf.array());
                    } else {
                        byteBuffer = null;
                    }
                    byte[] out;
                    // The backing array is reused without copying only when the slice starts at
                    // offset 0 and ends at the array's length.
                    if (byteBuffer != null && byteBuffer.offset == 0 && byteBuffer.limit == byteBuffer.array.length) {
                        out = inBuf.array();
                    } else {
                        // Copies bytes 0 through limit into a new array; the read-only duplicate
                        // has its own position, so moving it leaves inBuf's position unchanged.
                        ByteBuffer dup = inBuf.asReadOnlyBuffer();
                        out = new byte[dup.limit()];
                        ((Buffer) dup).position(0);
                        dup.get(out);
                    }
                    return new KeepHolder(out);
                }
        }
    }
}
