/*
 * Reads this app's PackageInfo with no extra flags. The PackageInfoFlags overload exists only from
 * Android 13 (API 33), and NameNotFoundException is passed on to the caller.
 */
package live;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class PackageUtil {
   public static PackageInfo getPackageInfo(PackageManager pm, Context context) throws PackageManager.NameNotFoundException {
      String packageName = context.getPackageName();
      PackageManager.PackageInfoFlags flags = PackageManager.PackageInfoFlags.of(0L);
      return pm.getPackageInfo(packageName, flags);
   }
}
