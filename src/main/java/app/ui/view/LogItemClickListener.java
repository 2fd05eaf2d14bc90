/*
 * Handles taps inside one log row: copy the entry's text, or toggle its expansion and redraw the
 * list.
 */
package app.ui.view;

import android.view.View;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

public final class LogItemClickListener implements View.OnClickListener {
    public final LogEntry entry;
    /**
     * 0 copies; any other value toggles.
     */
    public final int kind;
    public final LogAdapter target;

    public LogItemClickListener(LogAdapter target, LogEntry entry, int kind) {
        this.kind = kind;
        this.target = target;
        this.entry = entry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SpiderDebugFloatWindow.copyToClipboard(this.target.context, this.entry.toText());
                break;
            default:
                // The flag lives on the entry, so the rebuilt row keeps its state across redraws.
                this.entry.expanded = !this.entry.expanded;
                this.target.notifyDataSetChanged();
                break;
        }
    }
}
