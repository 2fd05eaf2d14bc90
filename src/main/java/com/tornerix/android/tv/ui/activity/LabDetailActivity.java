/*
 * Shows one lab package: its header, install state, settings dialog and the list of shell-style
 * commands the user can edit, run, stop and reorder. The working command list starts from copies
 * of the package's commands. It is saved as JSON under the app's files directory and merged back
 * with the package's commands whenever the package changes. Per-command state lives in maps keyed
 * by command id: variable values, edited command text and accumulated output. onPause writes the
 * variable values and edited text into the commands' cached fields before saving. Process output
 * reaches the activity through listeners registered with LabProcessManager in onResume, which
 * unregisterListeners removes in onPause and onDestroy.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.binding.ControllerBinding;
import dialog.CommandSheet;
import dialog.DialogShowListener;
import dialog.LabDownloadDialog;
import dialogbinding.LabCallback;
import util.StringUtil;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabDownloader;
import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.api.LabProcess;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.tornerix.android.tv.bean.lab.LabDownload;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.android.tv.ui.adapter.LabCommandAdapter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LabDetailActivity extends BaseActivity {

    /**
     * Built and assigned by getBinding. Every view access in this class goes through it, so
     * getBinding must have run before initView, initEvent, refreshHeader or updateInstallState
     * touch the layout.
     */
    public ControllerBinding binding;
    /**
     * Command id to the LabDetailArgs listener that onResume registered with LabProcessManager for
     * that command. unregisterListeners uses these same objects to remove them from the manager,
     * then empties this map.
     */
    public final HashMap listeners = new HashMap();
    /**
     * Command id to that command's accumulated output text. loadCommandOutputs fills it from live
     * process buffers or log tails, runCommand resets it to a "$ ..." header, and appendOutput
     * appends to it. showCommandSheet hands the current text to a new sheet.
     */
    public final HashMap outputs = new HashMap();
    /**
     * Looked up by packageName in initView and replaced with a fresh lookup in every onResume. Its
     * name is the prefix of the commands file, the listener keys and every LabProcessManager call.
     */
    public LabPackage labPackage;
    /**
     * Read from the "package_name" intent extra. onResume keeps it so it can fetch the latest
     * package object again.
     */
    public String packageName;
    /**
     * Id of the command whose sheet was last opened by showCommandSheet. Output for other commands
     * is stored in outputs but is not forwarded to commandSheet.
     */
    public String commandId;
    /**
     * Last sheet created by showCommandSheet. runWithDownload reads the URL field from it, and
     * runCommand and appendOutput push text into it.
     */
    public CommandSheet commandSheet;
    /**
     * Created in initView after refreshHeader has already run once, which is why
     * updateInstallState checks it for null.
     */
    public LabCommandAdapter commandAdapter;
    public static final int DEFAULT_FLAG;
    /**
     * Log tag shared by the directory-creation log in initView and the error log in runCommand.
     */
    private static final String TAG_DETAIL = "LabDetailActivity";
    /**
     * Command id to a map of variable key to value. showCommandSheet seeds it from the command's
     * cached values. showCommandDialog, resolveCommand, saveCachedValues and onPause read it as
     * the current values for a command.
     */
    public final HashMap variableValues = new HashMap();
    /**
     * Command id to a command string the user edited. When present it takes priority:
     * saveCachedValues and onPause write it into the command's cached command.
     */
    public final HashMap editedCommands = new HashMap();
    /**
     * Working command list shown by the adapter and saved to the commands file. It is null until
     * initView sets it, and mergeCommands replaces it with a new list rather than editing it in
     * place.
     */
    public List<LabCommand> commands;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Deep copy made by serialising the command to JSON with Gson and parsing it back, so nested
     * objects such as variables and download settings come out as new instances. Only the state
     * that Gson writes survives the round trip.
     */
    public static LabCommand copyCommand(LabCommand command) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(command), LabCommand.class);
    }

    /** Copies of the package's own commands, the working list that a reset or first load starts from. */
    public final List<LabCommand> copyPackageCommands() {
        // Each package command is copied so that edits to the working list, such as cached values
        // or a changed download URL, never reach the package's own objects.
        List<LabCommand> copies = new ArrayList<>();
        for (LabCommand command : labPackage.getCommands()) {
            copies.add(copyCommand(command));
        }
        return copies;
    }

    /**
     * Uses binary steps of 1024 and one decimal place. For example, 1536 gives "1.5 KB" and
     * 1048576 gives "1.0 MB", while anything below 1024, including negative values, is printed as
     * plain bytes. String.format uses the default locale, so the decimal separator can be a comma.
     */
    public static String formatSize(long sizeBytes) {
        if (sizeBytes < 1024) {
            return sizeBytes + " B";
        }
        // The int products 1024*1024 and 1024*1024*1024 (1073741824) both fit in an int, so no
        // overflow happens before the comparison with the long.
        if (sizeBytes < 1024 * 1024) {
            return String.format("%.1f KB", sizeBytes / 1024.0);
        }
        if (sizeBytes < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", sizeBytes / (1024.0 * 1024));
        }
        return String.format("%.1f GB", sizeBytes / (1024.0 * 1024 * 1024));
    }

    /**
     * Builds a preview by replacing every "{key}" in the command template with the value from
     * values. An empty value falls back to the variable's default, and a null default becomes "",
     * so the placeholder is removed. For example, "echo {msg}" with no stored msg and default "hi"
     * gives "echo hi". Unlike renderCommand, no path expansion is applied.
     */
    public static void fillCommandText(EditText commandEdit, LabCommand command, Map values) {
        String command2 = command.getCommand();
        for (LabVariable var : command.getVariables()) {
            String key = var.getKey();
            String val = (String) values.get(key);
            if (TextUtils.isEmpty(val)) {
                val = var.getDefaultValue();
            }
            if (val == null) {
                val = "";
            }
            // String.replace swaps every occurrence, so a key used twice in the template is filled
            // in both places.
            command2 = command2.replace("{" + key + "}", val);
        }
        commandEdit.setText(command2);
    }

    /**
     * Turns on the up arrow once the toolbar is installed. onOptionsItemSelected answers
     * android.R.id.home by finishing the activity.
     */
    @Override
    public final void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Inflates activity_lab_detail and checks each required child in a fixed order before wrapping
     * them in ControllerBinding, which is also stored in the binding field. The id variable always
     * holds the ID just looked up, so when any lookup returns null the method falls through to the
     * exception naming that view. The root view must be a LinearLayoutCompat or the cast fails.
     */
    @Override
    public final androidx.viewbinding.ViewBinding getBinding() {
        View view = getLayoutInflater().inflate(com.tornerix.vodplus.R.layout.activity_lab_detail, null, false);
        int id = com.tornerix.vodplus.R.id.btnAddCommand;
        ImageView btnAddCommand = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.btnAddCommand);
        if (btnAddCommand != null) {
            id = com.tornerix.vodplus.R.id.btnDownload;
            MaterialButton btnDownload = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.btnDownload);
            if (btnDownload != null) {
                id = com.tornerix.vodplus.R.id.btnRefreshCommand;
                ImageView btnRefreshCommand = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.btnRefreshCommand);
                if (btnRefreshCommand != null) {
                    id = com.tornerix.vodplus.R.id.btnTerminal;
                    ImageView btnTerminal = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.btnTerminal);
                    if (btnTerminal != null) {
                        id = com.tornerix.vodplus.R.id.btnUninstall;
                        MaterialButton btnUninstall = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.btnUninstall);
                        if (btnUninstall != null) {
                            id = com.tornerix.vodplus.R.id.commandRecycler;
                            RecyclerView commandRecycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                    com.tornerix.vodplus.R.id.commandRecycler);
                            if (commandRecycler != null) {
                                id = com.tornerix.vodplus.R.id.commandSection;
                                LinearLayout commandSection = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                        com.tornerix.vodplus.R.id.commandSection);
                                if (commandSection != null) {
                                    id = com.tornerix.vodplus.R.id.emptyCommand;
                                    TextView emptyCommand = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.tornerix.vodplus.R.id.emptyCommand);
                                    if (emptyCommand != null) {
                                        id = com.p2p.R.id.icon;
                                        ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.icon);
                                        if (icon != null) {
                                            id = com.p2p.R.id.info;
                                            TextView info = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.info);
                                            if (info != null) {
                                                id = com.p2p.R.id.scrollView;
                                                // The scrollView child is only checked for presence;
                                                // it is not passed into the binding.
                                                if (androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.scrollView) != null) {
                                                    id = com.tornerix.vodplus.R.id.status;
                                                    TextView status = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                                            com.tornerix.vodplus.R.id.status);
                                                    if (status != null) {
                                                        id = com.tornerix.vodplus.R.id.toolbar;
                                                        MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                                                com.tornerix.vodplus.R.id.toolbar);
                                                        if (toolbar != null) {
                                                            id = com.tornerix.vodplus.R.id.version;
                                                            TextView version = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                                                    com.tornerix.vodplus.R.id.version);
                                                            if (version != null) {
                                                                return binding = new ControllerBinding((LinearLayoutCompat) view,
                                                                        btnAddCommand, btnDownload, btnRefreshCommand, btnTerminal,
                                                                        btnUninstall, commandRecycler, commandSection, emptyCommand,
                                                                        icon, info, status, toolbar, version);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Resolving id to its resource name makes the
        // message name the first missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Attaches one LabDetailClickListener per clickable view. The index 0 to 4 passed with the
     * activity is what tells the listener which view was clicked.
     */
    @Override
    public final void initEvent() {
        ((MaterialButton) this.binding.buttonA).setOnClickListener(new LabDetailClickListener(this, 0));
        ((MaterialButton) this.binding.buttonB).setOnClickListener(new LabDetailClickListener(this, 1));
        this.binding.imageLeft.setOnClickListener(new LabDetailClickListener(this, 2));
        ((ImageView) this.binding.rootView).setOnClickListener(new LabDetailClickListener(this, 3));
        ((ImageView) this.binding.controlView).setOnClickListener(new LabDetailClickListener(this, 4));
    }

    /**
     * Sets up the screen in a fixed order: toolbar, package lookup, directory creation, header,
     * recycler and adapter, drag helper, command list, empty state, then outputs. The adapter must
     * exist before loadCommandOutputs, because that method can call updateRunning on it.
     */
    @Override
    public final void initView(Bundle savedInstanceState) {
        MaterialToolbar bar = (MaterialToolbar) this.binding.container;
        setSupportActionBar(bar);
        // A missing extra yields null. LabManager's lookup for it then decides whether the screen
        // can continue.
        this.packageName = getIntent().getStringExtra("package_name");
        this.labPackage = LabManager.getInstance().getPackage(this.packageName);
        // Without a package there is nothing to show. Returning right after finish keeps the later
        // steps, which all dereference labPackage, from running.
        if (this.labPackage == null) {
            Toast.makeText(this, "\u5305\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Creates each listed directory that does not exist yet. The mkdirs result is only logged,
        // so a directory that could not be created does not stop the screen from loading.
        List<String> mkdirList = this.labPackage.getMkdirList();
        if (!mkdirList.isEmpty()) {
            for (String dirPath : mkdirList) {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    boolean result = dir.mkdirs();
                    Log.d(TAG_DETAIL, "\u521b\u5efa\u76ee\u5f55: " + dirPath + ", \u7ed3\u679c: " + result);
                }
            }
        }
        // At this point commandAdapter is still null, so updateInstallState skips its adapter
        // step. The runEnabled assignment below sets the same flag by hand.
        refreshHeader();
        // The command list gets NonScrollableLayoutManager, and nested scrolling is turned off a
        // few lines below.
        NonScrollableLayoutManager layoutManager = new NonScrollableLayoutManager(this);
        ((RecyclerView) this.binding.viewC).setLayoutManager(layoutManager);
        this.commandAdapter = new LabCommandAdapter(this);
        this.commandAdapter.runEnabled = this.labPackage.isInstalled();
        this.commandAdapter.notifyDataSetChanged();
        ((RecyclerView) this.binding.viewC).setAdapter(this.commandAdapter);
        ((RecyclerView) this.binding.viewC).setNestedScrollingEnabled(false);
        // LabDetailDelegate becomes the ItemTouchHelper callback for the command recycler, so its
        // touch gestures are handled with access to this activity.
        LabDetailDelegate dragDelegate = new LabDetailDelegate(this);
        new ItemTouchHelper(dragDelegate).attachToRecyclerView((RecyclerView) this.binding.viewC);
        // loadSavedCommands returns null when the file is missing or cannot be parsed. Both null
        // and an empty list count as a first load: the package's commands are copied and saved at
        // once, so the file exists next time. Otherwise the saved list is merged with the
        // package's current commands.
        this.commands = loadSavedCommands();
        if (this.commands == null || this.commands.isEmpty()) {
            this.commands = copyPackageCommands();
            saveCommands(this.commands);
        } else {
            mergeCommands();
        }
        // Runs after either branch so the adapter always receives the final list, whichever branch
        // produced it.
        this.commandAdapter.setCommands(this.commands);
        updateEmptyState();
        // Placed last because it needs both the final commands list and the adapter.
        loadCommandOutputs();
    }

    /**
     * Fills outputs for every command with an id, but only when the package is installed. If
     * LabProcessManager has a record for the command, its live buffer is read; if that is empty,
     * the tail of the record's log file is read. A record in state 3 also passes its pid to the
     * adapter. A command still without output then falls back to the tail of its crash log, when
     * that file exists.
     */
    public final void loadCommandOutputs() {
        if (!this.labPackage.isInstalled()) {
            return;
        }
        for (LabCommand command : this.commands) {
            if (command == null || command.getId() == null) {
                continue;
            }
            // findProcess decides whether a record exists. The processes map is then read again by
            // makeKey to get the record whose output is used, and if that second read finds
            // nothing, output becomes "".
            LabProcess runningState = LabProcessManager.getInstance().findProcess(this.labPackage.getName(), command.getId());
            String content = "";
            if (runningState != null) {
                LabProcessManager procMgr = LabProcessManager.getInstance();
                String pkgName = this.labPackage.getName();
                String cmdId = command.getId();
                LabProcess currentState = procMgr.processes.get(LabProcessManager.makeKey(pkgName, cmdId));
                String output;
                if (currentState != null) {
                    output = currentState.readOutput();
                } else {
                    output = "";
                }
                // The log file is tried only when the live buffer gave nothing and the first
                // record has a log path. The path actually read comes from a fresh map lookup, so
                // a record removed in between leaves output empty.
                if (TextUtils.isEmpty(output) && runningState.logPath != null) {
                    LabProcessManager procMgr1 = LabProcessManager.getInstance();
                    String pkgName1 = this.labPackage.getName();
                    String cmdId1 = command.getId();
                    LabProcess latestState = procMgr1.processes.get(LabProcessManager.makeKey(pkgName1, cmdId1));
                    if (latestState != null && latestState.logPath != null) {
                        output = LabProcessManager.readTail(new File(latestState.logPath));
                    } else {
                        output = "";
                    }
                }
                // Empty text is never stored, so the check further down still sees the command as
                // having no output and tries the crash log.
                if (!TextUtils.isEmpty(output)) {
                    this.outputs.put(command.getId(), output);
                }
                // Only a record whose state equals 3 has its pid passed to the adapter through
                // updateRunning.
                int state = runningState.state;
                if (state != 0 && state == 3) {
                    this.commandAdapter.updateRunning(runningState.pid, command.getId());
                }
            }
            // Any non-empty entry in outputs wins, including one kept from an earlier run or
            // resume, since outputs is never cleared here. The crash log therefore never
            // overwrites output already held.
            if (this.outputs.containsKey(command.getId()) && !TextUtils.isEmpty((CharSequence) this.outputs.get(command.getId()))) {
                continue;
            }
            LabProcessManager procMgr2 = LabProcessManager.getInstance();
            String pkgName2 = this.labPackage.getName();
            String cmdId2 = command.getId();
            // Reached both when no process record exists and when the record produced no text.
            // content stays "" if the crash log file is absent.
            File logFile = LabProcessManager.crashLogFile(pkgName2, cmdId2);
            if (logFile.exists()) {
                content = LabProcessManager.readTail(logFile);
            }
            if (!TextUtils.isEmpty(content)) {
                this.outputs.put(command.getId(), content);
            }
        }
    }

    /**
     * Returns <filesDir>/lab_commands/<package name>_commands.json, for example
     * lab_commands/demo_commands.json for a package named "demo". The directory is created on
     * demand and the mkdirs result is ignored; a failure shows up later as an exception in the
     * reader or writer, which both callers catch.
     */
    public final File getCommandsFile() {
        File filesDir = new File(App.instance.getFilesDir(), "lab_commands");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return new File(filesDir, this.labPackage.getName() + "_commands.json");
    }

    /**
     * Parses the whole file as a list of LabCommand through LabCommandListToken's type. A missing
     * file or any exception, such as malformed JSON or a read error, gives null instead of
     * throwing, and initView treats null as "no saved commands".
     */
    public final List loadSavedCommands() {
        try {
            File file = getCommandsFile();
            if (!file.exists()) {
                return null;
            }
            FileReader reader = new FileReader(file);
            try {
                Gson gson = new Gson();
                List result = (List) gson.fromJson(reader, new LabCommandListToken().getType());
                return result;
            } finally {
                // The finally block closes the reader even when parsing throws. The outer catch
                // then turns that exception into a null result.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the file with the JSON form of the whole list each time. Any exception is printed
     * and swallowed, and the method returns nothing, so callers cannot tell whether the write
     * succeeded.
     */
    public final void saveCommands(List list) {
        try {
            File file = getCommandsFile();
            FileWriter writer = new FileWriter(file);
            Gson gson = new Gson();
            gson.toJson(list, writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the working list with the package's commands first, in package order, each a fresh
     * copy. A saved command with the same id adds its auto-execute flag, cached variable values
     * and cached command. The saved commands whose id matches no package command, or whose id is
     * null or empty, follow in saved order. For example, package [a, b] and saved [b', c, x(no
     * id)] give [a, b with b' cached state, c, x].
     */
    public final void mergeCommands() {
        List<LabCommand> builtinCommands = this.labPackage.getCommands();
        List merged = new ArrayList();
        HashSet<String> existingIds = new HashSet<>();
        for (LabCommand builtinCommand : builtinCommands) {
            LabCommand customCommand = null;
            List list = this.commands;
            String id1 = builtinCommand.getId();
            // A package command with a null id is never matched and is copied as-is. Among
            // duplicate saved ids, the first one wins because of the break.
            if (list != null && id1 != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object savedObj = iterator.next();
                    LabCommand savedCmd = (LabCommand) savedObj;
                    if (savedCmd == null) {
                        continue;
                    }
                    if (id1.equals(savedCmd.getId())) {
                        customCommand = savedCmd;
                        break;
                    }
                }
            }
            if (customCommand != null) {
                // Definition fields such as name, template and variables always come from the
                // package copy. Only the three user-state fields are carried over from the saved
                // command.
                LabCommand merged1 = copyCommand(builtinCommand);
                merged1.setAutoExecute(customCommand.isAutoExecute());
                merged1.setCachedVariableValues(customCommand.getCachedVariableValues());
                merged1.setCachedCommand(customCommand.getCachedCommand());
                merged.add(merged1);
            } else {
                merged.add(copyCommand(builtinCommand));
            }
            existingIds.add(builtinCommand.getId());
        }
        // Reads this.commands directly, so it must be non-null. initView calls this method only
        // after seeing a non-empty saved list, and onResume runs after initView has set the list.
        for (LabCommand savedCommand : this.commands) {
            if (savedCommand == null) {
                continue;
            }
            String id = savedCommand.getId();
            if (id != null && !id.isEmpty()) {
                // Saved commands that share an id with a package command are dropped here, since
                // their state was already folded in above. Any saved ordering among package
                // commands is replaced by the package's order.
                if (!existingIds.contains(id)) {
                    merged.add(copyCommand(savedCommand));
                }
            } else {
                merged.add(copyCommand(savedCommand));
            }
        }
        // The merged list is saved at once, so the file always matches what the adapter is given
        // next.
        this.commands = merged;
        saveCommands(merged);
    }

    /**
     * Shows viewE and hides the recycler viewC when the list is empty, and the reverse otherwise.
     * It needs commands to be non-null.
     */
    public final void updateEmptyState() {
        if (this.commands.isEmpty()) {
            ((TextView) this.binding.viewE).setVisibility(View.VISIBLE);
            ((RecyclerView) this.binding.viewC).setVisibility(View.GONE);
        } else {
            ((TextView) this.binding.viewE).setVisibility(View.GONE);
            ((RecyclerView) this.binding.viewC).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the create/edit dialog. A null command means create. Editing a command that has
     * variables makes it a template: the command field becomes read-only and shows a preview, and
     * one input row per variable is built by type. Every row writes its starting value into vals,
     * a copy of the stored values. Buttons are created with null listeners, and
     * CommandDialogShowListener receives the dialog, inputs, vals and flags when the dialog is
     * shown.
     */
    public final void showCommandDialog(final LabCommand command, final int position) {
        boolean isEdit;
        final boolean isTemplate;
        if (command != null) {
            isEdit = true;
        } else {
            isEdit = false;
        }
        if (isEdit && command.hasVariables()) {
            isTemplate = true;
        } else {
            isTemplate = false;
        }
        // Inflated with a null parent because the view becomes the dialog's content through
        // setView.
        View view = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.dialog_add_command, (ViewGroup) null);
        final EditText inputTitle = (EditText) view.findViewById(com.tornerix.vodplus.R.id.inputTitle);
        final EditText inputDesc = (EditText) view.findViewById(com.tornerix.vodplus.R.id.inputDesc);
        final EditText inputCommand = (EditText) view.findViewById(com.tornerix.vodplus.R.id.inputCommand);
        final MaterialSwitch switchAutoExecute = (MaterialSwitch) view.findViewById(com.tornerix.vodplus.R.id.switchAutoExecute);
        LinearLayout variablesSection = (LinearLayout) view.findViewById(com.tornerix.vodplus.R.id.variablesSection);
        LinearLayout variablesContainer = (LinearLayout) view.findViewById(com.tornerix.vodplus.R.id.variablesContainer);
        HashMap vals = new HashMap();
        if (isEdit) {
            inputTitle.setText(command.getName());
            inputDesc.setText(command.getDescription());
            inputCommand.setText(command.getCommand());
            switchAutoExecute.setChecked(command.isAutoExecute());
            if (isTemplate) {
                variablesSection.setVisibility(View.VISIBLE);
                inputCommand.setFocusable(false);
                inputCommand.setFocusableInTouchMode(false);
                inputCommand.setCursorVisible(false);
                // vals starts as a copy of this command's entry in variableValues. Changes made in
                // the dialog go into vals and the row listeners, not straight into variableValues.
                Map saved = (Map) this.variableValues.get(command.getId());
                if (saved != null) {
                    vals.putAll(saved);
                }
                for (LabVariable labVariable : command.getVariables()) {
                    View itemView;
                    // The type string must be non-null, since a switch on a null String throws
                    // NullPointerException. Any type not listed, including plain text, goes to the
                    // default branch.
                    String type = labVariable.getType();
                    switch (type) {
                        case "number":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_number_dialog, (ViewGroup) null);
                            TextInputLayout layout3 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input3 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            String hint = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint = StringUtil.concat(hint, " *");
                            }
                            // The range is added only when both bounds exist. For example, an
                            // optional variable named "Port" with min 1 and max 100 gets the hint
                            // "Port (1-100)".
                            if (labVariable.getMin() != null && labVariable.getMax() != null) {
                                hint = new StringBuilder(hint).append(" (").append(labVariable.getMin()).append("-").append(labVariable.getMax()).append(")").toString();
                            }
                            layout3.setHint(hint);
                            // For number rows the placeholder and the default value are used
                            // as-is. The multiline, directory, file and text rows pass both
                            // through expandPath.
                            if (!TextUtils.isEmpty(labVariable.getHint())) {
                                layout3.setPlaceholderText(labVariable.getHint());
                            }
                            String val3 = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(val3)) {
                                val3 = labVariable.getDefaultValue();
                            }
                            if (!TextUtils.isEmpty(val3)) {
                                input3.setText(val3);
                                vals.put(labVariable.getKey(), val3);
                            }
                            // All text-based rows share LabVariableTextWatcher. The last argument
                            // differs per type (1 number, 4 multiline, 3 directory, 2 file, 0
                            // text), and it is the only thing that tells the watcher which kind of
                            // row it serves.
                            input3.addTextChangedListener(new LabVariableTextWatcher(this, vals, labVariable, itemView, command, 1));
                            break;
                        case "text_multiline":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_multiline_dialog, (ViewGroup) null);
                            TextInputLayout layout5 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input5 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            String hint2 = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint2 = StringUtil.concat(hint2, " *");
                            }
                            layout5.setHint(hint2);
                            if (!TextUtils.isEmpty(labVariable.getHint())) {
                                layout5.setPlaceholderText(expandPath(labVariable.getHint()));
                            }
                            String val5 = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(val5)) {
                                val5 = expandPath(labVariable.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val5)) {
                                input5.setText(val5);
                                vals.put(labVariable.getKey(), val5);
                            }
                            input5.addTextChangedListener(new LabVariableTextWatcher(this, vals, labVariable, itemView, command, 4));
                            break;
                        case "directory":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_dir_dialog, (ViewGroup) null);
                            TextInputLayout layout2 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input2 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            String hint3 = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint3 = StringUtil.concat(hint3, " *");
                            }
                            layout2.setHint(hint3);
                            if (!TextUtils.isEmpty(labVariable.getHint())) {
                                layout2.setPlaceholderText(expandPath(labVariable.getHint()));
                            }
                            String val2 = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(val2)) {
                                val2 = expandPath(labVariable.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val2)) {
                                input2.setText(val2);
                                vals.put(labVariable.getKey(), val2);
                            }
                            input2.addTextChangedListener(new LabVariableTextWatcher(this, vals, labVariable, itemView, command, 3));
                            // Directory and file rows also get an end-icon listener. The two calls
                            // pass labVariable and the input in different orders, which selects
                            // different LabVariableClickListener constructors.
                            layout2.setEndIconOnClickListener(new LabVariableClickListener(this, input2, vals, labVariable, command, itemView));
                            break;
                        case "file":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_file_dialog, (ViewGroup) null);
                            TextInputLayout layout = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            String hint4 = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint4 = StringUtil.concat(hint4, " *");
                            }
                            layout.setHint(hint4);
                            if (!TextUtils.isEmpty(labVariable.getHint())) {
                                layout.setPlaceholderText(expandPath(labVariable.getHint()));
                            }
                            String val = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(val)) {
                                val = expandPath(labVariable.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val)) {
                                input.setText(val);
                                vals.put(labVariable.getKey(), val);
                            }
                            input.addTextChangedListener(new LabVariableTextWatcher(this, vals, labVariable, itemView, command, 2));
                            layout.setEndIconOnClickListener(new LabVariableClickListener(this, labVariable, input, vals, command, itemView));
                            break;
                        case "switch":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_switch_dialog, (ViewGroup) null);
                            TextView dswName = (TextView) itemView.findViewById(com.tornerix.vodplus.R.id.name);
                            TextView dswHint = (TextView) itemView.findViewById(com.tornerix.vodplus.R.id.hint);
                            MaterialSwitch dswSwitch = (MaterialSwitch) itemView.findViewById(com.tornerix.vodplus.R.id.switchView);
                            dswName.setText(labVariable.getName());
                            String dHint = labVariable.getHint();
                            if (!TextUtils.isEmpty(dHint)) {
                                dswHint.setText(dHint);
                                dswHint.setVisibility(View.VISIBLE);
                            } else {
                                dswHint.setVisibility(View.GONE);
                            }
                            String dVal = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(dVal)) {
                                dVal = labVariable.getDefaultValue();
                            }
                            // Only "true" or "1" turn the switch on; anything else, including a
                            // null or empty default, leaves it off. vals is then normalised, so a
                            // default of "1" is stored as "true".
                            boolean dChecked = "true".equals(dVal) || "1".equals(dVal);
                            dswSwitch.setChecked(dChecked);
                            vals.put(labVariable.getKey(), dChecked ? "true" : "false");
                            dswSwitch.setOnCheckedChangeListener(new VariableCheckListener(this, vals, labVariable, itemView, command));
                            break;
                        case "select":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_select_dialog, (ViewGroup) null);
                            TextInputLayout layout4 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            AutoCompleteTextView input4 = (AutoCompleteTextView) itemView.findViewById(com.tornerix.vodplus.R.id.dropdown);
                            String hint5 = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint5 = StringUtil.concat(hint5, " *");
                            }
                            layout4.setHint(hint5);
                            // With null or empty options, the row is still added but gets no
                            // adapter and no listener, and vals gets no entry for this key.
                            List<LabVariable.Option> options = labVariable.getOptions();
                            if (options != null && !options.isEmpty()) {
                                ArrayList labels = new ArrayList();
                                for (LabVariable.Option o : options) {
                                    labels.add(o.getLabel());
                                }
                                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, labels);
                                input4.setAdapter(adapter);
                                String val4 = (String) vals.get(labVariable.getKey());
                                if (TextUtils.isEmpty(val4)) {
                                    val4 = labVariable.getDefaultValue();
                                }
                                // The field shows the label of the option whose value matches. If
                                // none matches, the field stays blank but vals still keeps the raw
                                // value.
                                if (!TextUtils.isEmpty(val4)) {
                                    Iterator it_sel = options.iterator();
                                    while (it_sel.hasNext()) {
                                        Object o_sel = it_sel.next();
                                        LabVariable.Option o2 = (LabVariable.Option) o_sel;
                                        if (o2 != null && val4.equals(o2.getValue())) {
                                            input4.setText(o2.getLabel(), false);
                                            break;
                                        }
                                    }
                                    vals.put(labVariable.getKey(), val4);
                                }
                                input4.setOnItemClickListener(new LabOptionSelectListener(this, options, vals, labVariable, itemView, command));
                                break;
                            }
                            break;
                        // Text rows keep the edit field focusable, so their value can be typed
                        // directly.
                        default:
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_text_dialog, (ViewGroup) null);
                            TextInputLayout layout33 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextView input33 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            String hint33 = labVariable.getName();
                            if (labVariable.isRequired()) {
                                hint33 = StringUtil.concat(hint33, " *");
                            }
                            layout33.setHint(hint33);
                            if (!TextUtils.isEmpty(labVariable.getHint())) {
                                layout33.setPlaceholderText(expandPath(labVariable.getHint()));
                            }
                            String val33 = (String) vals.get(labVariable.getKey());
                            if (TextUtils.isEmpty(val33)) {
                                val33 = expandPath(labVariable.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val33)) {
                                input33.setText(val33);
                                vals.put(labVariable.getKey(), val33);
                            }
                            input33.addTextChangedListener(new LabVariableTextWatcher(this, vals, labVariable, itemView, command, 0));
                            break;
                    }
                    // Every branch assigns itemView, so each variable adds exactly one row, in the
                    // order of getVariables.
                    variablesContainer.addView(itemView);
                }
                // Runs after all rows have put their defaults into vals, so the preview shows the
                // same values the inputs do.
                fillCommandText(inputCommand, command, vals);
            }
        }
        // The title, the positive label and the neutral delete button depend on isEdit. A new
        // command gets no neutral button.
        MaterialAlertDialogBuilder titleText = new MaterialAlertDialogBuilder(this, 0).setTitle(isEdit ? "编辑命令" : "新建命令").setView(view);
        titleText.setPositiveButton(isEdit ? "保存" : "添加", null);
        MaterialAlertDialogBuilder negativeBtn = titleText.setNegativeButton(android.R.string.cancel, null);
        if (isEdit) {
            negativeBtn.setNeutralButton("删除", null);
        }
        androidx.appcompat.app.AlertDialog d = negativeBtn.create();
        // position is passed along so the show listener can refer to the edited row in the list.
        d.setOnShowListener(new CommandDialogShowListener(position, inputTitle, inputCommand, inputDesc, command, this, switchAutoExecute, d, vals, isEdit, isTemplate));
        d.show();
    }

    /**
     * Opens the bottom sheet for one command. The running flag comes from the adapter's
     * runningStates, and the output comes from outputs. When variableValues has no entry for the
     * command, its cached values are copied into variableValues, so later reads see the same
     * values. The sheet gets its own copy of the values through putAll. Recording the sheet and
     * the id here is what lets runCommand and appendOutput send text to it.
     */
    public final void showCommandSheet(LabCommand command) {
        String cmdId = command.getId();
        boolean running = commandAdapter.runningStates.containsKey(cmdId);
        String savedOutput = (String) outputs.get(cmdId);
        HashMap idMap = variableValues;
        Map vals = (Map) idMap.get(cmdId);
        // When neither the map nor the cache has values, vals stays null. The sheet's
        // variableValues is then left untouched.
        if (vals == null) {
            vals = command.getCachedVariableValues();
            if (vals != null) {
                idMap.put(cmdId, new HashMap<>(vals));
            }
        }
        CommandSheet sheet = new CommandSheet();
        String pkgName = this.labPackage.getName();
        boolean installed = this.labPackage.isInstalled();
        sheet.command = command;
        sheet.packageName = pkgName;
        sheet.installed = installed;
        sheet.running = running;
        sheet.output = savedOutput;
        if (vals != null) {
            sheet.variableValues.putAll(vals);
        }
        sheet.activity = this;
        this.commandSheet = sheet;
        this.commandId = cmdId;
        sheet.listener = new LabCallbackAdapter(0, this, cmdId, command);
        sheet.show(getSupportFragmentManager(), "lab_command_sheet");
    }

    /**
     * Runs a command, first downloading its dependency when needsDownload says so. If a sheet is
     * open and its command has a download, the trimmed text of the sheet's commandInput is taken
     * as the download URL and saved. An empty URL stops with a toast when the download is
     * required, and otherwise the command runs without downloading. A non-empty URL opens a
     * non-cancellable download dialog driven by LabDownloadRunnable.
     */
    public final void runWithDownload(LabCommand command, String url) {
        if (this.commandSheet != null && command.hasDownload()) {
            CommandSheet sheet = this.commandSheet;
            String dynamicUrl = null;
            if (sheet.commandInput != null && sheet.command != null && sheet.command.hasDownload()) {
                dynamicUrl = sheet.commandInput.getText().toString().trim();
            }
            if (dynamicUrl != null) {
                command.getDownload().setUrl(dynamicUrl);
                saveCommands(this.commands);
            }
        }
        // A command that needs no download skips the whole dialog and is run at the end.
        if (command.needsDownload()) {
            if (TextUtils.isEmpty(command.getDownload().getUrl()) && command.getDownload().isRequired()) {
                String hint = command.getDownload().getTitle();
                Toast.makeText(this, "\u8bf7\u5148\u586b\u5199" + (TextUtils.isEmpty(hint) ? "\u4e0b\u8f7d\u5730\u5740" : hint), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(command.getDownload().getUrl())) {
                runCommand(command, url);
                return;
            }
            LabCommandDownload download = command.getDownload();
            final List<String> mirrorNames = download.getMirrorNames();
            // One-element arrays act as mutable holders shared by LabDownloadRunnable and the show
            // listener: the current mirror index, the tag of the latest transfer (seeded from the
            // current time so tags differ), a cancel flag and the start time of the latest
            // attempt.
            final int[] currentMirror = {0};
            final String[] lastTag = {"cmd_dl_" + System.currentTimeMillis()};
            final boolean[] cancelled = {false};
            final long[] lastStart = {0};
            View content = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.dialog_lab_download, (ViewGroup) null);
            final LabCallback binding = LabCallback.bind(content);
            String title = "\u4e0b\u8f7d\u4f9d\u8d56";
            // The size text is shown in brackets after the title. For example, a size of "12 MB"
            // adds " (12 MB)".
            if (download.getSize() != null && !download.getSize().isEmpty()) {
                title = title + " (" + download.getSize() + ")";
            }
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0).setTitle(title).setView(content);
            // With cancel-on-outside-touch and back disabled, the dialog's buttons and listeners
            // are the only way to close it.
            builder.setCancelable(false);
            builder.setNegativeButton(android.R.string.cancel, null);
            // The neutral button for switching mirrors appears only when there is more than one
            // mirror name.
            if (mirrorNames.size() > 1) {
                builder.setNeutralButton("\u5207\u6362\u6e90", null);
            }
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            // The runnable is kept in an array so that the show listener gets a reference it can
            // use to start downloads. The runnable also receives command and url, so the command
            // can be run after the download.
            final Runnable[] startRunnable = {new LabDownloadRunnable(this, lastStart, mirrorNames, currentMirror, download, binding, cancelled, lastTag, dialog, command, url)};
            dialog.setOnShowListener(new LabDownloadDialogShowListener(dialog, cancelled, lastTag, mirrorNames, currentMirror, startRunnable, 0));
            dialog.show();
            // Returns so the command is not also run straight away; running it is left to the
            // download flow.
            return;
        }
        runCommand(command, url);
    }

    /**
     * Starts a command. Changed parameters are saved first, with a toast when something was
     * written. The stored output is reset to a header line, which is also echoed to the command's
     * open sheet. The process is then started in the package directory. url is the text shown
     * after "$ " and passed to startProcess. For example, "ls -l" leaves outputs at "$ ls -l\n\n"
     * and sends "$ ls -l\n" to the sheet.
     */
    public final void runCommand(LabCommand command, String url) {
        try {
            if (saveCachedValues(command)) {
                Toast.makeText(this, "\u53c2\u6570\u5df2\u4fdd\u5b58", Toast.LENGTH_SHORT).show();
            }
            String header = "$ " + url + "\n\n";
            // put replaces any earlier output, so each run starts with a fresh log for that
            // command.
            outputs.put(command.getId(), header);
            if (commandSheet != null && command.getId().equals(commandId)) {
                commandSheet.appendOutput("$ " + url + "\n");
            }
            File workingDir = LabManager.getPackageDir(this.labPackage.getName());
            LabProcess state = LabProcessManager.getInstance().startProcess(this.labPackage.getName(), command.getId(), url, workingDir, this.labPackage);
            // A null state means the manager did not start the process. The error line goes to
            // outputs and to any matching sheet, and a toast is shown.
            if (state == null) {
                appendOutput(command.getId(), "[\u9519\u8bef] \u542f\u52a8\u5931\u8d25");
                Toast.makeText(this, "\u542f\u52a8\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG_DETAIL, "onRun \u5f02\u5e38", e);
            Toast.makeText(this, "\u8fd0\u884c\u5931\u8d25: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the pending edits for a command into the matching saved entry of commands and writes
     * the file when something changed. It returns true when the variable values differ from the
     * cache, or, when they do not, when the edited command text differs. For example, a cache of
     * {port:"80"} with current {port:"81"} is replaced and saved, and the method returns true;
     * identical values and no edit give false and no write.
     */
    public final boolean saveCachedValues(LabCommand command) {
        boolean changed = false;
        // A null command or id returns false without searching the list.
        if (command == null || command.getId() == null) {
            return changed;
        }
        for (LabCommand saved : commands) {
            if (saved == null || !command.getId().equals(saved.getId())) {
                continue;
            }
            boolean commandChanged;
            // The edited text is written into the cached command only when it differs from what is
            // already cached.
            String edited = (String) editedCommands.get(command.getId());
            if (edited != null && !edited.equals(saved.getCachedCommand())) {
                saved.setCachedCommand(edited);
                commandChanged = true;
            } else {
                commandChanged = false;
            }
            Map values = (Map) variableValues.get(command.getId());
            if (values != null && !values.isEmpty()) {
                Map<String, String> oldValues = saved.getCachedVariableValues();
                if (oldValues == null || oldValues.isEmpty()) {
                    changed = true;
                }
                if (oldValues == null) {
                    oldValues = new HashMap<>();
                }
                boolean valueDiffers = false;
                // Only keys in the new values are compared, with null equal to null. A key that
                // exists only in the old cache does not count as a difference.
                Iterator iter = values.entrySet().iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    Map.Entry e = (Map.Entry) obj;
                    String k = (String) e.getKey();
                    String v = (String) e.getValue();
                    String oldVal = oldValues.get(k);
                    if (v != null ? !v.equals(oldVal) : oldVal != null) {
                        valueDiffers = true;
                        break;
                    }
                }
                // The break leaves the outer loop at once, so the final block below saves the file
                // and returns true.
                if (valueDiffers) {
                    saved.setCachedVariableValues(new HashMap<>(values));
                    changed = true;
                    break;
                }
                // This branch runs only when the old cache was empty and every new value is null.
                // The values are cached and saved here.
                if (changed) {
                    saved.setCachedVariableValues(new HashMap<>(values));
                    saveCommands(commands);
                }
            }
            // Reached when there were no values or they matched the cache. The result becomes
            // whether the cached command text changed, replacing the true that may have been set
            // above, which was already saved.
            changed = commandChanged;
            break;
        }
        if (changed) {
            saveCommands(commands);
        }
        return changed;
    }

    /**
     * Produces the final command text, or null when it cannot. A non-empty cached command wins and
     * is only expanded. Otherwise values come from variableValues, or else from the cached values.
     * Every required variable needs a value or a default; if one has neither, the sheet is opened
     * so the user can fill it, and null is returned. For example, a required {path} with no value
     * and an empty default opens the sheet.
     */
    public final String resolveCommand(LabCommand command) {
        String cached = command.getCachedCommand();
        if (!TextUtils.isEmpty(cached)) {
            return LabEnvironment.expand(cached, labPackage.getName());
        }
        Map values = (Map) variableValues.get(command.getId());
        if (values == null) {
            values = command.getCachedVariableValues();
        }
        String resolved = command.getCommand();
        if (TextUtils.isEmpty(resolved)) {
            return null;
        }
        if (command.hasVariables()) {
            for (LabVariable var : command.getVariables()) {
                if (!var.isRequired()) {
                    continue;
                }
                String val = null;
                if (values != null) {
                    val = (String) values.get(var.getKey());
                }
                if (TextUtils.isEmpty(val)) {
                    val = var.getDefaultValue();
                }
                if (TextUtils.isEmpty(val)) {
                    showCommandSheet(command);
                    return null;
                }
            }
            // With a values map, each placeholder is replaced directly, and only the finished
            // string is expanded at the end. With no map at all, LabEnvironment.renderTemplate
            // fills the template from the variables with null values.
            if (values != null) {
                for (LabVariable variable : command.getVariables()) {
                    String value = (String) values.get(variable.getKey());
                    if (TextUtils.isEmpty(value)) {
                        value = variable.getDefaultValue();
                    }
                    if (value == null) {
                        value = "";
                    }
                    resolved = resolved.replace("{" + variable.getKey() + "}", value);
                }
            } else {
                resolved = LabEnvironment.renderTemplate(resolved, command.getVariables(), null, labPackage.getName());
            }
        }
        return LabEnvironment.expand(resolved, labPackage.getName());
    }

    /**
     * Fills the template from vals, falling back to each variable's default and then to "". Each
     * value is passed through expandPath before it is inserted, and the whole result is expanded
     * again. vals must be non-null whenever the command has variables. onPause uses this method to
     * build the cached command stored with the values.
     */
    public final String renderCommand(LabCommand command, Map vals) {
        String template = command.getCommand();
        if (command.hasVariables()) {
            for (LabVariable labVariable : command.getVariables()) {
                String key = labVariable.getKey();
                String val = (String) vals.get(key);
                if (TextUtils.isEmpty(val)) {
                    val = labVariable.getDefaultValue();
                }
                if (val == null) {
                    val = "";
                }
                val = expandPath(val);
                template = template.replace("{" + key + "}", val);
            }
        }
        return expandPath(template);
    }

    /**
     * Null or empty text is ignored, so no empty clip and no toast are produced. The clip is
     * labelled "command".
     */
    public final void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager cm = (ClipboardManager) getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText("command", text);
        cm.setPrimaryClip(clip);
        Toast.makeText(this, "\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, such as no app handling the URI, is
     * caught and shown as a toast that includes the URL. Null or empty input does nothing.
     */
    public final void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "\u65e0\u6cd5\u6253\u5f00: " + url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the header from the package: the upper-cased name in the toolbar, the icon, the
     * version, the info text, and then the install state.
     */
    public final void refreshHeader() {
        MaterialToolbar toolbar = (MaterialToolbar) this.binding.container;
        toolbar.setTitle(this.labPackage.getName().toUpperCase());
        String logoUrl = this.labPackage.getIconUrl();
        if (!TextUtils.isEmpty(logoUrl)) {
            // Glide shows ic_logo while loading and on error. With no icon URL no request is made,
            // and imageRight keeps its current drawable.
            com.bumptech.glide.RequestBuilder requestBuilder = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                    .load(logoUrl)
                    .placeholder(com.tornerix.vodplus.R.drawable.ic_logo);
            com.bumptech.glide.RequestBuilder requestBuilder2 = (com.bumptech.glide.RequestBuilder) requestBuilder.error(com.tornerix.vodplus.R.drawable.ic_logo);
            requestBuilder2.into(this.binding.imageRight);
        }
        // The version is prefixed with "v", so a display version of "1.2" shows as "v1.2".
        this.binding.titleView.setText("v" + this.labPackage.getDisplayVersion());
        ((TextView) this.binding.sessionToken).setText(this.labPackage.getInfo());
        updateInstallState();
    }

    /**
     * Switches the header between installed and not installed. Installed packages hide buttonA and
     * show buttonB, styled as an update button when a newer version exists and as an uninstall
     * button otherwise. Packages that are not installed show only buttonA. The adapter's
     * runEnabled follows the install flag, and notifyDataSetChanged rebinds every row so run
     * controls refresh.
     */
    public final void updateInstallState() {
        boolean installed = this.labPackage.isInstalled();
        boolean hasNewVersion = this.labPackage.hasNewVersion();
        if (installed) {
            ((TextView) this.binding.seekView).setText("\u5df2\u5b89\u88c5");
            ((TextView) this.binding.seekView).setBackgroundResource(com.tornerix.vodplus.R.drawable.shape_lab_installed);
            ((MaterialButton) this.binding.buttonA).setVisibility(View.GONE);
            if (hasNewVersion) {
                ((MaterialButton) this.binding.buttonB).setText("\u66f4\u65b0");
                ((MaterialButton) this.binding.buttonB).setBackgroundResource(com.tornerix.vodplus.R.drawable.shape_lab_update_btn);
            } else {
                ((MaterialButton) this.binding.buttonB).setText("\u5378\u8f7d");
                ((MaterialButton) this.binding.buttonB).setBackgroundResource(com.tornerix.vodplus.R.drawable.shape_lab_uninstall_btn);
            }
            ((MaterialButton) this.binding.buttonB).setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.binding.seekView).setText("\u672a\u5b89\u88c5");
            ((TextView) this.binding.seekView).setBackgroundResource(com.tornerix.vodplus.R.drawable.shape_lab_not_installed);
            ((MaterialButton) this.binding.buttonA).setVisibility(View.VISIBLE);
            ((MaterialButton) this.binding.buttonB).setVisibility(View.GONE);
        }
        if (this.commandAdapter != null) {
            this.commandAdapter.runEnabled = installed;
            this.commandAdapter.notifyDataSetChanged();
        }
        ((LinearLayout) this.binding.viewD).setVisibility(View.VISIBLE);
    }

    /**
     * Appends the text and a newline to the stored output. The open sheet receives the text
     * without that newline, and only when it shows this command. The parameter shadows the field,
     * so the comparison uses this.commandId explicitly.
     */
    public final void appendOutput(String commandId, String text) {
        String prev = (String) outputs.get(commandId);
        if (prev == null) {
            prev = "";
        }
        outputs.put(commandId, prev + text + "\n");
        if (commandSheet != null && commandId.equals(this.commandId)) {
            commandSheet.appendOutput(text);
        }
    }

    /**
     * Asks LabProcessManager to stop the command's process. The toast is shown right after that
     * call, without checking whether anything was running.
     */
    public final void stopCommand(LabCommand command) {
        LabProcessManager.getInstance().stopProcess(this.labPackage.getName(), command.getId());
        Toast.makeText(this, command.getDisplayName() + " \u5df2\u505c\u6b62", Toast.LENGTH_SHORT).show();
    }

    /**
     * Null-safe wrapper: null stays null, and any other string is expanded by LabEnvironment with
     * this package's name.
     */
    public final String expandPath(String path) {
        if (path == null) {
            return null;
        }
        return LabEnvironment.expand(path, labPackage.getName());
    }

    /**
     * Opens the package download dialog, unless the package is not yet available, which shows a
     * toast instead. The LabDownloadDialog holder is set up with mode 0, this activity, the
     * package, a callback and a new LabDownloader. With no download for the current architecture,
     * the callback reports that through showResult and no dialog is built. The holder's dialog is
     * assigned before the show listener is attached, so DialogShowListener can reach it.
     */
    public final void showDownloadDialog() {
        if (!this.labPackage.isAvailable()) {
            Toast.makeText(this, "\u8be5\u5305\u6682\u672a\u4e0a\u7ebf", Toast.LENGTH_SHORT).show();
            return;
        }
        LabDownloadDialog dialog = new LabDownloadDialog();
        dialog.mode = 0;
        dialog.activity = this;
        LabPackage pkg = this.labPackage;
        seek.Callbacks callback = new seek.Callbacks(this, 6);
        dialog.labPackage = pkg;
        dialog.callbacks = callback;
        dialog.downloader = new LabDownloader();
        LabDownload downloadForCurrentArch = pkg.getDownloadForCurrentArch();
        if (downloadForCurrentArch == null) {
            callback.showResult("\u5f53\u524d\u67b6\u6784\u4e0d\u652f\u6301", false);
            return;
        }
        dialog.mirrorNames = downloadForCurrentArch.getMirrorNames();
        dialog.binding = LabCallback.bind(LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.dialog_lab_download, null, false));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0).setTitle("\u4e0b\u8f7d " + pkg.getName()).setView(dialog.binding.root);
        // Not cancellable, so only the negative button's ConfirmClickHandler and the listeners
        // wired on show can close it. The neutral button for switching mirrors appears only with
        // more than one mirror.
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, new ConfirmClickHandler(dialog, 5));
        if (((List) dialog.mirrorNames).size() > 1) {
            builder.setNeutralButton("\u5207\u6362\u6e90", null);
        }
        Dialog created = builder.create();
        dialog.dialog = created;
        created.setOnShowListener(new DialogShowListener(dialog, 1));
        ((androidx.appcompat.app.AlertDialog) dialog.dialog).show();
    }

    /**
     * Removes each listener stored in listeners from LabProcessManager's list under the key
     * "<package name>_<command id>", for example "demo_start", the same key onResume builds. An
     * emptied list is removed from the manager's map so that no empty lists are left behind. The
     * local map is then cleared. When the map is already empty, labPackage is never read.
     */
    public final void unregisterListeners() {
        HashMap map = this.listeners;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String compKey = this.labPackage.getName() + "_" + ((String) entry.getKey());
            LabProcessManager procMgr = LabProcessManager.getInstance();
            LabDetailArgs listener = (LabDetailArgs) entry.getValue();
            ConcurrentHashMap listenerMap = procMgr.listeners;
            CopyOnWriteArrayList list = (CopyOnWriteArrayList) listenerMap.get(compKey);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listenerMap.remove(compKey);
                }
            }
        }
        map.clear();
    }

    /**
     * The menu, and with it the settings item, is inflated only for packages that have settings.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (this.labPackage != null && this.labPackage.hasSettings()) {
            getMenuInflater().inflate(com.tornerix.vodplus.R.menu.menu_lab_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up finishes the activity. The settings item builds a scrolling form with one row per
     * setting, starting from the saved user settings and then the defaults. Rows differ from the
     * command dialog: no required marker, no number range, placeholders not expanded, and
     * non-editable text settings are made non-focusable with no watcher. Save passes the collected
     * vals to DialogClickHandler, and the neutral reset button uses LabDetailDialogClick.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == com.tornerix.vodplus.R.id.settings) {
            if (this.labPackage != null && this.labPackage.hasSettings()) {
                ScrollView scrollView = new ScrollView(this);
                LinearLayout container = new LinearLayout(this);
                container.setOrientation(LinearLayout.VERTICAL);
                // 16dp converted to pixels by the screen density. For example, a density of 2.0
                // gives 32 px of padding on each side.
                int _padding = (int) (getResources().getDisplayMetrics().density * 16.0f);
                container.setPadding(_padding, _padding, _padding, _padding);
                scrollView.addView(container);
                HashMap vals = new HashMap();
                // The saved settings are copied into vals, so edits touch only vals until the save
                // handler runs.
                Map<String, String> savedSettings = this.labPackage.getUserSettingsJson();
                if (savedSettings != null) {
                    vals.putAll(savedSettings);
                }
                for (LabSetting labSetting : this.labPackage.getSettings()) {
                    View itemView;
                    String type = labSetting.getType();
                    // As in the command dialog, the type must be non-null for this switch, and
                    // unknown types get a plain text row.
                    switch (type) {
                        case "number":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_number_dialog, (ViewGroup) null);
                            TextInputLayout layout = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            layout.setHint(labSetting.getName());
                            if (!TextUtils.isEmpty(labSetting.getHint())) {
                                layout.setPlaceholderText(labSetting.getHint());
                            }
                            String val = (String) vals.get(labSetting.getKey());
                            if (TextUtils.isEmpty(val)) {
                                val = labSetting.getDefaultValue();
                            }
                            if (!TextUtils.isEmpty(val)) {
                                input.setText(val);
                                vals.put(labSetting.getKey(), val);
                            }
                            input.addTextChangedListener(new SettingTextWatcher(vals, labSetting, 2));
                            break;
                        case "directory":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_dir_dialog, (ViewGroup) null);
                            TextInputLayout layout2 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input2 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            layout2.setHint(labSetting.getName());
                            if (!TextUtils.isEmpty(labSetting.getHint())) {
                                layout2.setPlaceholderText(labSetting.getHint());
                            }
                            String val2 = (String) vals.get(labSetting.getKey());
                            if (TextUtils.isEmpty(val2)) {
                                // Directory and text defaults are expanded. Number, select and
                                // switch defaults are used as stored.
                                val2 = expandPath(labSetting.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val2)) {
                                input2.setText(val2);
                                vals.put(labSetting.getKey(), val2);
                            }
                            input2.addTextChangedListener(new SettingTextWatcher(vals, labSetting, 1));
                            layout2.setEndIconOnClickListener(new SettingEndIconListener(this, vals, labSetting, input2, 0));
                            break;
                        case "select":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_select_dialog, (ViewGroup) null);
                            TextInputLayout layout3 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            AutoCompleteTextView input3 = (AutoCompleteTextView) itemView.findViewById(com.tornerix.vodplus.R.id.dropdown);
                            layout3.setHint(labSetting.getName());
                            List<LabVariable.Option> options = labSetting.getOptions();
                            if (options != null && !options.isEmpty()) {
                                ArrayList labels = new ArrayList();
                                for (LabVariable.Option o2 : options) {
                                    labels.add(o2.getLabel());
                                }
                                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, labels);
                                input3.setAdapter(adapter);
                                String val3 = (String) vals.get(labSetting.getKey());
                                if (TextUtils.isEmpty(val3)) {
                                    val3 = labSetting.getDefaultValue();
                                }
                                if (!TextUtils.isEmpty(val3)) {
                                    Iterator it_sel2 = options.iterator();
                                    while (it_sel2.hasNext()) {
                                        Object o2_sel = it_sel2.next();
                                        LabVariable.Option option = (LabVariable.Option) o2_sel;
                                        if (option != null && val3.equals(option.getValue())) {
                                            input3.setText(option.getLabel(), false);
                                            break;
                                        }
                                    }
                                    // The value is stored even when no option matches it. The
                                    // field then stays blank.
                                    vals.put(labSetting.getKey(), val3);
                                }
                                input3.setOnItemClickListener(new LabOptionItemClickListener(options, vals, labSetting));
                                break;
                            }
                            break;
                        case "switch":
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_switch_dialog, (ViewGroup) null);
                            TextView swName = (TextView) itemView.findViewById(com.tornerix.vodplus.R.id.name);
                            TextView swHint = (TextView) itemView.findViewById(com.tornerix.vodplus.R.id.hint);
                            MaterialSwitch swSwitch = (MaterialSwitch) itemView.findViewById(com.tornerix.vodplus.R.id.switchView);
                            swName.setText(labSetting.getName());
                            String hint = labSetting.getHint();
                            if (!TextUtils.isEmpty(hint)) {
                                swHint.setText(hint);
                                swHint.setVisibility(View.VISIBLE);
                            } else {
                                swHint.setVisibility(View.GONE);
                            }
                            String sval = (String) vals.get(labSetting.getKey());
                            if (TextUtils.isEmpty(sval)) {
                                sval = labSetting.getDefaultValue();
                            }
                            // Only "true" or "1" turn the switch on, and vals is normalised to
                            // "true" or "false".
                            boolean sel = "true".equals(sval) || "1".equals(sval);
                            swSwitch.setChecked(sel);
                            vals.put(labSetting.getKey(), sel ? "true" : "false");
                            swSwitch.setOnCheckedChangeListener(new LabSwitchCheckedListener(vals, labSetting, 0));
                            break;
                        default:
                            itemView = LayoutInflater.from(this).inflate(com.tornerix.vodplus.R.layout.item_lab_var_text_dialog, (ViewGroup) null);
                            TextInputLayout layout4 = (TextInputLayout) itemView.findViewById(com.tornerix.vodplus.R.id.inputLayout);
                            TextInputEditText input4 = (TextInputEditText) itemView.findViewById(com.tornerix.vodplus.R.id.input);
                            layout4.setHint(labSetting.getName());
                            if (!TextUtils.isEmpty(labSetting.getHint())) {
                                layout4.setPlaceholderText(labSetting.getHint());
                            }
                            String val4 = (String) vals.get(labSetting.getKey());
                            if (TextUtils.isEmpty(val4)) {
                                val4 = expandPath(labSetting.getDefaultValue());
                            }
                            if (!TextUtils.isEmpty(val4)) {
                                input4.setText(val4);
                                vals.put(labSetting.getKey(), val4);
                            }
                            // A non-editable setting shows its value but cannot be focused. With
                            // no watcher attached, its entry in vals keeps the value set above.
                            if (!labSetting.isEditable()) {
                                input4.setFocusable(false);
                                input4.setFocusableInTouchMode(false);
                            } else {
                                input4.addTextChangedListener(new SettingTextWatcher(vals, labSetting, 0));
                            }
                            break;
                    }
                    container.addView(itemView);
                }
                MaterialAlertDialogBuilder positiveBtn = new MaterialAlertDialogBuilder(this, 0).setTitle(this.labPackage.getName() + " \u8bbe\u7f6e").setView(scrollView);
                positiveBtn.setPositiveButton("\u4fdd\u5b58", new DialogClickHandler(this, vals, 1));
                MaterialAlertDialogBuilder noBtn = positiveBtn.setNegativeButton(android.R.string.cancel, null);
                noBtn.setNeutralButton("\u91cd\u7f6e", new LabDetailDialogClick(this, 3));
                noBtn.show();
                return true;
            }
            // Shown when the settings item is chosen but the package is null or has no settings.
            Toast.makeText(this, "\u8be5\u5305\u6ca1\u6709\u53ef\u914d\u7f6e\u7684\u8bbe\u7f6e\u9879", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the package again. A changed version or command count triggers a re-merge, a new
     * adapter list and a refreshed header; otherwise only the package reference is replaced. For
     * an installed package, one fresh LabDetailArgs listener per command is then registered,
     * outputs are reloaded, and LabDetailTask is posted to run after 500 ms.
     */
    @Override
    public final void onResume() {
        super.onResume();
        LabPackage refreshed = LabManager.getInstance().getPackage(this.packageName);
        if (refreshed != null) {
            // Comparing only the version and the command count means a package that keeps both but
            // changes a command's content keeps the current working list.
            if (this.labPackage == null || !this.labPackage.getVersion().equals(refreshed.getVersion()) || this.labPackage.getCommands().size() != refreshed.getCommands().size()) {
                this.labPackage = refreshed;
                mergeCommands();
                this.commandAdapter.setCommands(this.commands);
                refreshHeader();
            } else {
                this.labPackage = refreshed;
            }
        }
        // computeIfAbsent creates the per-key list on first use, and addIfAbsent keeps the same
        // listener object from being added twice. Each resume makes new listener objects, so the
        // previous ones must already have been removed by onPause's unregisterListeners.
        if (this.commands != null && this.labPackage.isInstalled()) {
            for (LabCommand command : this.commands) {
                String compKey = this.labPackage.getName() + "_" + command.getId();
                String cmdId = command.getId();
                LabDetailArgs listener = new LabDetailArgs(this, cmdId);
                this.listeners.put(command.getId(), listener);
                (LabProcessManager.getInstance().listeners.computeIfAbsent(compKey, key -> new CopyOnWriteArrayList()))
                        .addIfAbsent(listener);
            }
        }
        loadCommandOutputs();
        if (this.labPackage.isInstalled()) {
            // The delayed task is scheduled only for installed packages, matching the listener
            // registration above.
            App.post(new LabDetailTask(this, 0), 500L);
        }
    }

    /**
     * Stops listening for process output first. It then writes pending edits into each command's
     * cache: the variable values with a command rendered from them, and then any edited text,
     * which overwrites that rendered command. For example, vars {dir:"/a"} plus an edited "ls /b"
     * leave the cached command as "ls /b". The file is saved once if any entry existed, even one
     * equal to what was already cached.
     */
    @Override
    public final void onPause() {
        super.onPause();
        unregisterListeners();
        boolean hasChanges = false;
        if (this.commands != null) {
            for (LabCommand command : this.commands) {
                if (command == null || command.getId() == null) {
                    continue;
                }
                Map vars = (Map) this.variableValues.get(command.getId());
                if (vars != null && !vars.isEmpty()) {
                    command.setCachedVariableValues(new HashMap<>(vars));
                    command.setCachedCommand(renderCommand(command, vars));
                    hasChanges = true;
                }
                String edited = (String) this.editedCommands.get(command.getId());
                if (edited != null) {
                    command.setCachedCommand(edited);
                    hasChanges = true;
                }
            }
            if (hasChanges) {
                saveCommands(this.commands);
            }
        }
    }

    /**
     * Clears any listeners still registered before the activity is destroyed. After a normal
     * onPause the map is already empty, and the call does nothing.
     */
    @Override
    public final void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }
}
