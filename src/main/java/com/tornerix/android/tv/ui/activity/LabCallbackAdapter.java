package com.tornerix.android.tv.ui.activity;

import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabSetting;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.google.android.material.textfield.TextInputEditText;

import dialog.LabVariableDialog;
import dialog.OnFileSelectedListener;

import java.util.HashMap;

/**
 * In onFileSelected, type decides how first, second and third are cast. The other two callbacks
 * ignore type and use fixed casts.
 */
public final class LabCallbackAdapter implements OnFileSelectedListener, o1.g_2, q2.n_2 {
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

    @Override // o1.g_2
    public void accept(Object obj) {
        ((n2.m0_2) obj).d(((a2.p_2) this.first).i, (n2.g0_2) this.second, (k2.g_2) this.third);
    }

    @Override // q2.n_2
    public wa.r1_2 g(int i, l1.y0_2 trackGroup, int[] iArr) {
        q2.j_2 parameters = (q2.j_2) this.first;
        String str = (String) this.second;
        String str2 = (String) this.third;
        wa.g0_2 builder = wa.j0.i();
        // iArr is indexed in step with i2, so it needs at least as many elements as the loop
        // bound.
        for (int i2 = 0; i2 < trackGroup.a; i2++) {
            builder.c(new q2.m_2(i, trackGroup, i2, parameters, iArr[i2], str, str2));
        }
        return builder.f();
    }

    @Override // dialog.OnFileSelectedListener
    public void onFileSelected(String str) {
        switch (this.type) {
            case 1:
                TextInputEditText textInputEditText = (TextInputEditText) this.first;
                HashMap map = (HashMap) this.second;
                LabSetting labSetting = (LabSetting) this.third;
                // Type 1 fills a settings field and stores the path under the setting's key.
                textInputEditText.setText(str);
                map.put(labSetting.getKey(), str);
                break;
            default:
                LabVariableDialog variableDialog = (LabVariableDialog) this.first;
                EditText editText = (EditText) this.second;
                LabVariable labVariable = (LabVariable) this.third;
                editText.setText(str);
                // The value is stored before refreshCommand so the refreshed command uses the new
                // path.
                variableDialog.values.put(labVariable.getKey(), str);
                variableDialog.refreshCommand();
                break;
        }
    }
}
