/*
 * Loads a live-TV configuration from its URL and installs the channel sources it lists. reload
 * raises a generation counter, cancels any unfinished load and submits a ConfigRunnable carrying
 * that generation to the app executor. fetchConfig downloads the text, retrying briefly for local
 * hosts, and sends JSON to handleJson and applyJson or plain text to applyPlainLive. Success and
 * error notices go out through App.post only while the request's generation is still the latest,
 * so a superseded load stays silent. Lives, rules, ads and the active live are kept in instance
 * fields, while headers, proxies and hosts are appended to HttpClient's shared registries.
 */
package live;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cache.LiveCache;

import callback.BaseCallback;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.CloudUrlTask;
import com.tornerix.android.tv.api.LabGroupHolder;
import com.tornerix.android.tv.api.LiveStateConsumer;
import com.tornerix.android.tv.api.ProxyTask;
import com.tornerix.android.tv.api.loader.BaseLoader;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Depot;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Rule;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.google.gson.JsonObject;

import configs.ErrorNotifier;
import configs.LiveHolder;
import configs.LiveMatcher;
import configs.LiveMerger;
import configs.MsgNotifier;
import config.SiteRepository;
import configs.SuccessNotifier;

import util.HashUtil;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import json.ImageHeaderParserUtils;

import functions.SiteKeyMapper;

import launcher.FileCopier;

import mapper.LiveMapper;

import net.HttpClient;

import prefs.Preferences;

import com.tornerix.android.tv.api.loader.JarLoader;

import task.ConfigRunnable;

public final class LiveConfigLoader {
   public Object lives;
   public boolean sameAsCurrent;
   /**
    * AtomicInteger bumped by each reload; a request's id must still equal it for its results to be
    * reported.
    */
   public final Object generation;
   public Serializable ads;
   public Object rules;
   public Object currentConfig;
   public static final int MODE_DEFAULT = 0;
   /**
    * Future of the load submitted by reload, kept so a newer reload can cancel it.
    */
   public Object loadTask;
   public Object currentLive;

   public LiveConfigLoader() {
      this.generation = new AtomicInteger(0);
   }

   /**
    * Works on the shared loader in LiveHolder and clears its lives and active live first, so
    * nothing from the previous configuration survives into the new load.
    */
   public static void load(Config config, BaseCallback callback) {
      LiveConfigLoader loader = LiveHolder.loader;
      loader.currentLive = null;
      loader.lives = null;
      loader.setConfig(config);
      loader.reload(callback);
   }

   public void handleJson(int requestId, Config config, BaseCallback callback, JsonObject jsonObject) {
      if (jsonObject.has("msg")) {
         App.post(new MsgNotifier(callback, jsonObject, 0));
      } else if (jsonObject.has("urls")) {
         List<Depot> depots = Depot.arrayFrom(jsonObject.getAsJsonArray("urls").toString());
         List configs = new ArrayList();

         for(Depot depot : depots) {
            configs.add(Config.find(depot, 1));
         }

         Config remoteConfig = (Config)configs.get(0);
         this.currentConfig = remoteConfig;
         this.fetchConfig(requestId, remoteConfig, callback);
         Config.delete(config.getUrl());
      } else {
         this.applyJson(requestId, config, callback, jsonObject);
      }

   }

   public final void setConfig(Config config) {
      this.currentConfig = config;
      // True only for a non-empty config whose URL equals the URL of SiteRepository's current
      // config.
      this.sameAsCurrent = !config.isEmpty() && config.getUrl().equals(SiteRepository.instance.getConfig().getUrl());

   }

   public final int[] findKeepChannel(ArrayList groups) {
      String[] keep = this.getLive().getKeep().split("@@@");
      if (keep.length < 3) {
         return new int[]{1, 0};
      } else {
         for(int i = 0; i < groups.size(); ++i) {
            Group group = (Group)groups.get(i);
            if (group.getName().equals(keep[0])) {
               int index = group.find(keep[1]);
               if (index != -1) {
                  (group.getChannel().get(index)).setLine(keep[2]);
                  return new int[]{i, index};
               }
            }
         }

         return new int[]{1, 0};
      }
   }

   public final Config getConfig() {
      return this.currentConfig == null ? Config.live() : (Config)this.currentConfig;
   }

   public final Live getLive() {
      // The fallback Live is not stored, so each call without an active live returns a new empty
      // object.
      return this.currentLive == null ? new Live() : (Live)this.currentLive;
   }

   public final List getLives() {
      if (this.lives == null) {
         this.lives = new ArrayList();
      }

      return (List)this.lives;
   }

