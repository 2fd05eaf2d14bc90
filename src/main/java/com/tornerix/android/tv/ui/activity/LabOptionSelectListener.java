/*
 * Stores a picked option value in a command's variable map and rebuilds that command's editable
 * text. The row view given at construction is walked up to the container that holds the
 * inputCommand field, and LabDetailActivity.fillCommandText then fills it from the updated values.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.vodplus.R;

import java.util.HashMap;
import java.util.List;

public final class LabOptionSelectListener implements AdapterView.OnItemClickListener {
    public final List options;
    public final HashMap values;
    public final LabVariable variable;
    public final View view;
    public final LabCommand command;

    public LabOptionSelectListener(LabDetailActivity activity, List options,
                                   HashMap values, LabVariable variable,
                                   View view, LabCommand command) {
        this.options = options;
        this.values = values;
        this.variable = variable;
        this.view = view;
        this.command = command;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The value is stored as a String under the variable's key, so a repeated pick overwrites
        // the earlier one.
        String value = ((LabVariable.Option) options.get(position)).getValue();
        values.put(variable.getKey(), value);
        // Update editable command text in parent view
        View parentView = (View) this.view.getParent().getParent().getParent();
        EditText editCmd = parentView.findViewById(R.id.inputCommand);
        LabDetailActivity.fillCommandText(editCmd, command, values);
    }
}
