// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of DelegateHolder that were removed from it because they cannot compile, kept verbatim and in their order.

import common.CodecInputQueue;
import common.JsonParser;
import common.MessageBuilder;
import common.PagerHolder;

import android.content.Context;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import android.util.Log;

import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m0_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;
import androidx.lifecycle.q0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.HttpClient;

import compat.CompatDelegate;
import compat.LabGroupHolder;
import compat.ToolbarBar;

import media.CommandListTypeToken;

import app.proxy.ProxyTask;

import app.feature.Label;

import seek.Callbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import html.Element;
import html.Node;
import html.TextNode;

import recycler.BoundsCallback;
import recycler.WrapLayoutParams;

import menu.ChannelGroupListener;
import menu.ChannelListener;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PopupCascade;
import menu.PresenterCallback;

import track.TrackGroup;

import traversal.NodeVisitor;

import widget.HoverListener;

import source.LoadCallback;
import source.LoadableSource;
import source.TrackGroupArray;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

import device.DeviceItemHolder;

import webview.Feature;
import webview.Features;
import webview.WebkitGlue;

import db.JsonSource;
import db.ParseException;
import db.PhpLoader;

import scan.ScanCallback;
import scan.ScanController;
import scan.ScanResult;

import hls.PeriodGroup;
import hls.StreamWrapper;

import event.Target;

import id.HandlerContext;

import state.ParseState;

import viewmodel.CreationExtras;
import viewmodel.ViewModelInitializer;

import navigation.ItemSelectedListener;

import dialog.DialogBuilder;

import fab.FabController;

import codec.CryptoData;

