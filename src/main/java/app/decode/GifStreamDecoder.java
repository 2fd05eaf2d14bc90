/*
 * Decodes images from an InputStream in one of two modes, fixed by the constructor used. Kind 0
 * accepts AVIF and animated AVIF streams and hands the whole stream, as a ByteBuffer, to a
 * ByteBufferDecoder. Kind 1 accepts GIF streams only when the animate option is off. It buffers
 * the stream into a byte array and passes it, with the requested size, to a GifDecoder. Each mode
 * identifies the image type through ImageHeaderParserUtils with the shared parser list and array
 * pool, and the switch in each method branches on kind.
 */
package app.decode;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import decoding.EncodeOptions;
import decoding.StreamResourceDecoder;

import gif.GifDecoder;
import gif.GifOptions;

import header.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import pool.ArrayPool;

import resource.Resource;

import util.ByteStreams;
import util.Preconditions;

public final class GifStreamDecoder implements StreamResourceDecoder {
  /**
   * Set to 0 by the ByteBufferDecoder constructor and 1 by the GifDecoder one; decode casts the
   * decoder field back to the matching type.
   */
  public final int kind;
  public final ArrayList parsers;
  public final StreamResourceDecoder decoder;
  public final ArrayPool pool;

  public GifStreamDecoder(ArrayList parsers, ByteBufferDecoder decoder, ArrayPool pool) {
    this.kind = 0;
    this.parsers = parsers;
    this.decoder = decoder;
    Preconditions.checkNotNull(pool, "Argument must not be null");
    this.pool = pool;
  }

  @Override
  public final boolean handles(Object obj, EncodeOptions options) throws IOException {
    switch (this.kind) {
      case 0:
        InputStream is = (InputStream) obj;
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(this.parsers, is, this.pool);
        if (type.equals(ImageHeaderParser.ImageType.AVIF)) {
          return true;
        }
        return type.equals(ImageHeaderParser.ImageType.ANIMATED_AVIF);
      default:
        InputStream is2 = (InputStream) obj;
        // The && short-circuits, so the header is read only when animation is not requested.
        return !((Boolean) options.get(GifOptions.animate)).booleanValue()
            && ImageHeaderParserUtils.getType(this.parsers, is2, this.pool)
                == ImageHeaderParser.ImageType.GIF;
    }
  }

  @Override
  public final Resource decode(Object obj, int outWidth, int outHeight, EncodeOptions options) throws IOException {
    switch (this.kind) {
      case 0:
        InputStream is = (InputStream) obj;
        return ((ByteBufferDecoder) this.decoder).decode(ByteStreams.toByteBuffer(is), options);
      default:
        InputStream is2 = (InputStream) obj;
        // Copies in 16,384-byte chunks: a 40,000-byte stream takes reads of 16,384, 16,384 and
        // 7,232 bytes before read returns -1.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        byte[] bytes = null;
        try {
          byte[] buffer = new byte[16384];
          for (int len = is2.read(buffer); len != -1; len = is2.read(buffer)) {
            baos.write(buffer, 0, len);
          }
          baos.flush();
          bytes = baos.toByteArray();
        } catch (IOException e) {
          if (Log.isLoggable("StreamGifDecoder", 5)) {
            Log.w("StreamGifDecoder", "Error reading data from stream", e);
          }
        }
        Resource resource = null;
        if (bytes != null) {
          ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
          resource = ((GifDecoder) this.decoder).decode(byteBuffer, outWidth, outHeight, options);
        }
        return resource;
    }
  }

  public GifStreamDecoder(ArrayList parsers, GifDecoder decoder, ArrayPool pool) {
    this.kind = 1;
    this.parsers = parsers;
    this.decoder = decoder;
    this.pool = pool;
  }
}