   /**
    * Headers, proxies and DNS hosts are added to what HttpClient already holds, whereas rules and
    * ads replace this loader's previous values.
    */
   public void parseExtras(JsonObject jsonObject) {
      List headers = com.github.catvod.bean.Header.arrayFrom(jsonObject.getAsJsonArray("headers"));
      HttpClient.headers().items.addAll(headers);
      List proxy = com.github.catvod.bean.Proxy.arrayFrom(jsonObject.getAsJsonArray("proxy"));
      HttpClient.proxies().items.addAll(proxy);
      HttpClient.proxySelector().addAll(proxy);
      this.rules = Rule.arrayFrom(jsonObject.getAsJsonArray("rules"));
      List hosts = ImageHeaderParserUtils.getStrings(jsonObject, "hosts");
      HttpClient.dns().addAll(hosts);
      this.ads = ImageHeaderParserUtils.getStrings(jsonObject, "ads");
   }

   public void parseLives(Config config, JsonObject jsonObject) {
      String spider = ImageHeaderParserUtils.getString(jsonObject, "spider");
      JarLoader jarLoader = BaseLoader.get().jarLoader;
      if (!TextUtils.isEmpty(spider)) {
         // The jar is keyed by a hash of the spider string, so the same spider maps to the same
         // key.
         jarLoader.parseJar(HashUtil.hash(spider), spider);
      }

      // distinct() relies on Live.equals to drop repeated entries; the mutable ArrayList lets
      // later code change the list.
      this.lives = (List) ImageHeaderParserUtils.getList(jsonObject, "lives").stream().map(new LiveMapper(spider, 6)).distinct().collect(Collectors.toCollection(() -> new ArrayList()));
      // Collectors.toMap throws IllegalStateException if two stored lives produce the same key.
      Map liveMap = (Map) Live.findAll().stream().collect(Collectors.toMap(new SiteKeyMapper(16), Function.identity()));
      this.getLives().forEach(new LiveMerger(liveMap, 0));
      // Activates the first live that LiveMatcher accepts for this config, else the first live,
      // else a new empty Live when the list is empty.
      this.activateLive(config, this.getLives().isEmpty() ? new Live() : (Live)this.getLives().stream().filter(new LiveMatcher(config, 0)).findFirst().orElse((Live)this.getLives().get(0)), false);
   }

   public final void reload(BaseCallback callback) {
      int gen = ((AtomicInteger)this.generation).incrementAndGet();
      Future currentTask = (Future)this.loadTask;
      // cancel(true) interrupts the running load; fetchConfig treats that interrupt as silent.
      if (currentTask != null && !currentTask.isDone()) {
         ((Future)this.loadTask).cancel(true);
      }

      ConfigRunnable runnable = new ConfigRunnable(this, gen, callback, 7);
      this.loadTask = App.instance.executor.submit(runnable);
      // onStart is called on the caller's thread after submission, so the task may already be
      // running.
      callback.onStart();
   }

