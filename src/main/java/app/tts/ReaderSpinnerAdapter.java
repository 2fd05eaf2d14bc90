/*
 * Adapts a string array to a Spinner and styles its rows from the TtsController's colors and its
 * dp conversion. Collapsed and drop-down rows get different padding. Only the drop-down row whose
 * position equals selection[0] gets a tinted background. Because selection is read on every call,
 * a caller can move the highlight by writing selection[0] before the list is rebuilt.
 */
package app.tts;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

// 下拉框的自定义 Adapter：封装 Spinner 收起项和下拉项的样式
public final class ReaderSpinnerAdapter extends ArrayAdapter<String> {

    // 绑定外部的 TtsController（语音朗读控制器）
    public final TtsController reader;

    // 数组引用（记录当前选中的下标）
    // selection[0] = 当前选中项的下标
    public final int[] selection;

    /**
     * selection is kept by reference and must have at least one element, since selection[0] is
     * read on every drop-down row.
     */
    public ReaderSpinnerAdapter(TtsController reader, ReaderActivity activity, String[] items, int[] selection) {
        super(activity, android.R.layout.simple_spinner_item, items);

        this.reader = reader;      // 记录是哪个语音控制器
        this.selection = selection;
    }

    // 自定义下拉列表中每一行的样式：
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // 父类默认的下拉行样式
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

        // 设置字体大小
        textView.setTextSize(14);

        // 设置字体颜色
        textView.setTextColor(this.reader.textColor);

        // 设置内边距
        textView.setPadding(this.reader.dp(16.0F), this.reader.dp(12.0F), this.reader.dp(16.0F), this.reader.dp(12.0F));

        // 如果当前项被选中
        if (position == this.selection[0]) {

            // 取主色和面板底色
            int buttonColor = this.reader.buttonColor;
            // Example: button (200,100,0) with panel (255,255,255) gives r = 24 + 224.4 → 248, g =
            // 12 + 224.4 → 236, b = 0 + 224.4 → 224. The result is a pale tint of the button
            // color.
            int panelColor = this.reader.panelColor;

            // 把主色与面板底色做 12% / 88% 的线性混合，用作选中态的浅色背景。
            int r = Math.max(0, Math.min(255, (int) ((float) Color.red(buttonColor) * 0.12F + (float) Color.red(panelColor) * 0.88F)));
            int g = Math.max(0, Math.min(255, (int) ((float) Color.green(buttonColor) * 0.12F + (float) Color.green(panelColor) * 0.88F)));
            int b = Math.max(0, Math.min(255, (int) ((float) Color.blue(buttonColor) * 0.12F + (float) Color.blue(panelColor) * 0.88F)));
            // 选中的这项背景是淡淡的主色，其他项背景是普通底色，视觉上能明显看出“就是它”。
            textView.setBackgroundColor(Color.rgb(r, g, b));

            // 普通未选中项
        } else {
            // 设置背景色
            textView.setBackgroundColor(this.reader.panelColor);
        }

        // Both branches set the background, so a recycled convertView never keeps a highlight from
        // an earlier position.
        return textView;
    }

    // 自定义 收起时显示的那个选中值 的样式
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 父类默认的样式
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextSize(14);
        textView.setTextColor(this.reader.textColor);
        // Collapsed padding is 12/10 dp, narrower than the 16/12 dp used for drop-down rows.
        textView.setPadding(this.reader.dp(12.0F), this.reader.dp(10.0F), this.reader.dp(12.0F), this.reader.dp(10.0F));
        return textView;
    }
}