import dash.SegmentRange;

    /**
     * The boolean is ignored. target stays null until it is assigned elsewhere.
     */
    public DelegateHolder(int i10, boolean z10) {
        this.kind = i10;
    }

        switch (i10) {
            case 29:
                this.target = new LabGroupHolder(1);
                return;
            default:

                return;
        }

    public DelegateHolder(ViewModelInitializer[] initializers) {
        this.kind = 16;
        this.target = initializers;
    }

    public DelegateHolder(FloatingActionButton button, FabController controller) {
        this.kind = 7;
        // Only the controller is kept. The button is not stored.
        this.target = controller;
    }

    public static void assertEmpty(List<?> list) {
        Iterator<?> iterator = list.iterator();
        if (iterator.hasNext()) {
            // Throws for the first element it finds, so only an empty list passes.
            throw MessageBuilder.elementError(iterator);
        }

    public void start() {
    }

    @Override
    public long duration(long j10, long j11) {
        // These index methods describe a single segment: index 0, a count of 1, and a duration
        // equal to the period duration j11.
        return j11;
    }

    @Override
    public long indexAt(long j10, long j11) {
        return 0L;
    }

    @Override
    public long availableCount(long j10, long j11) {
        return 1L;
    }

    @Override
    public long nextAvailableTime(long j10, long j11) {
        // A fixed sentinel, Long.MIN_VALUE + 1, returned whatever the inputs.
        return -9223372036854775807L;
    }

    @Override
    public long firstAvailableIndex(long j10, long j11) {
        return 0L;
    }

    /**
     * The offset is always 0, so i11 is passed on as the size.
     */
    @Override
    public void queueInputBuffer(int i10, int i11, long j10, int i12) {
        ((MediaCodec) this.target).queueInputBuffer(i10, 0, i11, j10, i12);
    }

    @Override
    public void flush() {
    }

    @Override
    public void drain() {
    }

    @Override
    public void queueSecureInputBuffer(int i10, CryptoData cryptoData, long j10, int i11) {
        ((MediaCodec) this.target).queueSecureInputBuffer(i10, 0, cryptoData.info, j10, i11);
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    @Override
    public void shutdown() {
    }

    @Override

    }

    @Override
    public SegmentRange segment(long j10) {
        // Every time position maps to the same stored segment.
        return (SegmentRange) this.target;
    }

    @Override
    public long count(long j10) {
        return 1L;
    }

    @Override
    public long firstIndex() {
        return 0L;
    }

    @Override
    public long timeAt(long j10) {
        return 0L;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public int parentEnd() {
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.target;
        return layoutManager.n - layoutManager.J();
    }

    @Override
    public int parentStart() {
        return ((androidx.recyclerview.widget.a_2) this.target).I();
    }

    @Override
    public int childStart(View view) {
        // Child edges are widened by the margins: start moves left by leftMargin and end moves
        // right by rightMargin.
        return androidx.recyclerview.widget.a_2.B(view) - ((WrapLayoutParams) view.getLayoutParams()).leftMargin;
    }

    @Override
    public int childEnd(View view) {
        return androidx.recyclerview.widget.a_2.E(view) + ((WrapLayoutParams) view.getLayoutParams()).rightMargin;
    }

    @Override
    public View childAt(int i10) {
        return ((androidx.recyclerview.widget.a_2) this.target).v(i10);
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean z10) {
        ((CompatDelegate) this.target).closeMenu(menu);
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        switch (this.kind) {
            case 15:
                ToolbarBar toolbarBar = (ToolbarBar) this.target;
                Window.Callback callback = toolbarBar.callback;
                // With the overflow menu hidden, the menu is reported opened only if
                // onPreparePanel agrees. With it showing, the panel is reported closed.
                if (!toolbarBar.decor.toolbar.isOverflowMenuShowing()) {
                    if (callback.onPreparePanel(0, null, menu)) {
                        callback.onMenuOpened(108, menu);
                        return;
                    }
                    return;
                }
                callback.onPanelClosed(108, menu);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        Window.Callback callback = ((CompatDelegate) this.target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
            return true;
        }
        // Returns true whether or not a window callback exists.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Kind 15 never handles items. Other kinds return false after moving to another page, true
        // when the item is already selected or matches none of the four ids, and false when there
        // is no listener.
        switch (this.kind) {
            case 15:
                return false;
            default:
                boolean z10 = true;
                ItemSelectedListener listener = ((BottomNavigationView) this.target).n;
                boolean z11 = false;
                if (listener != null) {
                    HomeActivity homeActivity = (HomeActivity) listener;
                    if (((BottomNavigationView) homeActivity.binding.navigation).getSelectedItemId() != menuItem.getItemId()) {
                        if (menuItem.getItemId() == R.id.setting) {
                            homeActivity.pages.select(1);
                            return z11;
                        } else if (menuItem.getItemId() == R.id.vod) {
                            // In lab mode the vod item opens page 3, the same page as the lab
                            // item.
                            if (homeActivity.labMode) {
                                homeActivity.pages.select(3);
                                return z11;
                            }
                            homeActivity.pages.select(0);
                            return z11;
                        } else if (menuItem.getItemId() == R.id.live) {
                            homeActivity.openLive();
                            return z11;
                        } else if (menuItem.getItemId() == R.id.lab) {
                            homeActivity.pages.select(3);
                            return z11;
                        }
                    }
                    return z10;
                }
                z10 = z11;
                return z10;
        }
    }

    @Override
    public void onItemHoverExit(MenuModel menu, MenuItem menuItem) {
        ((PopupCascade) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        PopupCascade cascade = (PopupCascade) this.target;
        Handler handler = cascade.handler;
        // A null token removes every pending post, so only the latest hover can fire.
        handler.removeCallbacksAndMessages(null);
        ArrayList<ChannelGroupListener> arrayList = cascade.items;
        int size = arrayList.size();
        int i10 = 0;
        while (true) {
            if (i10 >= size) {
                i10 = -1;
                break;
            } else if (menu == arrayList.get(i10).menu) {
                break;
            } else {
                i10++;
            }
        }
        // A menu that is not in the cascade posts nothing.
        if (i10 == -1) {
            return;
        }
        // posts the work for the entry after the hovered menu, tagged with the menu so a hover exit can cancel it
        int i11 = i10 + 1;
        // The delay is 200 ms. The entry is null when the hovered menu is the last one.
        handler.postAtTime(new ChannelListener(this, i11 < arrayList.size() ? arrayList.get(i11) : null, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void onResult(ScanResult scanResult) {
        ScanController controller = (ScanController) this.target;
        // The scanner is paused before the result is handed to the handler.
        controller.scannerView.barcodeView.pause();
        controller.beepManager.playBeepSoundAndVibrate();
        controller.handler.post(new androidx.fragment.app.d(this, scanResult, 18));
    }

    @Override

        PeriodGroup group = (PeriodGroup) this.target;
        group.callback.onContinueLoading(group);
    }

    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager = (ViewPager2) view;
        PagerHolder holder = (PagerHolder) this.target;
        // Steps back one page. The value is still returned as handled when pager.A is false.
        int item = viewPager.getCurrentItem() - 1;
        ViewPager2 pager = (ViewPager2) holder.pager;
        if (pager.A) {
            pager.c(item, true);
        }
        return true;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        FragmentManager manager = (FragmentManager) this.target;
        // pollLast takes the most recent launch, so results are matched newest first.
        m0_2 info = (m0_2) manager.D.pollLast();
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String str = info.i;
        int i10 = info.k;
        Fragment fragment = manager.c.r(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
        } else {
            fragment.P(i10, result.i, result.k);
        }
    }

    @Override
    public void head(Node node, int i10) {
        StringBuilder sb = (StringBuilder) this.target;
        if (node instanceof TextNode) {
            Element.appendText(sb, (TextNode) node);
        } else if ((node instanceof Element) && sb.length() > 0) {
            Element element = (Element) node;
            // A space goes in only once text exists and does not already end with a space. This
            // prevents a leading space and doubled spaces.
            if ((element.tag.flags & 4) != 0 || element.nameIs("br")) {
                if (!TextNode.endsWithSpace(sb)) {
                    sb.append(' ');
                }
            }
        }
    }

    @Override
    public void tail(Node node, int i10) {
        StringBuilder sb = (StringBuilder) this.target;
        if (node instanceof Element) {
            Element element = (Element) node;
            Node next = node.nextSibling();
            if ((element.tag.flags & 4) == 0) {
                return;
            }
            // after a block element a space follows, unless the next sibling is a block element too
            if ((next instanceof TextNode) || ((next instanceof Element) && (((Element) next).tag.flags & 4) == 0)) {
                if (!TextNode.endsWithSpace(sb)) {
                    sb.append(' ');
                }
            }
        }
    }

    @Override

    }

    @Override
    public ViewModel w(Class cls, CreationExtras extras) {
        ViewModelInitializer[] initializers = (ViewModelInitializer[]) this.target;
        k0_2 model = null;
        for (ViewModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(cls)) {
                model = new k0_2();
            }
        }
        if (model != null) {
            return model;
        }
        // Thrown only when no initializer's modelClass equals cls.
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    private void dismissMenu(MenuModel menu) {
    }

    public void updateIndex(int i10, boolean z10) {
        LabGroupHolder labGroupHolder = (LabGroupHolder) this.target;
        if (z10) {
            labGroupHolder.select(i10);
        } else {
            // When z10 is false, the only effect is a NullPointerException if target is null.
            labGroupHolder.getClass();
        }
    }

    public void removeItemAt(int i10) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i10);
        if (childAt != null) {
            recyclerView.r(childAt);
            childAt.clearAnimation();
        }
        // The view at i10 is removed even when getChildAt returned null.
        recyclerView.removeViewAt(i10);
    }

    // once the last wrapper is prepared, gathers all their track groups and reports the period as prepared
    public void finishBuild() {
        PeriodGroup group = (PeriodGroup) this.target;
        // Each call counts down one wrapper, and only the call that reaches zero or below builds.
        // With 3 wrappers, the third call does.
        int i10 = group.pendingCount - 1;
        group.pendingCount = i10;
        if (i10 > 0) {
            return;
        }
        int i11 = 0;
        for (StreamWrapper wrapper : group.wrappers) {
            wrapper.checkPrepared();
            i11 += wrapper.trackGroups.length;
        }
        // The first pass sizes the array and the second fills it in wrapper order. Wrappers with 2
        // and 3 groups give 5 slots, filled 0–1 and then 2–4.
        TrackGroup[] trackGroups = new TrackGroup[i11];
        int i12 = 0;
        for (StreamWrapper wrapper2 : group.wrappers) {
            wrapper2.checkPrepared();
            int i13 = wrapper2.trackGroups.length;
            for (int i14 = 0; i14 < i13; i14++) {
                wrapper2.checkPrepared();
                trackGroups[i12] = wrapper2.trackGroups.get(i14);
                i12++;
            }
        }
        group.trackGroups = new TrackGroupArray(trackGroups);
        group.callback.onPrepared(group);

    public static String cacheFileName(String str, CacheFormat cacheFormat, boolean z10) {
        String extension = cacheFormat.extension;
        if (z10) {
            extension = ".temp" + extension;

        String replaceAll = str.replaceAll("\\W+", "");
        // Together with the 13-character prefix, names stay at or under 255 characters.
        // ".temp.json" is 10 characters, leaving 232 for the key.
        int length = 242 - extension.length();
        // keys too long for the name are replaced by their MD5 hex, or cut if MD5 is unavailable
        if (replaceAll.length() > length) {
            try {
                // After stripping, the key is plain ASCII, so the default charset does not change
                // the bytes. The hex digest is 32 characters.
                byte[] digest = MessageDigest.getInstance("MD5").digest(replaceAll.getBytes());
                StringBuilder sb = new StringBuilder();
                for (int i10 = 0; i10 < digest.length; i10++) {
                    sb.append(String.format("%02x", Byte.valueOf(digest[i10])));
                }
                replaceAll = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                replaceAll = replaceAll.substring(0, length);
            }
        }
        return MessageBuilder.concat("lottie_cache_", replaceAll, extension);
    }

    public Object parseJson(String str) throws ParseException {
        StringReader reader = new StringReader(str);
        JsonSource source = new JsonSource(reader);
        JsonParser parser = new JsonParser();
        parser.reader = source;
        Class cls = (Class) target;
        // Reads the first token before the value. A further advance must return 0, so trailing
        // content is rejected.
        parser.advance(false, false);
        Object o = parser.readValue();
        if (parser.advance(false, false) != 0) {
            throw source.error(null, "Expected end of input, got " + parser.token, true);
        } else if (cls != Object.class && (o == null || !cls.isAssignableFrom(o.getClass()))) {
            throw source.error(null, "JSON did not contain the correct type, expected " + cls.getSimpleName() + ".", true);
        } else {
            return cls.cast(o);
        }
    }

    public File findCachedFile(String str) {
        // Formats are tried in the order JSON, ZIP, GZIP and the first existing file wins. The
        // ".temp" names written by saveToCache are never matched here.
        File file = new File(getNetworkCacheDir(), cacheFileName(str, CacheFormat.JSON, false));
        if (file.exists()) {
            return file;
        }
        File file2 = new File(getNetworkCacheDir(), cacheFileName(str, CacheFormat.ZIP, false));
        if (file2.exists()) {
            return file2;
        }
        File file3 = new File(getNetworkCacheDir(), cacheFileName(str, CacheFormat.GZIP, false));
        if (file3.exists()) {
            return file3;
        }
        return null;
    }

    public File saveToCache(String str, InputStream inputStream, CacheFormat cacheFormat) throws IOException {
        // Writes under the ".temp" name. The input stream is closed even if the file cannot be
        // opened.
        String fileName = cacheFileName(str, cacheFormat, true);
        File file = new File(getNetworkCacheDir(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fos.write(buffer, 0, read);
                    } else {
                        fos.flush();
                        return file;
                    }
                }
            } finally {
                fos.close();
            }
        } finally {
            inputStream.close();
        }
    }

    public File getNetworkCacheDir() {
        Callbacks callbacks = (Callbacks) target;
        Context context = (Context) callbacks.owner;
        File file = new File(context.getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted so mkdirs can create the directory.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void applyProxyOverride(PhpLoader phpLoader, Executor executor, ProxyTask proxyTask) {
        Feature feature = Features.PROXY_OVERRIDE;
        Feature feature2 = Features.PROXY_REVERSE_BYPASS;
        List<Label> unmodifiableList = Collections.unmodifiableList(phpLoader.proxyRules);
        // each row is a scheme filter (always any scheme) and a proxy address
        String[][] proxyRulesArray = new String[unmodifiableList.size()][2];
        for (int i10 = 0; i10 < unmodifiableList.size(); i10++) {
            proxyRulesArray[i10][0] = "*";
            proxyRulesArray[i10][1] = unmodifiableList.get(i10).text;
        }
        List<String> unmodifiableIgnoreList = Collections.unmodifiableList(phpLoader.bypassRules);
        String[] ignoreRulesArray = unmodifiableIgnoreList.toArray(new String[0]);
        if (feature.isSupported()) {
            // The proxy controller is created on first use and kept in target for later calls.
            if (this.target == null) {
                this.target = WebkitGlue.factory.getProxyController();
            }
            ((ProxyControllerBoundaryInterface) this.target).setProxyOverride(proxyRulesArray, ignoreRulesArray, proxyTask, executor);
        } else if (!feature.isSupported() || !feature2.isSupported()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        } else {
            if (this.target == null) {
                this.target = WebkitGlue.factory.getProxyController();
            }
            ((ProxyControllerBoundaryInterface) this.target).setProxyOverride(proxyRulesArray, ignoreRulesArray, proxyTask, executor, false);
        }
    }

    public boolean dispatchToHandlers(Event event, int i10, boolean z10) {
        HandlerContext handlerContext = (HandlerContext) this.target;
        ParseState parseState = handlerContext.state;
        HandlerRegistry registry = parseState.registry;
        Target eventTarget = handlerContext.target;
        for (InputHandler inputHandler : (InputHandler[]) registry.handlers) {
            if (inputHandler != null) {
                boolean handled = inputHandler.handle(event, i10, eventTarget, z10, parseState);
                // The position is copied after every handler, including ones that decline. flags
                // are reset only when a handler accepts.
                event.position = parseState.reader.position;
                if (handled) {
                    event.flags = 0;
                    return true;
                }
            }
        }
        // Also returned when every handler is null or the array is empty.
        return false;
    }

}
