/*
 * Keeps a command's variable map and its command text in step with an edit field. After every
 * change, the field's text is stored under the variable's key and the command text is rebuilt from
 * the whole map.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.vodplus.R;

import java.util.HashMap;

public final class LabVariableTextWatcher implements TextWatcher {
    public final int type;
    public final HashMap map;
    public final LabVariable variable;
    public final View view;
    public final LabCommand command;

    public LabVariableTextWatcher(LabDetailActivity labDetailActivity, HashMap map, LabVariable labVariable, View view, LabCommand labCommand, int type) {
        this.type = type;
        this.map = map;
        this.variable = labVariable;
        this.view = view;
        this.command = labCommand;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String key = this.variable.getKey();
        String string = editable.toString();
        HashMap map = this.map;
        // Each change replaces the previous value for that key, so the map always holds the latest
        // text, including an empty string.
        map.put(key, string);
        // The command field is looked up three parents above the watched view, so the layout must
        // keep that nesting for the lookup to reach inputCommand.
        LabDetailActivity.fillCommandText((EditText) ((View) this.view.getParent().getParent().getParent()).findViewById(R.id.inputCommand), this.command, map);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
