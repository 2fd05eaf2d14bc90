package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import dialogbinding.LabCallback;
import common.ListDialogHolder;
import input.InputDialog;
import dialog.PromptDialog;
import dialog.SourceEditFragment;
import edit.EditDialog;
import androidx.appcompat.app.AlertDialog;
import setting.SettingFragment;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final Object target;

    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                LabTerminalActivity activity = (LabTerminalActivity) target;
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {
                    activity.sendInput();
                    return true;
                }
                return false;
            }
            case 1: {
                InputDialog dialog = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            case 2: {
                PromptDialog dlg = (PromptDialog) target;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dlg.dismissPrompt();
                    return true;
                }
                return false;
            }
            case 3: {
                LabCallback lc = (LabCallback) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) lc.title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            case 4: {
                SourceEditFragment f = (SourceEditFragment) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = ((TextInputEditText) f.binding.input).getText().toString().trim();
                    if (!input.isEmpty()) {
                        f.presenter.submit(input);
                    }
                    f.close();
                }
                return true;
            }
            case 5: {
                EditDialog ed = (EditDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) ed.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            case 6: {
                ListDialogHolder holder = (ListDialogHolder) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) holder.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            default: {
                SettingFragment fragment = (SettingFragment) target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fragment.onSearch();
                }
                return true;
            }
        }
    }
}
