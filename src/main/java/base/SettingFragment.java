/*
 * Settings page base that takes its view from the root of the two-argument onCreateView binding,
 * then fills in the current values before wiring the rows' listeners.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/** Settings page base: the subclass builds its binding, then shows the values and wires the rows. */
public abstract class SettingFragment extends Fragment {

    /**
     * Overload of the framework method without a Bundle; it must return a binding, because that
     * binding's root becomes the fragment view.
     */
    public abstract ViewBinding onCreateView(LayoutInflater inflater, ViewGroup container);

    public void bindListeners() {
    }

    public void loadSettings() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Values are loaded first, so each one is shown before bindListeners attaches any handler.
        loadSettings();
        bindListeners();
    }
}
