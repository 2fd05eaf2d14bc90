/*
 * The host sets command, activity, installed, running and output before showing the sheet, and
 * onCreateView builds every view from them. Run and Edit both dismiss the sheet first and then
 * hand off to the activity. appendOutput keeps the text in output whether or not the view exists,
 * so a reopened sheet shows every line so far. When the view goes, the activity's reference to
 * this sheet is cleared.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.tornerix.android.tv.bean.lab.LabClick;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.adapter.ItemClickListener;
import com.tornerix.vodplus.R;

import java.util.HashMap;

/**
 * Bottom sheet of one lab command (tag "lab_command_sheet"): its output, its click buttons (ItemClickListener
 * kind 26), the download URL field when it has a download, and Run/Stop and Edit.
 */
public class CommandSheet extends BottomSheetDialogFragment {

    public LabCommand command;
    public String packageName;
    public boolean installed;
    public boolean running;
    /**
     * Kept apart from outputView so the text outlives the view.
     */
    public String output;
    public final HashMap<String, String> variableValues = new HashMap<>();
    public LabDetailActivity activity;
    public Object listener;
    /**
     * Null when the command has no download, since the field is hidden and dropped in
     * onCreateView.
     */
    public EditText commandInput;
    public TextView outputView;
    public ScrollView outputScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_command_sheet, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(command.getDisplayName());
        TextView desc = view.findViewById(R.id.description);
        desc.setText(command.getDescription());
        desc.setVisibility(TextUtils.isEmpty(command.getDescription()) ? View.GONE : View.VISIBLE);
        commandInput = view.findViewById(R.id.commandInput);
        if (command.hasDownload()) {
            commandInput.setText(command.getDownload().getUrl());
            commandInput.setHint(command.getDownload().getTitle());
        } else {
            commandInput.setVisibility(View.GONE);
            commandInput = null;
        }
        LinearLayout clicks = view.findViewById(R.id.clicks);
        for (LabClick click : command.getClicks()) {
            MaterialButton button = new MaterialButton(requireContext());
            button.setText(click.getTitle());
            // Each button's listener carries its own click item.
            button.setOnClickListener(new ItemClickListener(this, click, 26));
            clicks.addView(button);
        }
        MaterialButton run = view.findViewById(R.id.run);
        run.setText(running ? R.string.lab_stop : R.string.lab_run);
        // Running is impossible until the package is installed.
        run.setEnabled(installed);
        run.setOnClickListener(v -> {
            dismiss();
            if (running) {
                activity.stopCommand(command);
            } else {
                String line = activity.resolveCommand(command);
                // A null line from resolveCommand means nothing is run.
                if (line != null) activity.runWithDownload(command, line);
            }
        });
        view.findViewById(R.id.edit).setOnClickListener(v -> {
            dismiss();
            // The edit dialog gets the command together with its position in the activity's
            // command list.
            activity.showCommandDialog(command, activity.commandAdapter.indexOfId(command.getId()));
        });
        outputView = view.findViewById(R.id.output);
        outputScroll = view.findViewById(R.id.outputScroll);
        outputView.setText(output);
        return view;
    }

    public void appendOutput(String text) {
        // Updated first, even without a view, so the next onCreateView shows this line too.
        output = (output == null ? "" : output) + text + "\n";
        if (outputView == null) return;
        outputView.append(text + "\n");
        // Posted so the scroll happens after the new text is laid out.
        outputScroll.post(() -> outputScroll.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void onDestroyView() {
        // Only cleared if the activity still points at this sheet, so a newer sheet stays
        // registered.
        if (activity != null && activity.commandSheet == this) activity.commandSheet = null;
        super.onDestroyView();
    }
}
