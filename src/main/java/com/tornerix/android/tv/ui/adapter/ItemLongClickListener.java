package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import com.tornerix.android.tv.bean.lab.LabCommand;

/**
 * Long clicks of list rows, by kind. 3: a lab command row opens its edit dialog. The other kinds
 * (2 device, 5-7 vod cards) belong to screens not written yet and do nothing.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final Object target;
    public final Object item;
    public final int kind;

    public ItemLongClickListener(Object target, Object item, int kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 3:
                LabCommandHolder holder = (LabCommandHolder) target;
                int position = holder.getBindingAdapterPosition();
                if (position < 0) return false;
                holder.adapter.activity.showCommandDialog((LabCommand) item, position);
                return true;
            default:
                return false;
        }
    }
}
