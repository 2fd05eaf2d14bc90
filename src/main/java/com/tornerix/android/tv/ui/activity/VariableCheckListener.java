/*
 * Checked-change listener for a boolean lab variable. It stores the new state under the variable's
 * key and refreshes the command field from the command and that map.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.vodplus.R;

import java.util.HashMap;

public final class VariableCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final HashMap variables;
    public final LabVariable variable;
    public final View view;
    public final LabCommand command;

    public VariableCheckListener(LabDetailActivity activity, HashMap hashMap, LabVariable labVariable, View view, LabCommand labCommand) {
        this.variables = hashMap;
        this.variable = labVariable;
        this.view = view;
        this.command = labCommand;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = LabDetailActivity.DEFAULT_FLAG;
        LabVariable labVariable = this.variable;
        // The state is stored as the text "true" or "false".
        String stringValueOf = String.valueOf(z);
        HashMap hashMap = this.variables;
        hashMap.put(labVariable.getKey(), stringValueOf);
        // The command EditText is found by going up three parents from the held view, so this
        // depends on that nesting in the dialog layout.
        LabDetailActivity.fillCommandText((EditText) ((View) this.view.getParent().getParent().getParent()).findViewById(R.id.inputCommand), this.command, hashMap);
    }
}
