/*
 * Declares callbacks for a compressed-data error and for an indexed result.
 */
package live;

public interface LoaderCallback {
   void onCompressedError();

   void onResult(int index, Object result);
}
