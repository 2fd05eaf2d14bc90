/*
 * Builds and drives an in-app floating debug window: a draggable bubble that swaps places with a
 * panel showing four tabbed log lists (console, API calls, system, logcat). The logging methods
 * never touch the lists directly; each builds a LogEntry and posts it, with its target list, to
 * the main-thread handler. The panel's list view shows visibleList, which applyFilter rebuilds
 * from the current tab's list and the filter keyword; selectTab and hidePanel both end in that
 * rebuild. showPanel and hidePanel act only once attached is set, removing one view before adding
 * the other. Logcat capture runs on a daemon thread started by startLogcat, and parsed lines come
 * back through addLogcatLine.
 */
package com.tornerix.android.tv.ui.custom;

import app.background.BackgroundTask;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.d;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.adapter.ItemClickListener;
import com.tornerix.android.tv.ui.adapter.ClickHandler;
import com.github.catvod.Proxy;

import prefs.AppSettings;

import message.ToastMessage;

import app.audio.TextFilterWatcher;

import app.ui.view.DebugWindowRunnable;
import app.ui.view.DebugWindowClickListener;
import app.ui.view.DebugWindowSupplier;
import app.ui.view.DebugWindowFocusListener;
import debug.LineAdapter;
import app.ui.view.DraggableWindowTouchListener;
import app.ui.view.DraggableTouchListener;
import app.ui.view.LogAdapter;
import app.ui.view.LogEntry;

import java.net.URLEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import prefs.Preferences;

import util.HashUtil;

/**
 * Process-wide holder for the debug window, reached through get(); one instance owns every log
 * list and view reference.
 */
public class SpiderDebugFloatWindow {

    /**
     * Created lazily by get(); stays null until the first call.
     */
    public static SpiderDebugFloatWindow instance;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posted it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WindowManager windowManager;
    public FrameLayout bubbleView;
    public FrameLayout panelView;
    public WindowManager.LayoutParams bubbleParams;
    public WindowManager.LayoutParams panelParams;
    public ListView logListView;
    public LogAdapter logAdapter;
    public EditText filterInput;
    public TextView expandButton;
    public LinearLayout logcatBar;
    public TextView captureButton;
    public TextView scrollButton;

    /**
     * One backing list per tab; the log methods pass these lists along with each new entry rather
     * than adding to them directly.
     */
    public final ArrayList<LogEntry> consoleList = new ArrayList<>();
    public final ArrayList<LogEntry> apiList = new ArrayList<>();
    public final ArrayList<LogEntry> systemList = new ArrayList<>();
    public final ArrayList<LogEntry> logcatList = new ArrayList<>();
    /**
     * Same object handed to LogAdapter in createPanel, so it must be cleared and refilled in
     * place; replacing the field would detach it from the adapter.
     */
    public final ArrayList<LogEntry> visibleList = new ArrayList<>();
    /**
     * applyFilter maps 1, 2 and 3 to their lists and any other value to consoleList.
     */
    public int currentTab = 0; // 0=Console, 1=Spider, 2=System, 3=Logcat
    private static final String[] TAB_LABELS = {"控制台", "接口", "系统", "Logcat"};
    /**
     * Sized to match TAB_LABELS and filled only by createPanel, so entries stay null until the
     * panel is built; selectTab skips null slots.
     */
    public final TextView[] tabViews = new TextView[4];
    /**
     * An empty string means no filtering: applyFilter then copies the whole tab list.
     */
    public String filterText = "";
    public boolean expanded = false;

    public Process logcatProcess;
    public Thread logcatThread;
    /**
     * Set before the capture thread starts and read across threads; volatile makes a write on one
     * thread visible to the others.
     */
    public volatile boolean capturing = false;

    public boolean autoScroll = true;

    /**
     * panelShown records which of bubble or panel is in the window; attached gates both swap
     * methods.
     */
    public boolean panelShown = false;
    public boolean attached = false;
    /**
     * SimpleDateFormat is not thread-safe, and the log methods can be called from any thread, so
     * every format call locks on this object.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Registers activity lifecycle callbacks on the application, then starts logcat capture
     * immediately only if both the spider-debug setting and the stored "logcat_capture" preference
     * are true.
     */
    public SpiderDebugFloatWindow() {
        App.instance.registerActivityLifecycleCallbacks(new LineAdapter(this));
        boolean spiderOn = (AppSettings.isSpiderDebug()) && Preferences.getBoolean("logcat_capture", false);
        if (spiderOn) startLogcat();
    }

