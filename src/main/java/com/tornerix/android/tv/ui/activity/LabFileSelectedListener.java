/*
 * Puts a path picked in a file dialog into a command variable's field, stores it in the variable
 * values under its key, and rebuilds the command text from those values. The three steps run in
 * that order, so the rebuilt command already sees the new value.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.vodplus.R;

import java.util.HashMap;

import dialog.OnFileSelectedListener;

/** A picked file (kind 1) or folder (kind 0) for a command variable: fills the field and the values, and refreshes the command preview. */
public final class LabFileSelectedListener implements OnFileSelectedListener {

    public final LabDetailActivity activity;
    public final TextInputEditText editText;
    public final HashMap map;
    public final String key;
    public final View itemView;
    public final LabCommand command;
    public final int kind;

    public LabFileSelectedListener(LabDetailActivity activity, TextInputEditText editText, HashMap map, String key, View itemView, LabCommand command, int kind) {
        this.activity = activity;
        this.editText = editText;
        this.map = map;
        this.key = key;
        this.itemView = itemView;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public void onFileSelected(String path) {
        editText.setText(path);
        map.put(key, path);
        // The row view must sit exactly three parent levels below the view that holds
        // inputCommand, or this lookup fails.
        LabDetailActivity.fillCommandText((EditText) ((View) itemView.getParent().getParent().getParent()).findViewById(R.id.inputCommand), command, map);
    }
}
