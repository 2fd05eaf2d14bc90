package dialog;

import android.widget.EditText;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;

import java.util.HashMap;

/** The variable values of one template command and the preview field that shows its rendered line. */
public class LabVariableDialog {

    public final HashMap<String, String> values = new HashMap<>();
    public LabCommand command;
    public EditText preview;

    public void updatePreview() {
        if (preview != null && command != null) LabDetailActivity.fillCommandText(preview, command, values);
    }

    public void refreshCommand() {
        updatePreview();
    }
}
