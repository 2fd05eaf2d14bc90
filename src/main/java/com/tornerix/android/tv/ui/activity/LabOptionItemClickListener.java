/*
 * Handles a pick from an option list by writing the chosen option's value under the item's key.
 * The target is either a plain settings map or a variable dialog's value map. Each constructor
 * fixes the mode along with the target and item, and onItemClick casts them back according to that
 * mode. Only the dialog target also gets its preview redrawn.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;

import java.util.HashMap;
import java.util.List;

import dialog.LabVariableDialog;

public final class LabOptionItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final List options;
    public final Object item;
    public final int mode; // 0: 设置项（HashMap），1: LabVariableDialog

    // 构造函数一：用于 LabVariableDialog（变量选择）
    public LabOptionItemClickListener(LabVariableDialog fragment, LabVariable variable, List options) {
        this.mode = 1;
        this.target = fragment;
        this.item = variable;
        this.options = options;
    }

    // 构造函数二：用于设置项选择
    public LabOptionItemClickListener(List options, HashMap data, LabSetting item) {
        this.mode = 0;
        this.options = options;
        this.target = data;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the constructors set mode, and only to 0 or 1, so the switch has no default branch.
        switch (mode) {
            case 0: {
                HashMap data = (HashMap) target;
                LabSetting setting = (LabSetting) item;
                // The position indexes options directly, so options must be in the same order as
                // the rows the list shows; otherwise the wrong value is stored.
                data.put(setting.getKey(), ((LabVariable.Option) options.get(position)).getValue());
                break;
            }
            case 1: {
                LabVariableDialog fragment = (LabVariableDialog) target;
                LabVariable variable = (LabVariable) item;
                fragment.values.put(variable.getKey(), ((LabVariable.Option) options.get(position)).getValue());
                // The preview is redrawn only in dialog mode; the settings map has no view of its
                // own to refresh.
                fragment.updatePreview();
                break;
            }
        }
    }
}
