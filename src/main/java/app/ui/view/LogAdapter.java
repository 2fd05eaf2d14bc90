/*
 * Renders log entries as card views for a ListView and lets each card be copied or opened. Each
 * row shows a one-line title whose format depends on the entry type, plus a copy button. An
 * expanded entry adds labelled fields that can also be tapped to copy. Tapping the header flips
 * the entry's expanded flag through LogItemClickListener and redraws the list, so expansion is
 * stored on the entries themselves.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

import java.util.ArrayList;
import java.util.List;

public final class LogAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Holds the list it was given, so changes made elsewhere appear after notifyDataSetChanged.
     */
    public final List<LogEntry> entries;

    public LogAdapter(SpiderDebugFloatWindow window, Context context, ArrayList<LogEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    /**
     * Builds one labelled value: a small coloured label above a selectable, rounded value box.
     */
    public final LinearLayout createField(Context context, String label, String value, int color) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, SpiderDebugFloatWindow.dp(3), 0, SpiderDebugFloatWindow.dp(3));
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        textView.setTextColor(color);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        // A null value shows as empty text.
        textView2.setText(value != null ? value : "");
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        textView2.setTextColor(-11184811);
        textView2.setTextIsSelectable(true);
        textView2.setBackground(SpiderDebugFloatWindow.createRoundDrawable(-1118482, SpiderDebugFloatWindow.dp(4) * 1.0f));
        textView2.setPadding(SpiderDebugFloatWindow.dp(6), SpiderDebugFloatWindow.dp(4), SpiderDebugFloatWindow.dp(6), SpiderDebugFloatWindow.dp(4));
        // Tapping the value copies the raw value captured here, which may be null.
        textView2.setOnClickListener(view -> SpiderDebugFloatWindow.copyToClipboard(context, value));
        linearLayout.addView(textView2);
        return linearLayout;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.entries.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and the old one is not reused.
        LogEntry logEntry = this.entries.get(position);
        Context context = this.context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = SpiderDebugFloatWindow.createRoundDrawable(-460552, SpiderDebugFloatWindow.dp(8) * 1.0f);
        background.setStroke(1, -3092272);
        linearLayout.setBackground(background);
        linearLayout.setPadding(SpiderDebugFloatWindow.dp(10), SpiderDebugFloatWindow.dp(8), SpiderDebugFloatWindow.dp(10), SpiderDebugFloatWindow.dp(8));
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(16);
        TextView textView = new TextView(context);
        // The arrow shows whether the entry is expanded.
        textView.setText(logEntry.expanded ? "▼" : "▶");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        textView.setTextColor(-7829368);
        linearLayout2.addView(textView);
        TextView textView2 = new TextView(context);
        int type = logEntry.type;
        String title;
        if (type == 0) {
            // Type 0 shows the name, or "?" when null, in brackets before the message.
            title = new StringBuilder("[").append(logEntry.name != null ? logEntry.name : "?").append("] ").append(logEntry.message).toString();
        } else if (type == 1) {
            // Type 1 yields, for example, "[tag] name - message"; a null tag appends "null".
            title = new StringBuilder("[").append(logEntry.tag).append("] ").append(logEntry.name != null ? logEntry.name : "").append(" - ").append(logEntry.message).toString();
        } else if (type == 2) {
            title = new StringBuilder("[").append(logEntry.name != null ? logEntry.name : "System").append("] ").append(logEntry.message).toString();
        } else if (type == 3) {
            // Type 3 yields, for example, "[W/Tag] text", with "?" for a missing level or name.
            title = new StringBuilder("[").append(logEntry.level != null ? logEntry.level : "?").append("/").append(logEntry.name != null ? logEntry.name : "?").append("] ").append(logEntry.message).toString();
        } else {
            // Any other type shows only the message.
            title = logEntry.message;
        }
        textView2.setText(title);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView2.setTextColor(-13421773);
        textView2.setSingleLine(true);
        textView2.setPadding(SpiderDebugFloatWindow.dp(4), 0, 0, 0);
        // Width 0 with weight 1 makes the title fill the space the arrow and copy button leave.
        linearLayout2.addView(textView2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView3 = new TextView(context);
        textView3.setText("复制");
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        textView3.setTextColor(-15108398);
        textView3.setPadding(SpiderDebugFloatWindow.dp(6), SpiderDebugFloatWindow.dp(2), SpiderDebugFloatWindow.dp(6), SpiderDebugFloatWindow.dp(2));
        textView3.setBackground(SpiderDebugFloatWindow.createRoundDrawable(-1838339, SpiderDebugFloatWindow.dp(10) * 1.0f));
        // Kind 0 copies the whole entry text in the toText format.
        textView3.setOnClickListener(new LogItemClickListener(this, logEntry, 0));
        linearLayout2.addView(textView3);
        linearLayout.addView(linearLayout2);
        if (logEntry.expanded) {
            LinearLayout linearLayout3 = new LinearLayout(context);
            linearLayout3.setOrientation(LinearLayout.VERTICAL);
            linearLayout3.setPadding(0, SpiderDebugFloatWindow.dp(6), 0, 0);
            int detailType = logEntry.type;
            // Types other than 0 to 3 get an empty detail section.
            if (detailType != 0) {
                if (detailType == 1) {
                    // The API field is shown only when present; params and response are always
                    // shown, empty when null.
                    if (logEntry.api != null) {
                        linearLayout3.addView(createField(context, "API", logEntry.api, -11751600));
                    }
                    linearLayout3.addView(createField(context, "参数", logEntry.params, -14575885));
                    linearLayout3.addView(createField(context, "响应", logEntry.response, -26624));
                } else if (detailType == 2) {
                    linearLayout3.addView(createField(context, "标签", logEntry.name, -6543440));
                    linearLayout3.addView(createField(context, "内容", logEntry.content, -11751600));
                } else if (detailType == 3) {
                    int levelColor;
                    if (logEntry.level != null) {
                        // The level letter picks the label colour; unknown or null levels get the
                        // default grey used for the arrow.
                        switch (logEntry.level) {
                            case "D":
                                levelColor = -14575885;
                                break;
                            case "E":
                                levelColor = -769226;
                                break;
                            case "F":
                                levelColor = -2818048;
                                break;
                            case "I":
                                levelColor = -11751600;
                                break;
                            case "V":
                                levelColor = -6381922;
                                break;
                            case "W":
                                levelColor = -26624;
                                break;
                            default:
                                levelColor = -7829368;
                                break;
                        }
                    } else {
                        levelColor = -7829368;
                    }
                    linearLayout3.addView(createField(context, "级别", logEntry.level, levelColor));
                    linearLayout3.addView(createField(context, "标签", logEntry.name, -6543440));
                    linearLayout3.addView(createField(context, "内容", logEntry.content, -11751600));
                }
            } else {
                linearLayout3.addView(createField(context, "爬虫", logEntry.name, -16728876));
                linearLayout3.addView(createField(context, "输出", logEntry.content, -11751600));
            }
            linearLayout.addView(linearLayout3);
        }
        // Tapping the header row toggles this entry alone, unlike the window's expand-all action.
        linearLayout2.setOnClickListener(new LogItemClickListener(this, logEntry, 1));
        return linearLayout;
    }
}
