// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LiveConfigLoader that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.res.AssetManager;

import android.os.Build;

import common.MessageBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

   }

   public LiveConfigLoader(AssetManager assetManager, Executor executor, LoaderCallback callback, String hostAddress, File appVersionClass) {
      this.sameAsCurrent = false;
      this.generation = executor;
      this.currentLive = callback;
      this.ads = hostAddress;
      this.rules = appVersionClass;
      int sdk = Build.VERSION.SDK_INT;
      byte[] bytes = null;
      if (sdk <= 34) {
         switch (sdk) {
            case 24:
            case 25:
               bytes = ChannelListener.SDK_24;
               break;
            case 26:
               bytes = ChannelListener.SDK_26;
               break;
            case 27:
               bytes = ChannelListener.SDK_27;
               break;
            case 28:
            case 29:
            case 30:
               bytes = ChannelListener.SDK_28;
               break;
            case 31:
            case 32:
            case 33:
            case 34:
               bytes = ChannelListener.SDK_31;
               break;
            default:
               break;
         }
      }

      this.currentConfig = bytes;

   public FileInputStream openAssetStream(AssetManager assetManager, String fileName) throws IOException {
      try {
         return assetManager.openFd(fileName).createInputStream();
      } catch (FileNotFoundException e) {
         String message = e.getMessage();
         if (message != null && message.contains("compressed")) {
            ((LoaderCallback)this.currentLive).onCompressedError();
         }

         return null;
      }
   }

      Object[] items = new Object[]{live};
      ArrayList collection = new ArrayList(1);
      Object first = items[0];

   }

   public void post(int requestId, Serializable args) {
      ((Executor)this.generation).execute(new ConfigRunnable(this, requestId, args, 5));
