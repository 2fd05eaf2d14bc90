package app.buffer;

import options.EncodeOptions;

import load.Resource;

/**
 * Converts a {@link Resource} into another resource.
 */
public interface Transform {

    /**
     * May return the input itself, as BufferTransform kind 0 does.
     */
    Resource apply(Resource input, EncodeOptions encodeOptions);
}