    /**
     * Double-checked lazy creation: the second null test inside the class lock stops a caller that
     * waited for the lock from building a second instance and registering the lifecycle callbacks
     * twice.
     */
    public static SpiderDebugFloatWindow get() {
        if (instance == null) {
            synchronized (SpiderDebugFloatWindow.class) {
                if (instance == null) instance = new SpiderDebugFloatWindow();
            }
        }
        return instance;
    }

    /**
     * Posted rather than run directly so show and dismiss can be called from any thread.
     */
    public void show() {
        mainHandler.post(new DebugWindowRunnable(this, 0));
    }

    public void dismiss() {
        mainHandler.post(new DebugWindowRunnable(this, 5));
    }

    /**
     * Records one spider API call for the second tab. When spider debug is off it returns before
     * allocating anything. The message field holds the call time, not text, and a null result is
     * stored as the string "null".
     */
    public void log(String key, String method, String args, String result) {
        if (!AppSettings.isSpiderDebug()) return;
        LogEntry entry = new LogEntry();
        entry.type = 1;
        entry.tag = key;
        entry.name = method;
        synchronized (timeFormat) { entry.message = timeFormat.format(new Date()); }
        entry.params = args;
        entry.response = result != null ? result : "null";
        //只有蜘蛛日志才存储req
        if (Preferences.getBoolean("spider_api" , false) ) {
            String port = HashUtil.getIp() + ":" + Proxy.getPort();
            StringBuilder req = new StringBuilder("http://" + port);
            req.append("/spider?method=").append(method);
            req.append("&key=").append(android.net.Uri.encode(key));
            // If args is not valid JSON, or a field has the wrong type, the catch below leaves the
            // URL with only method and key, and that shorter URL is still stored.
            try {
                JSONObject json = new JSONObject(args);
                switch (method) {
                    case "detailContent":
                        // Only the first element of the ids array goes into the URL.
                        if (json.has("ids")) { req.append("&id="); req.append(URLEncoder.encode(json.getJSONArray("ids").getString(0), "UTF-8")); }
                        break;
                    case "categoryContent":
                        if (json.has("tid")) { req.append("&tid="); req.append(URLEncoder.encode(json.getString("tid"), "UTF-8")); }
                        // org.json's getString coerces a numeric page to its string form, so both
                        // "2" and 2 give pg=2.
                        if (json.has("page")) { req.append("&pg="); req.append(URLEncoder.encode(json.getString("page"), "UTF-8")); }
                        break;
                    case "playerContent":
                        if (json.has("flag")) {
                            req.append("&flag=");
                            String flag = json.getString("flag");
                            // If encoding fails, the raw value is appended instead of dropping the
                            // parameter.
                            try { flag = URLEncoder.encode(flag, "UTF-8"); } catch (Exception e) {}
                            req.append(flag);
                        }
                        if (json.has("id")) {
                            req.append("&id=");
                            String id = json.getString("id");
                            try { id = URLEncoder.encode(id, "UTF-8"); } catch (Exception e) {}
                            req.append(id);
                        }
                        break;
                    case "searchContent":
                        if (json.has("keyword")) {
                            req.append("&keyword=");
                            String keyword = json.getString("keyword");
                            try { keyword = URLEncoder.encode(keyword, "UTF-8"); } catch (Exception e) {}
                            req.append(keyword);
                        }
                        break;
                }
            } catch (Exception e) {}
            entry.api = req.toString();
        }
        // Hands the entry and apiList to a task on the main thread instead of adding here, keeping
        // list changes off the caller's thread.
        mainHandler.post(new BackgroundTask(15, this, apiList, entry));
    }

    /**
     * A null tag is shown as "?" and a null line as an empty string; message and content share the
     * same text.
     */
    public void logConsole(String tag, String line) {
        if (!AppSettings.isSpiderDebug()) return;
        LogEntry entry = new LogEntry();
        entry.type = 0;
        entry.name = tag != null ? tag : "?";
        entry.message = entry.content = line != null ? line : "";
        mainHandler.post(new BackgroundTask(15, this, consoleList, entry));
    }

