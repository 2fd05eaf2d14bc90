/*
 * Writes a picked file path into one of two forms, chosen by type. For type 1 the path fills a
 * text field and is stored in a map under a setting's key. For any other type it fills a dialog's
 * edit field, is stored in that dialog's values under a variable's key, and the dialog's command
 * is refreshed. The runtime classes of first, second and third must match the branch, or
 * onFileSelected throws ClassCastException.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.google.android.material.textfield.TextInputEditText;

import dialog.LabVariableDialog;
import dialog.OnFileSelectedListener;

import java.util.HashMap;

/**
 * In onFileSelected, type decides how first, second and third are cast. (Two library callbacks
 * merged into this class, a media3 event dispatch and a track-info factory, are left out.)
 */
public final class LabCallbackAdapter implements OnFileSelectedListener {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public LabCallbackAdapter(int type, Object first, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // dialog.OnFileSelectedListener
    public void onFileSelected(String str) {
        switch (this.type) {
            case 1:
                TextInputEditText textInputEditText = (TextInputEditText) this.first;
                HashMap map = (HashMap) this.second;
                LabSetting labSetting = (LabSetting) this.third;
                textInputEditText.setText(str);
                // The path is keyed by the setting's key, so picking again replaces the earlier
                // entry.
                map.put(labSetting.getKey(), str);
                break;
            default:
                LabVariableDialog variableDialog = (LabVariableDialog) this.first;
                EditText editText = (EditText) this.second;
                LabVariable labVariable = (LabVariable) this.third;
                editText.setText(str);
                variableDialog.values.put(labVariable.getKey(), str);
                // refreshCommand runs only after the new value is in values.
                variableDialog.refreshCommand();
                break;
        }
    }
}
