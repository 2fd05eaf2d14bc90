/*
 * A RecyclerView whose measured height can be capped through setMaxHeight, which also asks for a
 * new layout so the cap takes effect at once.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView whose height can be capped (0 = no cap). */
public class CustomRecyclerView extends RecyclerView {

    /**
     * Cap in pixels; zero or below leaves the parent's height spec untouched.
     */
    public int maxHeight;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's spec, even an EXACTLY one, so a 400 cap inside a 600
            // slot lets the list measure up to 400.
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
