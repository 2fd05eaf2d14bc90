/*
 * Routes a click on one list or grid item to the action that fits that item's type. The kind
 * number, fixed when the listener is built, picks a branch in onClick. That branch casts target,
 * the object the click reaches, and item, the clicked data, to the types it expects. Most branches
 * pass the item to a callback or activity on the target. Others do more work themselves: reloading
 * a depot's sites, opening history or favourite entries, moving through file lists, or running a
 * lab command's click action, which may build a dialog. The listener's own fields never change
 * after construction; its effects land on the objects it reaches.
 */
package com.tornerix.android.tv.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.ValueConsumer;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Depot;
import com.tornerix.android.tv.bean.Device;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Value;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.bean.Word;
import com.tornerix.android.tv.bean.lab.LabClick;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabGroup;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.android.tv.ui.activity.ConfirmClickHandler;
import com.tornerix.android.tv.ui.activity.FileActivity;
import com.tornerix.android.tv.ui.activity.FolderActivity;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.KeepRunnable;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.LabDialogClickListener;
import com.tornerix.android.tv.ui.activity.ProgressChromeClient;
import com.tornerix.android.tv.ui.activity.SearchActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.vodplus.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.callbacks.LiveCallback;
import app.callbacks.SiteCallback;
import callback.ValueCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.ui.view.LogAdapter;
import app.ui.view.LogEntry;
import depot.DepotDialog;
import com.tornerix.android.tv.ui.adapter.DeviceCallback;
import dialog.FileBrowser;
import dialog.FilePickerDialog;
import dialog.OnFileSelectedListener;
import dialog.CommandSheet;
import dialog.LiveDialogCache;
import dialog.SitePicker;
import app.ui.setting.HomeFragment;
import app.ui.setting.LabFragment;
import app.ui.setting.LivePortraitFragment;
import app.ui.setting.SearchView;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import androidx.fragment.app.Fragment;
import holder.EpisodeHolder;
import holder.MaxWidthEpisodeHolder;
import launcher.SiteHelper;
import config.SiteRepository;
import repository.SiteTask;
import task.KeepCallback;
import task.LoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Future;

/**
 * One listener class serves many adapters and holders, so its fields are typed Object. Kind values
 * 0 to 28 each have a case, and any other value falls to the MaxWidthEpisodeHolder branch at the
 * end of the switch.
 */
