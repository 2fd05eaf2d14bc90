/*
 * Handles a tap on a lab setting's folder icon by opening a FilePickerDialog. The dialog starts at
 * the setting's current value from the shared map, expanded through the activity. It is given a
 * LabCallbackAdapter holding the same edit text, map and setting, so the picked result is handled
 * by that callback, not here.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.tornerix.android.tv.bean.lab.LabSetting;

import java.util.HashMap;

import dialog.FilePickerDialog;

/** The folder icon of a directory setting: picks a folder, which fills the field and the settings map. */
public final class SettingEndIconListener implements View.OnClickListener {

    public final LabDetailActivity activity;
    public final HashMap map;
    public final LabSetting setting;
    public final TextInputEditText editText;
    public final int kind;

    public SettingEndIconListener(LabDetailActivity activity, HashMap map, LabSetting setting, TextInputEditText editText, int kind) {
        this.activity = activity;
        this.map = map;
        this.setting = setting;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        FilePickerDialog picker = new FilePickerDialog(activity, true, null);
        // The map is raw, so the value is cast to String; a non-String value throws
        // ClassCastException. An empty or missing value leaves the dialog's path unset.
        String path = (String) map.get(setting.getKey());
        if (!TextUtils.isEmpty(path)) picker.setPath(activity.expandPath(path));
        picker.listener = new LabCallbackAdapter(1, editText, map, setting);
        picker.show();
    }
}