    /**
     * Unlike logConsole, a null tag is stored as null; applyFilter null-checks every field it
     * searches.
     */
    public void logSystem(String tag, String line) {
        if (!AppSettings.isSpiderDebug()) return;
        LogEntry entry = new LogEntry();
        entry.type = 2;
        entry.name = tag;
        entry.message = entry.content = line != null ? line : "";
        mainHandler.post(new BackgroundTask(15, this, systemList, entry));
    }

    /**
     * Shaped like an API entry so it appears in the API tab, with fixed name "liveConfig" and
     * params "{}", but it never gets an api URL.
     */
    public void logLiveConfig(String sourceName, String configContent) {
        if (!AppSettings.isSpiderDebug()) return;
        LogEntry entry = new LogEntry();
        entry.type = 1;
        entry.tag = sourceName != null ? sourceName : "Live";
        entry.name = "liveConfig";
        synchronized (timeFormat) { entry.message = timeFormat.format(new Date()); }
        entry.params = "{}";
        entry.response = configContent != null ? configContent : "null";
        mainHandler.post(new BackgroundTask(15, this, apiList, entry));
    }

    /**
     * Empties all five lists and resets expansion; the view references are null until createPanel
     * runs, hence the checks, and notifying the adapter makes the list view show the now-empty
     * visibleList.
     */
    public void clear() {
        consoleList.clear();
        apiList.clear();
        systemList.clear();
        logcatList.clear();
        visibleList.clear();
        expanded = false;
        if (expandButton != null) expandButton.setText("展开");
        if (logAdapter != null) logAdapter.notifyDataSetChanged();
    }

    // ─── UI 创建 ───────────────────────────────────────