public final /* synthetic */ class ItemClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch. It is final, so a listener keeps one behaviour for its whole life.
     */
    public final /* synthetic */ int kind;
    /**
     * Must be an instance of the class that the kind's branch casts to, otherwise onClick throws
     * ClassCastException.
     */
    public final /* synthetic */ Object target;
    /**
     * The data bound to the clicked view, read by the branch, such as a Channel for kind 0 or a
     * File for kinds 5 and 25.
     */
    public final /* synthetic */ Object item;

    /**
     * Fixes kind 24, so a click copies text to the clipboard through the given context.
     */
    public /* synthetic */ ItemClickListener(LogAdapter adapter, Context context, String text) {
        this.kind = 24;
        this.target = context;
        this.item = text;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shared scratch value. Case 26 puts the click action name here, and case 27 the new site
        // filter. Left empty, it sends case 26 to its default branch and clears the filter in case
        // 27.
        String str = "";
        switch (this.kind) {
            // Kinds 0 and 1 both hand over a Channel but reach different listener types and
            // methods. Kinds 7 and 8 do the same for a Group.
            case 0:
                ChannelListener channelListener = (ChannelListener) this.target;
                channelListener.listener.onChannelClick((Channel) this.item);
                return;
            case 1:
                ChannelGroupListener channelGroupListener = (ChannelGroupListener) this.target;
                channelGroupListener.listener.onChannelSelect((Channel) this.item);
                return;
            case 2:
                DialogHolder dialogHolder = (DialogHolder) this.target;
                Depot depot = (Depot) this.item;
                // The depot dialog is dismissed first. Load progress is then reported through
                // loadCallback, which is built on that same dialog.
                DepotDialog depotDialog = (DepotDialog) dialogHolder.owner;
                ((AlertDialog) depotDialog.dialog).dismiss();
                SiteRepository siteRepository = SiteRepository.instance;
                LoadCallback loadCallback = new LoadCallback(depotDialog, 1);
                // The version is bumped before the new task is submitted and is passed to it, so
                // each load carries its own number.
                int version = siteRepository.version.incrementAndGet();
                Future<?> future = siteRepository.task;
                // Asks any unfinished earlier load to stop, interrupting it, before the repository
                // fields below are overwritten for the new depot.
                if (future != null && !future.isDone()) {
                    siteRepository.task.cancel(true);
                }
                // The config, depot URL and reset are applied before submission, so the new
                // SiteTask starts from this state.
                Config config = siteRepository.config = Config.find(siteRepository.source, 0);
                siteRepository.depotUrl = depot.getUrl();
                siteRepository.reset();
                // Runs on the app executor. The Future is kept so that the next depot click can
                // cancel it.
                siteRepository.task = App.instance.executor.submit(new SiteTask(siteRepository, version, depot, config, loadCallback));
                // start is called only after the task has been submitted.
                loadCallback.start();
                return;
            case 3:
                MultiTypeAdapter deviceListener = (MultiTypeAdapter) this.target;
                Device device = (Device) this.item;
                ((DeviceCallback) deviceListener.host).onDeviceSelected(device);
                return;
            case 4:
                ChannelListener channelListener2 = (ChannelListener) this.target;
                EpgData epgData = (EpgData) this.item;
                // EPG entries in the future are ignored on click. Only current or past programmes
                // reach onEpgClick.
                if (!epgData.isFuture()) {
                    channelListener2.listener.onEpgClick(epgData);
                    return;
                }
                return;
            case 5:
                DialogHolder dialogHolder2 = (DialogHolder) this.target;
                File file = (File) this.item;
                FileActivity fileActivity = (FileActivity) dialogHolder2.owner;
                if (file.isDirectory()) {
                    fileActivity.openDir(file);
                    return;
                } else {
                    fileActivity.setResult(-1, new Intent().setData(Uri.fromFile(file)));
                    fileActivity.finish();
                    return;
                }
            case 6:
                FlagVodListener flagVodListener = (FlagVodListener) this.target;
                flagVodListener.activity.onFlagClick((Flag) this.item);
                return;
            case 7:
                ChannelListener channelListener3 = (ChannelListener) this.target;
                channelListener3.listener.onGroupClick((Group) this.item);
                return;
            case 8:
                ChannelGroupListener channelGroupListener2 = (ChannelGroupListener) this.target;
                channelGroupListener2.listener.onGroupSelect((Group) this.item);
                return;
            case 9:
                HistoryHolder historyHolder = (HistoryHolder) this.target;
                History history = (History) this.item;
                HistoryActivity historyActivity = historyHolder.activity;
                // In delete mode a click removes the history row through the adapter instead of
                // opening it.
                if (historyHolder.deleteMode) {
                    historyActivity.adapter.execute(history.delete(), new androidx.activity.d(historyActivity, 11));
                    return;
                }
                // launchDetail returns true when it has opened the entry itself. Otherwise
                // VideoActivity is the fallback, opened with the same site key, id, name and
                // picture.
                if (SiteHelper.launchDetail(historyActivity, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic(), null, null, "")) {
                    return;
                }
                VideoActivity.start(historyActivity, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic());
                return;
            case 10:
                KeepHolder keepHolder = (KeepHolder) this.target;
                Keep keep = (Keep) this.item;
                KeepActivity keepActivity = keepHolder.activity;
                if (keepHolder.deleteMode) {
                    keepActivity.adapter.execute(keep.delete(), new KeepRunnable(keepActivity, 1));
                    return;
                }
                // No config for the favourite's cid falls back to a search by name. A config other
                // than the current one is loaded first, and KeepCallback then continues with this
                // favourite.
                Config keepConfig = Config.find(keep.getCid());
                if (keepConfig == null) {
                    SearchActivity.start(keepActivity, keep.getVodName());
                    return;
                } else if (keep.getCid() != SiteRepository.getCid()) {
                    SiteRepository.load(keepConfig, new KeepCallback(keepActivity, keep, 1));
                    return;
                } else {
                    // Only when the favourite's cid matches the loaded config is it opened
                    // directly, with the same launchDetail-then-VideoActivity fallback as history.
                    if (SiteHelper.launchDetail(keepActivity, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic(), null, null, "")) {
                        return;
                    }
                    VideoActivity.start(keepActivity, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic());
                    return;
                }
            case 11:
                LabCommandHolder labCommandHolder = (LabCommandHolder) this.target;
                LabCommand labCommand = (LabCommand) this.item;
                // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder
                // is unbound or waiting for a layout pass, so those clicks are dropped.
                if (labCommandHolder.getBindingAdapterPosition() >= 0) {
                    LabDetailActivity labDetailActivity = labCommandHolder.adapter.activity;
                    if (labDetailActivity != null) {
                        labDetailActivity.showCommandSheet(labCommand);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                ParentBindingHolder labGroupHolder = (ParentBindingHolder) this.target;
                LabGroup labGroup = (LabGroup) this.item;
                MultiTypeAdapter2 lineAdapter = labGroupHolder.parentAdapter;
                int position = labGroupHolder.getBindingAdapterPosition();
                // A detached holder (-1) or a click on the row that is already selected does
                // nothing, so the package list is not rebuilt without a change.
                if (position == -1 || position == lineAdapter.selected) {
                    return;
                }
                // Selection is moved in the adapter before the fragment's group is set and its
                // packages are redrawn.
                lineAdapter.select(position);
                LabFragment labFragment = (LabFragment) lineAdapter.owner;
                if (labFragment != null) {
                    labFragment.group = labGroup.getId();
                    labFragment.showPackages();
                    return;
                }
                return;
            case 13:
                RelativeBindingHolder labPackageHolder = (RelativeBindingHolder) this.target;
                LabPackage labPackage = (LabPackage) this.item;
                LabFragment packageFragment = labPackageHolder.parentAdapter.fragment;
                // A click opens the detail screen only when the package reports itself available.
                // It passes the package name as the "package_name" extra.
                if (packageFragment != null && labPackage.isAvailable()) {
                    Activity activity = packageFragment.requireActivity();
                    String packageName = labPackage.getName();
                    Intent intent = new Intent(activity, LabDetailActivity.class);
                    intent.putExtra("package_name", packageName);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 14:
                MultiTypeAdapter2 lineAdapter2 = (MultiTypeAdapter2) this.target;
                TextRowHolder lineHolder = (TextRowHolder) this.item;
                LivePortraitFragment livePortraitFragment = (LivePortraitFragment) lineAdapter2.owner;
                if (livePortraitFragment != null) {
                    // The row's layout position doubles as the line index of the current channel.
                    int line = lineHolder.getLayoutPosition();
                    if (livePortraitFragment.currentChannel == null) {
                        return;
                    }
                    // Clicking the line already in use only restarts playback and keeps the
                    // selection.
                    if (line == livePortraitFragment.currentChannel.getLine()) {
                        livePortraitFragment.restartPlayback();
                        return;
                    }
                    livePortraitFragment.currentChannel.setLine(line);
                    MultiTypeAdapter2 lineAdapter3 = livePortraitFragment.lineAdapter;
                    if (line >= 0 && line < ((ArrayList) lineAdapter3.data).size()) {
                        int previous = lineAdapter3.selected;
                        lineAdapter3.selected = line;
                        lineAdapter3.notifyItemChanged(previous);
                        lineAdapter3.notifyItemChanged(line);
                    }
                    // Info and playback are refreshed even if the index fell outside the list and
                    // the highlight did not move.
                    livePortraitFragment.updateInfo();
                    livePortraitFragment.restartPlayback();
                    return;
                }
                return;
            case 15:
                LiveHolder liveHolder = (LiveHolder) this.target;
                Live live = (Live) this.item;
                LiveDialogCache liveDialogCache = liveHolder.cache;
                ((LiveCallback) liveDialogCache.host).onLive(live);
                ((AlertDialog) liveDialogCache.dialog).dismiss();
                return;
            case 16:
                ParseHolder parseHolder = (ParseHolder) this.target;
                ((ParseCallback) parseHolder.owner.owner).onParseClick((Parse) this.item);
                return;
            case 17:
                FlagVodListener flagVodListener2 = (FlagVodListener) this.target;
                Vod vod = (Vod) this.item;
                VideoActivity videoActivity = flagVodListener2.activity;
                // pendingSwitch is cleared before onVodClick, so that call sees no pending switch.
                videoActivity.pendingSwitch = false;
                videoActivity.onVodClick(vod);
                return;
            case 18:
                DialogHolder dialogHolder3 = (DialogHolder) this.target;
                String keyword = (String) this.item;
                SearchView searchFragment = (SearchView) dialogHolder3.owner;
                searchFragment.binding.input.setText(keyword);
                // The caret goes to the end of the inserted text, at keyword.length(), and then
                // the search runs on the new input.
                searchFragment.binding.input.setSelection(keyword.length());
                searchFragment.search();
                return;
            case 19:
                MultiTypeAdapter deviceListener2 = (MultiTypeAdapter) this.target;
                Vod vod2 = (Vod) this.item;
                androidx.fragment.app.Fragment vodFragment = deviceListener2.host;
                // Folder items open FolderActivity with a folder Result built from the item. Other
                // items try launchDetail and then fall back to VideoActivity.startDetail.
                if (vod2.isFolder()) {
                    FolderActivity.start(vodFragment.requireActivity(), vod2.getSiteKey(), Result.folder(vod2));
                    return;
                }
                FragmentActivity vodActivity = vodFragment.requireActivity();
                if (SiteHelper.launchDetail(vodActivity, vod2.getSiteKey(), vod2.getId(), vod2.getName(), vod2.getPic(), null, null, vod2.getPlayer())) {
                    return;
                }
                VideoActivity.startDetail(vodFragment.requireActivity(), vod2.getSiteKey(), vod2.getId(), vod2.getName(), vod2.getPic(), null, true);
                return;
            case 20:
                SiteHolder siteHolder = (SiteHolder) this.target;
                Site site = (Site) this.item;
                SitePicker sitePicker = siteHolder.adapter;
                // With no callback set, the click does nothing and the picker stays open.
                SiteCallback siteCallback = (SiteCallback) sitePicker.callback;
                if (siteCallback != null) {
                    siteCallback.onSite(site);
                    ((AlertDialog) sitePicker.dialog).dismiss();
                    return;
                }
                return;
            case 21:
                ValueAdapter valueAdapter = (ValueAdapter) this.target;
                Value value = (Value) this.item;
                List items = (List) valueAdapter.items;
                // Every entry gets the clicked value through setActivated, so the list can mark
                // that one entry as active. The whole range is then redrawn.
                for (Value entry : (List<Value>) items) {
                    entry.setActivated(value);
                }
                valueAdapter.notifyItemRangeChanged(0, items.size());
                ValueCallback valueCallback = (ValueCallback) valueAdapter.callback;
                String key = (String) valueAdapter.key;
                HomeFragment homeFragment = (HomeFragment) valueCallback;
                // Looks up the fragment in R.id.container of the activity returned by
                // getHomeActivity. ValueConsumer receives the key and value only if a fragment is
                // present there.
                Optional.ofNullable((HomeFragment) homeFragment.getHomeActivity().getSupportFragmentManager().findFragmentById(R.id.container)).ifPresent(new ValueConsumer(key, value));
                return;
            case 22:
                WordHolder wordHolder = (WordHolder) this.target;
                Word.Data data = (Word.Data) this.item;
                SearchView searchFragment2 = wordHolder.fragment;
                String title = data.getTitle();
                searchFragment2.binding.input.setText(title);
                searchFragment2.binding.input.setSelection(title.length());
                searchFragment2.search();
                return;
            case 23:
                SpiderDebugFloatWindow spiderDebugFloatWindow = (SpiderDebugFloatWindow) this.target;
                Context context = (Context) this.item;
                StringBuilder sb = new StringBuilder();
                // Only the entries in visibleList are joined. Each is followed by a blank line, so
                // entries "A" and "B" give "A\n\nB\n\n".
                for (LogEntry logEntry : spiderDebugFloatWindow.visibleList) {
                    sb.append(logEntry.toText());
                    sb.append("\n\n");
                }
                SpiderDebugFloatWindow.copyToClipboard(context, sb.toString());
                return;
            case 24:
                // Kind 24, set by the three-argument constructor: target is the Context and item
                // the text to copy.
                SpiderDebugFloatWindow.copyToClipboard((Context) this.target, (String) this.item);
                return;
            case 25:
                FileBrowser fileBrowser = (FileBrowser) this.target;
                File file2 = (File) this.item;
                FilePickerDialog fontPicker = fileBrowser.adapter.picker;
                // The ".." row climbs to the parent of the current directory. Both directory moves
                // refresh the list and then clear the search box.
                if (file2.getName().equals("..")) {
                    fontPicker.currentDir = fontPicker.currentDir.getParentFile();
                    fontPicker.refresh();
                    fontPicker.searchInput.setText("");
                    return;
                } else if (file2.isDirectory()) {
                    fontPicker.currentDir = file2;
                    fontPicker.refresh();
                    fontPicker.searchInput.setText("");
                    return;
                } else {
                    // A plain file is reported by absolute path to the listener, if one is set,
                    // and then the dialog is dismissed if it exists.
                    OnFileSelectedListener readerEventSink = fontPicker.listener;
                    if (readerEventSink != null) {
                        readerEventSink.onFileSelected(file2.getAbsolutePath());
                    }
                    androidx.appcompat.app.AlertDialog baseDialog = fontPicker.dialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                        return;
                    }
                    return;
                }
            case 26:
                CommandSheet labClickDialog = (CommandSheet) this.target;
                LabClick labClick = (LabClick) this.item;
                LabDetailActivity labActivity = labClickDialog.activity;
                // Nothing runs unless the sheet has an activity and its installed flag is set.
                if (labActivity == null || !labClickDialog.installed) {
                    return;
                }
                LabCommand clickCommand = labClickDialog.command;
                HashMap variables = labClickDialog.variableValues;
                String clickValue = labClick.getValue();
                String content = labClick.getContent();
                // Substitute {key} placeholders with the entered or default variable values
                if (variables != null && clickCommand.hasVariables()) {
                    for (LabVariable variable : clickCommand.getVariables()) {
                        String placeholder = "{" + variable.getKey() + "}";
                        String replacement = (String) variables.get(variable.getKey());
                        // An entered value that is null or empty falls back to the variable's
                        // default. For example, "run {port}" with an empty entry and a default of
                        // "8080" becomes "run 8080".
                        if (TextUtils.isEmpty(replacement)) {
                            replacement = variable.getDefaultValue();
                        }
                        // When both the entry and the default are missing, the placeholder is left
                        // in the text unchanged.
                        if (replacement != null) {
                            if (clickValue != null) {
                                clickValue = clickValue.replace(placeholder, replacement);
                            }
                            if (content != null) {
                                content = content.replace(placeholder, replacement);
                            }
                        }
                    }
                }
                // Environment expansion runs after placeholder substitution and uses the package
                // name, so the expanded text may include values from variables.
                String resolvedValue = LabEnvironment.expand(clickValue, labActivity.labPackage.getName());
                String resolvedContent = LabEnvironment.expand(content, labActivity.labPackage.getName());
                String action = labClick.getAction();
                // A null action leaves str empty, which matches no case and lands in the default
                // branch.
                if (action != null) {
                    str = action;
                }
                switch (str) {
                    case "qrcode":
                        String qrTitle = labClick.getTitle();
                        if (TextUtils.isEmpty(resolvedValue)) {
                            return;
                        }
                        MaterialAlertDialogBuilder qrBuilder = new MaterialAlertDialogBuilder(labActivity, 0);
                        // A fixed fallback title is used when the click has no title.
                        qrBuilder.setTitle(TextUtils.isEmpty(qrTitle) ? "\u4e8c\u7ef4\u7801" : qrTitle);
                        float density = labActivity.getResources().getDisplayMetrics().density;
                        // Sizes are in dp converted to pixels. At density 2.0 the padding is 48 px
                        // and the QR image is 400 by 400 px.
                        int padding = (int) (24.0f * density);
                        LinearLayout qrLayout = new LinearLayout(labActivity);
                        qrLayout.setOrientation(LinearLayout.VERTICAL);
                        qrLayout.setGravity(17);
                        qrLayout.setPadding(padding, padding, padding, padding);
                        ImageView imageView = new ImageView(labActivity);
                        int qrSize = (int) (density * 200.0f);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(qrSize, qrSize));
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Bitmap bitmap = null;
                        try {
                            QRCodeWriter writer = new QRCodeWriter();
                            HashMap hints = new HashMap<>();
                            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                            hints.put(EncodeHintType.MARGIN, 1);
                            // The hints ask for UTF-8 text and a one-module quiet zone. The matrix
                            // is requested at exactly the image's pixel size, so each matrix cell
                            // maps to one pixel.
                            BitMatrix matrix = writer.encode(resolvedValue, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                            int[] pixels = new int[qrSize * qrSize];
                            for (int row = 0; row < qrSize; row++) {
                                for (int col = 0; col < qrSize; col++) {
                                    // The pixel array is filled row by row, and BitMatrix.get
                                    // takes (x, y), so col comes first. Set modules become opaque
                                    // black (-16777216 is 0xFF000000) and the rest white (-1).
                                    pixels[(row * qrSize) + col] = matrix.get(col, row) ? -16777216 : -1;
                                }
                            }
                            Bitmap qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
                            qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
                            bitmap = qrBitmap;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If encoding throws, the bitmap stays null and the image shows a flat
                        // background colour in its place. The dialog still opens with the text.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setBackgroundColor(-3355444);
                        }
                        qrLayout.addView(imageView);
                        TextView textView = new TextView(labActivity);
                        textView.setText(resolvedValue);
                        textView.setTextSize(12.0f);
                        textView.setGravity(17);
                        textView.setPadding(0, padding / 2, 0, 0);
                        textView.setMaxLines(3);
                        // The raw value is shown under the code, cut to 3 lines with the middle
                        // elided.
                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        qrLayout.addView(textView);
                        if (!TextUtils.isEmpty(resolvedContent)) {
                            TextView textView2 = new TextView(labActivity);
                            textView2.setText(resolvedContent);
                            textView2.setTextSize(12.0f);
                            textView2.setAlpha(0.6f);
                            textView2.setGravity(17);
                            textView2.setPadding(0, padding / 2, 0, 0);
                            qrLayout.addView(textView2);
                        }
                        qrBuilder.setView(qrLayout);
                        qrBuilder.setPositiveButton("\u5173\u95ed", null);
                        // Besides the close button, the negative button passes resolvedValue to
                        // LabDialogClickListener in mode 1.
                        qrBuilder.setNegativeButton("\u590d\u5236\u94fe\u63a5", new LabDialogClickListener(labActivity, resolvedValue, 1));
                        qrBuilder.show();
                        return;
                    case "log":
                        // The log is read from the activity's outputs map by command id, not from
                        // the click's value or content.
                        String output = (String) labActivity.outputs.get(clickCommand.getId());
                        MaterialAlertDialogBuilder logBuilder = new MaterialAlertDialogBuilder(labActivity, 0);
                        logBuilder.setTitle(clickCommand.getName() + " - \u65e5\u5fd7");
                        // Empty or missing output shows a fixed message. Otherwise the output
                        // appears in monospace inside a ScrollView, so long logs can be scrolled.
                        if (TextUtils.isEmpty(output)) {
                            logBuilder.setMessage("\u6682\u65e0\u65e5\u5fd7\u8f93\u51fa");
                        } else {
                            ScrollView scrollView = new ScrollView(labActivity);
                            int logPadding = (int) (labActivity.getResources().getDisplayMetrics().density * 16.0f);
                            scrollView.setPadding(logPadding, logPadding, logPadding, logPadding);
                            TextView textView3 = new TextView(labActivity);
                            textView3.setText(output);
                            textView3.setTextSize(12.0f);
                            textView3.setTypeface(Typeface.MONOSPACE);
                            scrollView.addView(textView3);
                            logBuilder.setView(scrollView);
                        }
                        logBuilder.setPositiveButton("\u5173\u95ed", null);
                        // The copy button gets output as it was read, even when it is empty.
                        logBuilder.setNegativeButton("\u590d\u5236", new LabDialogClickListener(labActivity, output, 0));
                        logBuilder.show();
                        return;
                    case "run":
                        // This checks the activity's package install state, on top of the sheet's
                        // installed flag checked earlier.
                        if (!labActivity.labPackage.isInstalled()) {
                            return;
                        }
                        // A null from resolveCommand cancels the run silently.
                        String resolved = labActivity.resolveCommand(clickCommand);
                        if (resolved != null) {
                            labActivity.runCommand(clickCommand, resolved);
                            return;
                        }
                        return;
                    case "copy":
                        labActivity.copyToClipboard(resolvedValue);
                        return;
                    case "open":
                        labActivity.openUrl(resolvedValue);
                        return;
                    case "stop":
                        labActivity.stopCommand(clickCommand);
                        return;
                    case "alert":
                        String alertTitle = labClick.getTitle();
                        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(labActivity, 0);
                        alertBuilder.setTitle(TextUtils.isEmpty(alertTitle) ? "\u63d0\u793a" : alertTitle);
                        // With only one of value and content set, the message is whichever is
                        // non-empty, and the value wins. With both set, a two-line layout shows
                        // the value over the dimmer content.
                        if (TextUtils.isEmpty(resolvedValue) || TextUtils.isEmpty(resolvedContent)) {
                            String message = TextUtils.isEmpty(resolvedValue) ? resolvedContent : resolvedValue;
                            alertBuilder.setMessage(message);
                        } else {
                            int alertPadding = (int) (labActivity.getResources().getDisplayMetrics().density * 20.0f);
                            LinearLayout alertLayout = new LinearLayout(labActivity);
                            alertLayout.setOrientation(LinearLayout.VERTICAL);
                            alertLayout.setPadding(alertPadding, alertPadding, alertPadding, alertPadding);
                            TextView textView5 = new TextView(labActivity);
                            textView5.setText(resolvedValue);
                            textView5.setTextSize(14.0f);
                            textView5.setLineSpacing(0.0f, 1.3f);
                            alertLayout.addView(textView5);
                            TextView textView6 = new TextView(labActivity);
                            textView6.setText(resolvedContent);
                            textView6.setTextSize(12.0f);
                            textView6.setAlpha(0.6f);
                            textView6.setPadding(0, alertPadding / 2, 0, 0);
                            alertLayout.addView(textView6);
                            alertBuilder.setView(alertLayout);
                        }
                        alertBuilder.setPositiveButton("\u786e\u5b9a", null);
                        alertBuilder.show();
                        return;
                    case "share":
                        if (TextUtils.isEmpty(resolvedValue)) {
                            return;
                        }
                        try {
                            // The chooser goes through startActivity inside try, so a failure to
                            // start it shows a toast instead of throwing.
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.TEXT", resolvedValue);
                            labActivity.startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab"));
                            return;
                        } catch (Exception e) {
                            Toast.makeText(labActivity, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case "toast":
                        // An empty value shows no toast.
                        if (!TextUtils.isEmpty(resolvedValue)) {
                            Toast.makeText(labActivity, resolvedValue, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        return;
                    case "restart":
                        labActivity.stopCommand(clickCommand);
                        // The stop is issued first, and the follow-up runnable is posted with a
                        // 300 ms delay.
                        App.post(new androidx.fragment.app.d(labActivity, clickCommand, 4), 300L);
                        return;
                    case "webview":
                        if (TextUtils.isEmpty(resolvedValue)) {
                            return;
                        }
                        boolean fullscreen = labClick.isFullscreen();
                        String webTitle = labClick.getTitle();
                        int width = labClick.getWidth();
                        int height = labClick.getHeight();
                        MaterialAlertDialogBuilder webBuilder = new MaterialAlertDialogBuilder(labActivity, 0);
                        float webDensity = labActivity.getResources().getDisplayMetrics().density;
                        DisplayMetrics displayMetrics = labActivity.getResources().getDisplayMetrics();
                        int webPadding = (int) (webDensity * 16.0f);
                        // Height is the full screen in fullscreen mode and otherwise height
                        // percent of the screen height. At 1080 px, height 80 and density 2.0,
                        // baseHeight is 864 and reserved is 240, so the WebView gets 624 px.
                        int baseHeight = fullscreen ? displayMetrics.heightPixels : (int) ((displayMetrics.heightPixels * height) / 100.0f);
                        int reserved = (int) (120.0f * webDensity);
                        LinearLayout webLayout = new LinearLayout(labActivity);
                        webLayout.setOrientation(LinearLayout.VERTICAL);
                        ProgressBar progressBar = new ProgressBar(labActivity, null, android.R.attr.progressBarStyleHorizontal);
                        progressBar.setMax(100);
                        progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (webDensity * 3.0f)));
                        webLayout.addView(progressBar);
                        WebView webView = new WebView(labActivity);
                        // The 120 dp reserve is taken from the WebView's height, which leaves room
                        // for the title and buttons.
                        webView.setLayoutParams(new LinearLayout.LayoutParams(-1, baseHeight - reserved));
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.setFocusable(true);
                        webView.setFocusableInTouchMode(true);
                        // The bar is 3 dp high and has a max of 100. The chrome client is given
                        // this bar, and a plain WebViewClient is set.
                        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
                        webView.setWebViewClient(new WebViewClient());
                        webLayout.addView(webView);
                        if (!TextUtils.isEmpty(resolvedContent)) {
                            TextView textView4 = new TextView(labActivity);
                            textView4.setText(resolvedContent);
                            textView4.setTextSize(12.0f);
                            textView4.setPadding(webPadding, webPadding / 2, webPadding, webPadding);
                            webLayout.addView(textView4);
                        }
                        webBuilder.setTitle(webTitle);
                        webBuilder.setView(webLayout);
                        // The close button gets the WebView through ConfirmClickHandler in mode 2.
                        // The other button passes the URL to LabDialogClickListener in mode 2.
                        webBuilder.setPositiveButton("\u5173\u95ed", new ConfirmClickHandler(webView, 2));
                        webBuilder.setNegativeButton("\u6d4f\u89c8\u5668\u6253\u5f00", new LabDialogClickListener(labActivity, resolvedValue, 2));
                        Dialog webDialog = webBuilder.create();
                        webDialog.show();
                        if (webDialog.getWindow() != null) {
                            // Window settings are changed after show, once getWindow is non-null.
                            // Clearing 131072 (FLAG_ALT_FOCUSABLE_IM) lets page inputs raise the
                            // soft keyboard, and 16 (SOFT_INPUT_ADJUST_RESIZE) resizes the dialog
                            // around it.
                            webDialog.getWindow().clearFlags(131072);
                            webDialog.getWindow().setSoftInputMode(16);
                            WindowManager.LayoutParams attributes = webDialog.getWindow().getAttributes();
                            // Width is matched to the parent in fullscreen mode, otherwise width
                            // percent of the screen width. For example, 60 percent of 1920 px
                            // gives 1152 px.
                            attributes.width = fullscreen ? -1 : (int) ((displayMetrics.widthPixels * width) / 100.0f);
                            webDialog.getWindow().setAttributes(attributes);
                        }
                        // Focus goes to the WebView before the load, so the page can take key
                        // input.
                        webView.requestFocus();
                        webView.loadUrl(resolvedValue);
                        return;
                    default:
                        // Unknown or missing actions show a toast that names the action.
                        Toast.makeText(labActivity, "\u672a\u77e5\u64cd\u4f5c: " + action, Toast.LENGTH_SHORT).show();
                        return;
                }
            case 27:
                SitePicker sitePicker2 = (SitePicker) this.target;
                String filter = (String) this.item;
                // Clicking the active filter again clears it to empty. Any other filter replaces
                // it.
                if (!((String) sitePicker2.filter).equals(filter)) {
                    str = filter;
                }
                sitePicker2.filter = str;
                // The choice is also stored in the static lastFilter field, before the list is
                // filtered again and redrawn.
                SitePicker.lastFilter = str;
                sitePicker2.applyFilter();
                sitePicker2.notifyDataSetChanged();
                return;
            case 28:
                EpisodeHolder episodeHolder = (EpisodeHolder) this.target;
                // Kind 28 and the default branch both pass the Episode to their holder's adapter.
                // Only the holder class differs.
                episodeHolder.adapter.onEpisodeClick((Episode) this.item);
                return;
            default:
                MaxWidthEpisodeHolder maxWidthEpisodeHolder = (MaxWidthEpisodeHolder) this.target;
                maxWidthEpisodeHolder.adapter.onEpisodeClick((Episode) this.item);
                return;
        }
    }

    /**
     * The general constructor: the caller picks kind, and target and item must have the types that
     * kind's branch casts to.
     */
    public /* synthetic */ ItemClickListener(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.item = obj2;
    }
}
