/*
 * Runs a shell for a lab package and shows what it prints. onCreate wires the input field, its key
 * listener and one button per extra key, then hands a LabTerminalRunnable to App.execute.
 * sendInput echoes each typed line through appendOutput, which posts to the UI thread so any
 * thread may call it, and passes the writing to a worker. sendInput and navigateHistory share
 * history and historyIndex, and ctrlPending turns the next line into a single control byte.
 */
package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.vodplus.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A plain shell in a lab package's folder (extra "package_name"): lines typed below go to `sh`, its
 * output is shown above (last 2000 lines). Extra keys: ESC, TAB, CTRL and the arrows.
 */
public class LabTerminalActivity extends AppCompatActivity {

    public String packageName;
    public LabPackage labPackage;
    public Process shellProcess;
    public OutputStream shellInput;
    /**
     * Volatile so that clearing it in onDestroy is seen by other threads that read it.
     */
    public volatile boolean shellRunning;
    /**
     * When true, sendInput sends the next non-empty line as one control byte and clears the flag.
     */
    public boolean ctrlPending;
    public TextView promptView;
    public EditText inputEdit;
    public TextView outputView;
    public ScrollView outputScroll;
    public final LinkedList<String> outputLines = new LinkedList<>();
    public final ArrayList<String> history = new ArrayList<>();
    /**
     * Ranges from 0 to history.size(); size means past the newest line, which shows an empty
     * input.
     */
    public int historyIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_terminal);
        packageName = getIntent().getStringExtra("package_name");
        labPackage = packageName != null ? LabManager.getInstance().getPackage(packageName) : null;
        setTitle(packageName);
        outputScroll = findViewById(R.id.outputScroll);
        outputView = findViewById(R.id.outputView);
        promptView = findViewById(R.id.promptView);
        inputEdit = findViewById(R.id.inputEdit);
        inputEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));
        inputEdit.setOnKeyListener(new TerminalKeyListener(this));
        LinearLayout keys = findViewById(R.id.extraKeys);
        for (String key : new String[]{"ESC", "TAB", "CTRL", "←", "→", "↑", "↓"}) {
            Button button = new Button(this);
            button.setText(key);
            button.setOnClickListener(new LabKeyClickListener(this, key, 0));
            keys.addView(button);
        }
        App.execute(new LabTerminalRunnable(this, 2));
    }

    /** Adds text to the output on the main thread; callable from any thread. */
    public void appendOutput(String text) {
        runOnUiThread(new TerminalWriteTask(this, text, 1));
    }

    /** Sends the typed line (or, after CTRL, the control code of its first letter) to the shell. */
    public void sendInput() {
        String text = inputEdit.getText().toString();
        inputEdit.setText("");
        // An empty line leaves CTRL pending, so it still applies to the next line that has text.
        if (ctrlPending && !text.isEmpty()) {
            ctrlPending = false;
            promptView.setTextColor(-5570646);
            // Masking the upper-cased letter with 0x1f gives its control code: 'c' becomes 'C'
            // (0x43), and 0x43 & 0x1f = 0x03.
            writeBytes(new byte[]{(byte) (Character.toUpperCase(text.charAt(0)) & 0x1f)});
            return;
        }
        // Blank lines are still echoed and sent but are not kept in history. The index moves past
        // the newest entry either way.
        if (!text.trim().isEmpty()) history.add(text);
        historyIndex = history.size();
        appendOutput("$ " + text);
        // The echo is queued before TerminalWriteTask with kind 0 runs on a worker.
        App.execute(new TerminalWriteTask(this, text, 0));
    }

    public void writeBytes(byte[] bytes) {
        // Writes and flushes off the main thread. Any exception is shown as an error line,
        // including a null shellInput before the shell has started.
        App.execute(() -> {
            try {
                shellInput.write(bytes);
                shellInput.flush();
            } catch (Exception e) {
                appendOutput("[error] 发送失败: " + e.getMessage());
            }
        });
    }

    /** Steps through the typed lines: -1 older, +1 newer (past the newest clears the input). */
    public void navigateHistory(int step) {
        if (history.isEmpty()) return;
        // Clamping keeps repeated presses at the ends. Example: with 3 lines and index 3, step -1
        // gives 2, the newest line; step +1 from 2 gives 3, which clears the input.
        historyIndex = Math.max(0, Math.min(history.size(), historyIndex + step));
        String text = historyIndex < history.size() ? history.get(historyIndex) : "";
        inputEdit.setText(text);
        inputEdit.setSelection(text.length());
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the process is destroyed. shellProcess is still null if the
        // shell never started, hence the check.
        shellRunning = false;
        if (shellProcess != null) shellProcess.destroy();
        super.onDestroy();
    }
}
