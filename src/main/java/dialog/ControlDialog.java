/*
 * show stores the player and history, then shows the sheet; onCreateView reads the player's speed
 * to build the views in code through Binding. The bar's positions are quarter steps: position p
 * stands for speed (p + 1) / 4.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tornerix.android.tv.bean.History;

import player.Player;

/** Player control sheet: a speed bar (0.25x to 3x) whose changes go through SpeedChangeListener. */
public final class ControlDialog extends BottomSheetDialogFragment {
    public Binding binding;
    public Player player;
    public History history;

    public void show(FragmentActivity activity, Player player, History history) {
        this.player = player;
        this.history = history;
        show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(inflater.getContext());
        binding.control.action.speed.setText(player.getSpeedText(player.getSpeed()));
        binding.speedBar.setMax(11);
        // The inverse of the mapping: speed 1.5 gives round(6) - 1 = 5, and 5 maps back to 1.5; a
        // speed between steps lands on the nearest quarter.
        binding.speedBar.setProgress(Math.round(player.getSpeed() * 4) - 1);
        // The listener is attached after setProgress, so the starting position does not report a
        // change.
        SpeedChangeListener listener = new SpeedChangeListener(this);
        binding.speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is passed on so the listener can tell a drag from a change made by
                // code.
                listener.onSpeedChanged((progress + 1) / 4.0F, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return binding.root;
    }

    /** The sheet's views: control.action.speed shows the speed. */
    public static final class Binding {
        public final LinearLayout root;
        public final SeekBar speedBar;
        /**
         * Control and Action only nest the speed view so it is reached as control.action.speed.
         */
        public final Control control = new Control();

        public Binding(android.content.Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // The speed view is created here and only then added to the root.
            control.action.speed = new TextView(context);
            speedBar = new SeekBar(context);
            root.addView(control.action.speed);
            root.addView(speedBar);
        }
    }

    public static final class Control {
        public final Action action = new Action();
    }

    public static final class Action {
        public TextView speed;
    }
}
