/*
 * Holds one ICY stream metadata entry: a title, a URL and the raw metadata bytes. apply copies the
 * title into an OutputLine, and equality and hashing use only the raw bytes. toString builds a log
 * line with the title, the URL and the byte count.
 */
package stream;

import java.util.Arrays;

import format.LogNameFormatter;
import media.MetadataEntry;
import media.OutputLine;

public final class IcyMetadata implements MetadataEntry {
   public final byte[] rawMetadata;
   public final String title;
   public final String url;

   public IcyMetadata(String title, byte[] rawMetadata, String url) {
      this.rawMetadata = rawMetadata;
      this.title = title;
      this.url = url;
   }

   @Override
   public final void apply(OutputLine outputLine) {
      String title = this.title;
      // A null title leaves the OutputLine's existing title unchanged.
      if (title != null) {
         outputLine.title = title;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && IcyMetadata.class == other.getClass()) {
         IcyMetadata metadata = (IcyMetadata)other;
         // Title and URL are ignored, so two entries with the same bytes but different titles are
         // equal.
         return Arrays.equals(this.rawMetadata, metadata.rawMetadata);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(this.rawMetadata);
   }

   @Override
   public final String toString() {
      int len = this.rawMetadata.length;
      StringBuilder builder = new StringBuilder("ICY: title=\"").append(this.title).append("\", url=\"").append(this.url).append("\", rawMetadata.length=\"");
      // The builder, the byte count and the closing quote are passed to LogNameFormatter to finish
      // the string.
      return LogNameFormatter.format(builder, len, "\"");
   }
}
