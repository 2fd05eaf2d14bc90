/*
 * Stores a switch's state as the string "true" or "false" under the item's key. In mode 0 it goes
 * into a settings map; in any other mode it goes into a variable dialog's values, followed by a
 * preview refresh.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.CompoundButton;

import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;

import java.util.HashMap;

import dialog.LabVariableDialog;

public final class LabSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final Object item;
    public final int mode; // 0: 设置项（HashMap），1: LabVariableDialog

    public LabSwitchCheckedListener(Object target, Object item, int mode) {
        this.mode = mode;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                HashMap data = (HashMap) target;
                LabSetting setting = (LabSetting) item;
                // Storing the strings "true" and "false" keeps switch values the same String type
                // that option picks store.
                data.put(setting.getKey(), isChecked ? "true" : "false");
                break;
            }
            // Every mode other than 0 lands here, so target must then be a LabVariableDialog and
            // item a LabVariable, or the casts fail.
            default: {
                LabVariableDialog fragment = (LabVariableDialog) target;
                LabVariable variable = (LabVariable) item;
                fragment.values.put(variable.getKey(), isChecked ? "true" : "false");
                fragment.updatePreview();
                break;
            }
        }
    }
}