    public final void showPanel() {
        // Does nothing before attach or when the panel is already up. The bubble is removed before
        // the panel is added, so the two are never in the window together, and panelShown changes
        // only if both calls succeed.
        if (!attached || panelShown) return;
        try {
            windowManager.removeView(bubbleView);
            windowManager.addView(panelView, panelParams);
            panelShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After swapping back to the bubble, re-selecting the current tab resets the expanded state
     * and reruns the filter, so the panel is fresh when it is opened again.
     */
    public final void hidePanel() {
        if (!attached || !panelShown) return;
        try {
            windowManager.removeView(panelView);
            windowManager.addView(bubbleView, bubbleParams);
            panelShown = false;
            selectTab(currentTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建悬浮按钮
    public final FrameLayout createBubble(App app, float density) {
        FrameLayout bubble = new FrameLayout(app);
        GradientDrawable circle = new GradientDrawable();
        // GradientDrawable shape 1 is OVAL, giving a round bubble inside the square 56dp window.
        circle.setShape(0x00000001); // OVAL
        circle.setColor(0xFF1976D2);
        bubble.setBackground(circle);
        bubble.setElevation(8 * density);

        TextView label = new TextView(app);
        label.setText("调试");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        bubble.addView(label);

        // 拖动 + 点击
        bubble.setOnClickListener(new DebugWindowClickListener(this, 6));
        // The click listener handles taps, while the touch listener receives a supplier and a
        // runnable built from this window to support dragging.
        bubble.setOnTouchListener(new DraggableWindowTouchListener(new DebugWindowSupplier(this, 0), new DebugWindowRunnable(this, 1)));
        return bubble;
    }

    //创建面板UI
    public final FrameLayout createPanel(App app, float density) {
        // Besides building the view tree, stores the tab views, scroll and capture buttons, logcat
        // bar, filter input, list view, adapter and expand button in fields so other methods can
        // update them later; before this runs those fields are null.
        FrameLayout root = new FrameLayout(app);

        LinearLayout panelContent = new LinearLayout(app);
        panelContent.setOrientation(LinearLayout.VERTICAL);
        panelContent.setBackground(createRoundDrawable(0xFFFFFFFF, 12 * density));
        panelContent.setElevation(8 * density);

        LinearLayout header = new LinearLayout(app);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable headerBg = new GradientDrawable();
        headerBg.setShape(0);
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded; the footer uses the mirror array so the panel looks
        // like one rounded card.
        headerBg.setCornerRadii(new float[]{12*density, 12*density, 12*density, 12*density, 0,0,0,0});
        headerBg.setColor(0xFF1976D2);
        header.setBackground(headerBg);
        header.setPadding(dp(12), dp(8), dp(8), dp(8));

        TextView title = new TextView(app);
        title.setText("调试日志");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(0xFFFFFFFF);
        title.setTypeface(null, Typeface.BOLD);
        // Width 0 with weight 1 lets the title take all leftover header width; -2 is WRAP_CONTENT.
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        
        // 停用按钮
        TextView disableBtn = new TextView(app);
        disableBtn.setText("停用");
        disableBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        disableBtn.setTextColor(0xFFFFCDD2);
        disableBtn.setPadding(dp(8), dp(4), dp(8), dp(4));
        disableBtn.setBackground(createRoundDrawable(0x33FFFFFF, 4 * density));
        disableBtn.setOnClickListener(new DebugWindowClickListener(this, 7));
        header.addView(disableBtn, new LinearLayout.LayoutParams(-2, -2));
        
        // 滚动
        scrollButton = new TextView(app);
        scrollButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        scrollButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        // Called as soon as the field is set so the button's first look already matches
        // autoScroll.
        updateScrollButton();
        scrollButton.setOnClickListener(new DebugWindowClickListener(this, 1));
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-2, -2);
        scrollParams.leftMargin = dp(6);
        header.addView(scrollButton, scrollParams);

        ImageView closeBtn = new ImageView(app);
        closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeBtn.setColorFilter(0xFFFFFFFF);
        closeBtn.setPadding(dp(8), dp(8), dp(8), dp(8));
        closeBtn.setOnClickListener(new DebugWindowClickListener(this, 2));
        header.addView(closeBtn, new LinearLayout.LayoutParams(dp(36), dp(36)));

        // The header is the drag handle for the panel.
        header.setOnTouchListener(new DraggableTouchListener(new DebugWindowSupplier(this, 1), new DebugWindowRunnable(this, 2)));
        panelContent.addView(header);

        // Tabs
        LinearLayout tabBar = new LinearLayout(app);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        tabBar.setBackgroundColor(0xFF1565C0);
        tabBar.setPadding(dp(8),dp(4),dp(8),dp(4));
        // Tabs are built in the same order as the currentTab codes, and each click handler
        // receives its index i.
        for (int i = 0; i < TAB_LABELS.length; i++) {
            TextView tv = new TextView(app);
            tv.setText(TAB_LABELS[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0x99FFFFFF);
            tv.setPadding(dp(12),dp(6),dp(12),dp(6));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new ClickHandler(this, i, 5));
            tabViews[i] = tv;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1);
            lp.setMargins(dp(2),0,dp(2),0);
            tabBar.addView(tv, lp);
        }
        panelContent.addView(tabBar);

        // Logcat bar
        logcatBar = new LinearLayout(app);
        logcatBar.setOrientation(LinearLayout.HORIZONTAL);
        logcatBar.setGravity(Gravity.CENTER_VERTICAL);
        logcatBar.setPadding(dp(12),dp(6),dp(12),dp(6));
        logcatBar.setBackgroundColor(0xFFFFF3E0);
        // Starts hidden; selectTab shows it only when index 3 (Logcat) is chosen.
        logcatBar.setVisibility(View.GONE);

        TextView logcatLabel = new TextView(app);
        logcatLabel.setText("Logcat 实时捕获");
        logcatLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        logcatLabel.setTextColor(0xFF795548);
        logcatBar.addView(logcatLabel, new LinearLayout.LayoutParams(0, -2, 1));


        captureButton = new TextView(app);
        // Capture may already be running from the constructor, so the button state is set from
        // capturing right away.
        updateCaptureButton();
        captureButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        captureButton.setPadding(dp(12),dp(4),dp(12),dp(4));
        captureButton.setGravity(Gravity.CENTER);
        captureButton.setOnClickListener(new DebugWindowClickListener(this, 3));
        logcatBar.addView(captureButton, new LinearLayout.LayoutParams(-2, -2));

        panelContent.addView(logcatBar);

        // 搜索过滤
        LinearLayout filterBar = new LinearLayout(app);
        filterBar.setOrientation(LinearLayout.HORIZONTAL);
        filterBar.setGravity(Gravity.CENTER_VERTICAL);
        filterBar.setPadding(dp(12),dp(6),dp(12),dp(6));
        filterBar.setBackgroundColor(0xFFF5F5F5);

        TextView filterLabel = new TextView(app);
        filterLabel.setText("过滤:");
        filterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        filterLabel.setTextColor(0xFF666666);
        filterBar.addView(filterLabel);

        filterInput = new EditText(app);
        filterInput.setHint("输入关键字");
        filterInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        filterInput.setTextColor(0xFF333333);
        filterInput.setHintTextColor(0xFF999999);
        GradientDrawable filterBg = createRoundDrawable(0xFFFFFFFF, 6 * density);
        // A stroke width of (int) density is one dp, rounded down to whole pixels.
        filterBg.setStroke((int) density, 0xFFCCCCCC);
        filterInput.setBackground(filterBg);
        filterInput.setPadding(dp(8),dp(4),dp(8),dp(4));
        filterInput.setSingleLine(true);
        filterInput.setFocusable(true);
        filterInput.setFocusableInTouchMode(true);
        filterInput.setOnFocusChangeListener(new DebugWindowFocusListener(this, 0));
        filterInput.setOnClickListener(new DebugWindowClickListener(this, 4));
        filterInput.addTextChangedListener(new TextFilterWatcher(this, 1));
        LinearLayout.LayoutParams filterInputP = new LinearLayout.LayoutParams(0, -2, 1);
        filterInputP.leftMargin = dp(8);
        filterBar.addView(filterInput, filterInputP);

        TextView clearBtn = new TextView(app);
        clearBtn.setText("✕");
        clearBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clearBtn.setTextColor(0xFF999999);
        clearBtn.setPadding(dp(6),dp(2),dp(6),dp(2));
        clearBtn.setGravity(Gravity.CENTER);
        clearBtn.setOnClickListener(new DebugWindowClickListener(this, 5));
        filterBar.addView(clearBtn);

        TextView clearBtn2 = new TextView(app);
        clearBtn2.setText("清空");
        clearBtn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        clearBtn2.setTextColor(0xFFE53935);
        clearBtn2.setPadding(dp(8),dp(4),dp(4),dp(4));
        clearBtn2.setOnClickListener(new DebugWindowClickListener(this, 8));
        filterBar.addView(clearBtn2);
        panelContent.addView(filterBar);

        // 日志列表
        logListView = new ListView(app);
        // The adapter reads visibleList, so everything shown passes through applyFilter.
        logAdapter = new LogAdapter(this, app, visibleList);
        logListView.setAdapter(logAdapter);
        logListView.setDivider(null);
        // With the divider drawable removed, the divider height works only as a 4dp gap between
        // rows.
        logListView.setDividerHeight(dp(4));
        logListView.setPadding(dp(8),dp(4),dp(8),dp(4));
        // -1 is MATCH_PARENT; the height is fixed at 380dp rather than following the content.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, dp(380));
        panelContent.addView(logListView, listParams);

        // 底部: 复制全部 + 展开 + 清空关闭 + 关闭
        LinearLayout footer = new LinearLayout(app);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER_VERTICAL);
        footer.setPadding(dp(12),dp(6),dp(12),dp(6));
        GradientDrawable footerBg = new GradientDrawable();
        footerBg.setShape(0);
        footerBg.setCornerRadii(new float[]{0,0,0,0,12*density,12*density,12*density,12*density});
        footerBg.setColor(0xFFF5F5F5);
        footer.setBackground(footerBg);

        TextView copyAll = createButton(app, "复制全部");
        copyAll.setOnClickListener(new ItemClickListener(this, app, 23));
        footer.addView(copyAll);

        expandButton = createButton(app, "展开");
        expandButton.setOnClickListener(new DebugWindowClickListener(this, 9));
        LinearLayout.LayoutParams expandP = new LinearLayout.LayoutParams(-2, -2);
        expandP.leftMargin = dp(8);
        footer.addView(expandButton, expandP);

        // A zero-width view with weight 1 acts as a spacer that pushes the following buttons to
        // the right edge.
        footer.addView(new View(app), new LinearLayout.LayoutParams(0, 1, 1));

        TextView closeLogBtn = createButton(app, "清空关闭");
        closeLogBtn.setOnClickListener(new DebugWindowClickListener(this, 10));
        footer.addView(closeLogBtn);

        TextView closeBtn2 = createButton(app, "关闭");
        closeBtn2.setOnClickListener(new DebugWindowClickListener(this, 0));
        LinearLayout.LayoutParams closeP = new LinearLayout.LayoutParams(-2, -2);
        closeP.leftMargin = dp(8);
        footer.addView(closeBtn2, closeP);

        panelContent.addView(footer);

        root.addView(panelContent);
        return root;
    }

    // ─── 数据过滤 ───────────────────────────────────────────

    public final void applyFilter() {
        // Rebuilds visibleList from the current tab's list, keeping entries whose tag, name,
        // message, params, response or level contains the keyword, case-insensitively. For
        // example, the filter "Det" becomes "det" and matches an entry named "detailContent"; the
        // content and api fields are not searched.
        ArrayList<LogEntry> source;
        switch (currentTab) {
            case 1: source = apiList; break;
            case 2: source = systemList; break;
            case 3: source = logcatList; break;
            default: source = consoleList; break;
        }
        visibleList.clear();
        for (LogEntry e : source) {
            if (!filterText.isEmpty()) {
                // Keyword matches any text field of the entry, case-insensitively
                String query = filterText.toLowerCase();
                boolean match = (e.tag != null && e.tag.toLowerCase().contains(query))
                        || (e.name != null && e.name.toLowerCase().contains(query))
                        || (e.message != null && e.message.toLowerCase().contains(query))
                        || (e.params != null && e.params.toLowerCase().contains(query))
                        || (e.response != null && e.response.toLowerCase().contains(query))
                        || (e.level != null && e.level.toLowerCase().contains(query));
                if (!match) continue;
            }
            visibleList.add(e);
        }
        // The adapter is null until the panel is built; in that case the list is still rebuilt but
        // nothing is redrawn.
        if (logAdapter != null) {
            logAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Skipped when auto-scroll is off, before the panel exists, or when the adapter has no
     * entries; posting to the list view runs the scroll after the view has handled the data
     * change.
     */
    public final void scrollToBottom() {
        if (!autoScroll || logListView == null || logAdapter == null || logAdapter.entries.size() <= 0) return;
        logListView.post(new DebugWindowRunnable(this, 3));
    }

    // ─── Tab 切换 ───────────────────────────────────────────

    public final void selectTab(int index) {
        // Highlights only the chosen tab, resets expansion, shows the logcat bar only for tab 3,
        // then refilters for the new tab.
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == null) continue;
            tabViews[i].setTextColor(i == index ? 0xFFFFFFFF : 0x99FFFFFF);
            tabViews[i].setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
            tabViews[i].setBackground(i == index ?
                    createRoundDrawable(0x33FFFFFF, dp(4)) : null);
        }
        expanded = false;
        if (expandButton != null) expandButton.setText("展开");
        if (logcatBar != null) logcatBar.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        applyFilter();
    }

    // ─── Logcat 捕获 ────────────────────────────────────────

    public final void startLogcat() {
        // The flag is set before the thread starts, so a repeated call returns early instead of
        // starting a second reader. As a daemon thread, the reader does not keep the JVM alive.
        if (capturing) return;
        capturing = true;
        // This process's own pid is passed to the capture runnable.
        final int pid = android.os.Process.myPid();
        logcatThread = new Thread(new ToastMessage(this, pid, 3), "LogcatCapture");
        logcatThread.setDaemon(true);
        logcatThread.start();
        mainHandler.post(new DebugWindowRunnable(this, 4));
    }

    public final void addLogcatLine(String line) {
        // Lines shorter than 33 characters and lines starting with "-", such as "---------
        // beginning of main", are skipped.
        if (line.length() < 33 || line.startsWith("-")) return;
        try {
            // Format: MM-DD HH:MM:SS.mmm  PID  TID LEVEL TAG     : message
            String time = line.substring(6, 18).trim();
            // Parse level and tag
            String rest = line.substring(18).trim();
            // The limit of 5 keeps spaces inside the message. For example, "1234  5678 E MyTag:
            // hello world" splits into [1234, 5678, E, MyTag:, hello world], giving level E, tag
            // MyTag and message "hello world".
            String[] parts = rest.split("\\s+", 5);
            String level = "?", tag = "?", message = "";
            if (parts.length >= 4) {
                level = parts[2]; // e.g. "E", "W", "I"
                tag = parts[3];
                if (tag.endsWith(":")) tag = tag.substring(0, tag.length() - 1);
                message = parts.length >= 5 ? parts[4] : "";
            } else {
                message = rest;
            }
            LogEntry entry = new LogEntry();
            entry.type = 3;
            entry.name = tag;
            entry.level = level;
            entry.message = entry.content = message;
            // Any parse exception above drops the line without a trace; parsed entries are posted
            // to the main thread.
            mainHandler.post(new d(this, entry, 22));
        } catch (Exception ignored) {
        }
    }

    // ─── 工具方法 ───────────────────────────────────────────

    public final void updateScrollButton() {
        // Green filled dot when auto-scroll is on, grey hollow dot when off; a no-op before the
        // panel is built.
        if (scrollButton == null) return;
        if (autoScroll) {
            scrollButton.setText("● 滚动");
            scrollButton.setTextColor(0xFFFFFFFF);
            scrollButton.setBackground(createRoundDrawable(0xFF43A047, dp(4) * 1f));
        } else {
            scrollButton.setText("○ 滚动");
            scrollButton.setTextColor(0xFFFFFFFF);
            scrollButton.setBackground(createRoundDrawable(0xFF757575, dp(4) * 1f));
        }
    }

    /**
     * Red "capturing" style while capturing, pale orange "off" style otherwise; read again
     * whenever capture state changes.
     */
    public final void updateCaptureButton() {
        if (captureButton == null) return;
        if (capturing) {
            captureButton.setText("● 捕获中");
            captureButton.setTextColor(0xFFFFFFFF);
            captureButton.setBackground(createRoundDrawable(0xFFE53935, dp(4) * 1f));
        } else {
            captureButton.setText("○ 已关闭");
            captureButton.setTextColor(0xFF795548);
            captureButton.setBackground(createRoundDrawable(0xFFFFE0B2, dp(4) * 1f));
        }
    }

    /**
     * Resolves the theme's selectableItemBackground so the flat text button shows the platform's
     * pressed feedback.
     */
    public static TextView createButton(Context ctx, String text) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF1976D2);
        tv.setPadding(dp(10),dp(6),dp(10),dp(6));
        android.util.TypedValue tc = new android.util.TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tc, true);
        tv.setBackgroundResource(tc.resourceId);
        return tv;
    }

    /**
     * Null text is copied as an empty string; any failure, such as a missing clipboard service, is
     * swallowed and no toast is shown.
     */
    public static void copyToClipboard(Context ctx, String text) {
        try {
            android.content.ClipboardManager cm = (android.content.ClipboardManager)
                    ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(android.content.ClipData.newPlainText("debug", text != null ? text : ""));
            android.widget.Toast.makeText(ctx, "已复制", android.widget.Toast.LENGTH_SHORT).show();
        } catch (Exception e) {}
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        // Shape 0 is RECTANGLE; the corner radius gives the rounded look.
        d.setShape(0);
        d.setCornerRadius(radius);
        d.setColor(color);
        return d;
    }

    /**
     * Casting truncates: at density 1.5, dp(5) is 7.5 and becomes 7 pixels.
     */
    public static int dp(int dp) {
        return (int) (dp * App.instance.getResources().getDisplayMetrics().density);
    }

    /**
     * TYPE_APPLICATION_PANEL windows need the token of an attached activity window, taken here
     * from the decor view, so this must be called once the activity's window is attached.
     * FLAG_NOT_FOCUSABLE leaves key input with the activity, and with TOP|END gravity x=16dp is
     * measured from the right edge.
     */
    public static WindowManager.LayoutParams createBubbleParams(Activity activity) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        p.width = dp(56); p.height = dp(56);
        p.gravity = Gravity.TOP | Gravity.END;
        p.x = dp(16); p.y = dp(100);
        p.token = activity.getWindow().getDecorView().getWindowToken();
        return p;
    }

    public static WindowManager.LayoutParams createPanelParams(App app, Activity activity) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // 92% of the screen width, truncated: on a 1920-pixel-wide display the panel is 1766
        // pixels.
        p.width = (int)(app.getResources().getDisplayMetrics().widthPixels * 0.92);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        p.token = activity.getWindow().getDecorView().getWindowToken();
        return p;
    }
}