   public void fetchConfig(int requestId, Config config, BaseCallback callback) {
      try {
         // Stops in-flight requests tagged "a" and clears LiveCache before fetching, so no
         // leftovers from an older load mix into this one.
         HttpClient.cancel("a");
         LiveCache.instance.clear();
         String url = FileCopier.convert(config.getUrl());
         String content;
         fetch: {
            if (!TextUtils.isEmpty(url)) {
               String lowerUrl = url.toLowerCase();
               if (lowerUrl.contains("127.0.0.1") || lowerUrl.contains("localhost") || lowerUrl.contains("0.0.0.0")) {
                  // A local server may still be starting, so retry for up to three seconds.
                  long startTime = System.currentTimeMillis();
                  Exception lastException = null;
                  while (System.currentTimeMillis() - startTime < 3000L) {
                     try {
                        content = CloudUrlTask.fetch(url, "a");
                        break fetch;
                     } catch (Exception e) {
                        lastException = e;
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed < 3000L) {
                           // Sleeps at most 500 ms and never past the deadline: a failure at 2800
                           // ms elapsed sleeps 200 ms, then the loop ends.
                           long sleepTime = Math.min(500L, 3000L - elapsed);
                           try {
                              Thread.sleep(sleepTime);
                           } catch (InterruptedException interruptedException) {
                              // Restores the interrupt flag and rethrows the last fetch error,
                              // ending the retries at once.
                              Thread.currentThread().interrupt();
                              throw e;
                           }
                        }
                     }
                  }

                  // lastException is null only if no attempt ran before the deadline.
                  throw lastException == null ? new Exception("加载配置超时") : lastException;
               }
            }

            content = CloudUrlTask.fetch(url, "a");
         }

         if (ImageHeaderParserUtils.isJson(content)) {
            JsonObject json = ImageHeaderParserUtils.parse(content).getAsJsonObject();
            this.handleJson(requestId, config, callback, json);
         } else {
            this.applyPlainLive(requestId, config, content, callback);
         }

         // Only the latest request updates the config, and only if it is still the current one;
         // after a "urls" redirect currentConfig is the remote config, so the deleted original is
         // not updated.
         if (((AtomicInteger)this.generation).get() == requestId && config.equals((Config)this.currentConfig)) {
            config.update();
         }
      } catch (Throwable e) {
         e.printStackTrace();
         // A request cancelled by the next load ends with the message "Canceled" and reports
         // nothing.
         if ("Canceled".equals(e.getMessage())) {
            return;
         }

         if (!(e instanceof InterruptedException) && !(e instanceof InterruptedIOException)) {
            if (((AtomicInteger)this.generation).get() == requestId) {
               // A config with an empty URL reports success instead of an error.
               if (TextUtils.isEmpty(config.getUrl())) {
                  App.post(new SuccessNotifier(callback, 1));
               } else {
                  App.post(new ErrorNotifier(callback, e, 1));
               }
            }
         }
      }

   }

   public final boolean isCurrent(String url) {
      // Also true when the current config has no URL. currentConfig is read directly, so setConfig
      // or load must run first.
      return this.sameAsCurrent || TextUtils.isEmpty(((Config)this.currentConfig).getUrl()) || url.equals(((Config)this.currentConfig).getUrl());
   }

   public void applyJson(int requestId, Config config, BaseCallback callback, JsonObject jsonObject) {
      AtomicInteger generation = (AtomicInteger)this.generation;
      // Parse failures are caught and reported here, so they never reach fetchConfig's catch.
      try {
         this.parseExtras(jsonObject);
         this.parseLives(config, jsonObject);
         SpiderDebugDialog.get().logLiveConfig(config.getDesc(), jsonObject.toString());
         if (generation.get() == requestId && callback != null) {
            App.post(new SuccessNotifier(callback, 0));
         }
      } catch (Throwable e) {
         e.printStackTrace();
         if (generation.get() == requestId && callback != null) {
            App.post(new ErrorNotifier(callback, e, 0));
         }
      }
   }

   public void applyPlainLive(int requestId, Config config, String content, BaseCallback callback) {
      String configUrl = config.getUrl();
      Uri configUri = Uri.parse(configUrl);
      String parsedUrl = configUri.getLastPathSegment();
      // Uri.getLastPathSegment returns null when the URL has no path, so an empty name is used
      // instead.
      if (parsedUrl == null) {
         parsedUrl = "";
      } else {
         parsedUrl = parsedUrl.trim();
      }

      String decodedUrl = FileCopier.getName(configUri);
      String displayName;
      if (!parsedUrl.isEmpty()) {
         displayName = parsedUrl;
      } else if (!decodedUrl.isEmpty()) {
         displayName = decodedUrl;
      } else {
         displayName = configUrl;
      }

      String sourceUrl = config.getUrl();
      Live live = new Live(displayName, sourceUrl).sync();
      // Plain content becomes one live whose groups LabGroupHolder fills from the text; the
      // mutable list replaces all earlier lives.
      this.lives = new ArrayList(java.util.Collections.singletonList(live));
      LabGroupHolder.parse(live, content);
      this.activateLive(config, live, false);
      SpiderDebugDialog.get().logLiveConfig(live.getName(), content);
      if (((AtomicInteger)this.generation).get() == requestId) {
         App.post(new SuccessNotifier(callback, 0));
      }

   }

   public void activateLive(Config config, Live target, boolean isSwitched) {
      this.currentLive = target;
      target.setActivated(true);
      config.home(((Live)this.currentLive).getName());
      // The config is saved only for a user switch; a load only sets the home live in memory.
      if (isSwitched) {
         config.save();
      }

      this.getLives().forEach(new LiveStateConsumer(this, 10));
      Activity activity = App.instance.activity;
      // Auto-start runs only on a load, not a switch, outside LiveActivity, and when the live is
      // marked boot or the "boot_live" preference is on.
      if ((activity == null || !(activity instanceof LiveActivity)) && !isSwitched && (((Live)this.currentLive).isBoot() || Preferences.getBoolean("boot_live", false))) {
         App.post(new ProxyTask(this));
      }
   }
}
