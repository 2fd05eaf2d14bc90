/*
 * Only afterTextChanged does work; the before and on callbacks read the mode and return, so each
 * edit is handled once the text is final. The value stored is always the whole current text,
 * replacing the earlier entry for the same key.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.Editable;

import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;

import java.util.HashMap;

import dialog.LabVariableDialog;

/**
 * Text watcher with two forms. Modes 0 to 2 write the text into a map under a LabSetting key. Mode
 * 3 writes into a LabVariableDialog's values and refreshes its preview.
 */
public final class SettingTextWatcher implements android.text.TextWatcher {

    /**
     * mode picks the branch; owner and data hold a LabSetting and its HashMap for modes 0 to 2, or
     * a LabVariableDialog and its LabVariable for mode 3.
     */
    public final int mode;
    public final Object owner;
    public final Object data;

    /**
     * Only modes 0 to 2 fit this constructor. Any other mode reaches the default branch and fails
     * the LabVariableDialog cast.
     */
    public SettingTextWatcher(HashMap hashMap, LabSetting labSetting, int mode) {
        this.mode = mode;
        this.data = hashMap;
        this.owner = labSetting;
    }

    private void beforeFirstSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void onFirstSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void beforeSecondSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void onSecondSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void beforeThirdSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void onThirdSettingChanged(int start, int count, int after, CharSequence s) {
    }

    private void beforeVariableChanged(int start, int count, int after, CharSequence s) {
    }

    private void onVariableChanged(int start, int count, int after, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                ((HashMap) this.data).put(((LabSetting) this.owner).getKey(), s.toString());
                return;
            case 1:
                ((HashMap) this.data).put(((LabSetting) this.owner).getKey(), s.toString());
                return;
            case 2:
                ((HashMap) this.data).put(((LabSetting) this.owner).getKey(), s.toString());
                return;
            default:
                LabVariableDialog variableDialog = (LabVariableDialog) this.owner;
                LabVariable variable = (LabVariable) this.data;
                // The value is stored before updatePreview is called, so the refresh runs after
                // the map holds the new text.
                variableDialog.values.put(variable.getKey(), s.toString());
                variableDialog.updatePreview();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    /**
     * Always builds a mode 3 watcher, the one way to reach the dialog branch with matching types.
     */
    public SettingTextWatcher(LabVariableDialog variableDialog, LabVariable variable) {
        this.mode = 3;
        this.owner = variableDialog;
        this.data = variable;
    }
}
