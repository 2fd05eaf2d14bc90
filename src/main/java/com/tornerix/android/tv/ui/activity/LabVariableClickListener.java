/*
 * Opens a file picker for a lab command variable and routes the chosen path back through a
 * LabFileSelectedListener. The constructor used sets the mode. The one taking the variable second
 * gives type 0, which opens the picker with false and the variable's filter. The one taking the
 * edit field second gives type 1, which opens it with true and no filter. Both start the picker at
 * the variable's current value from the map when that value is non-empty.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.google.android.material.textfield.TextInputEditText;

import dialog.FilePickerDialog;

import java.util.HashMap;

public final class LabVariableClickListener implements View.OnClickListener {

    // 0: pick with the variable's filter, 1: pick in the other mode without a filter
    public final int type;
    public final LabDetailActivity activity;
    public final LabVariable variable;
    public final TextInputEditText editText;
    public final HashMap map;
    public final LabCommand command;
    public final View itemView;

    public LabVariableClickListener(LabDetailActivity activity, LabVariable variable, TextInputEditText editText, HashMap map, LabCommand command, View itemView) {
        this.type = 0;
        this.activity = activity;
        this.variable = variable;
        this.editText = editText;
        this.map = map;
        this.command = command;
        this.itemView = itemView;
    }

    public LabVariableClickListener(LabDetailActivity activity, TextInputEditText editText, HashMap map, LabVariable variable, LabCommand command, View itemView) {
        this.type = 1;
        this.activity = activity;
        this.editText = editText;
        this.map = map;
        this.variable = variable;
        this.command = command;
        this.itemView = itemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LabVariable labVariable = this.variable;
                String filter = labVariable.getFilter();
                String key = labVariable.getKey();
                LabDetailActivity labDetailActivity = this.activity;
                FilePickerDialog picker = new FilePickerDialog(labDetailActivity, false, filter);
                HashMap map = this.map;
                // map holds current variable values by key. A missing or empty value leaves the
                // picker at its default start path.
                String str = (String) map.get(key);
                if (!TextUtils.isEmpty(str)) {
                    picker.setPath(str);
                }
                // This branch builds its listener with type 1 and the other branch uses type 0, so
                // the listener's type is the reverse of this one's.
                picker.listener = new LabFileSelectedListener(labDetailActivity, this.editText, map, key, this.itemView, this.command, 1);
                picker.show();
                return;
            default:
                LabVariable labVariable2 = this.variable;
                String key2 = labVariable2.getKey();
                LabDetailActivity labDetailActivity2 = this.activity;
                // The steps match the branch above, but the picker gets true and a null filter.
                FilePickerDialog picker2 = new FilePickerDialog(labDetailActivity2, true, null);
                HashMap map2 = this.map;
                String str2 = (String) map2.get(key2);
                if (!TextUtils.isEmpty(str2)) {
                    picker2.setPath(str2);
                }
                picker2.listener = new LabFileSelectedListener(labDetailActivity2, this.editText, map2, key2, this.itemView, this.command, 0);
                picker2.show();
                return;
        }
    }
}
