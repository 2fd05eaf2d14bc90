/*
 * Bottom-sheet dialog base that routes view creation to createView and then calls initView once
 * the view exists, so subclasses override only these two hooks.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom-sheet dialog base: the subclass inflates its view, then sets it up. */
public abstract class BaseDialogFragment extends BottomSheetDialogFragment {

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved state is dropped here, so createView cannot see it.
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when getView() already returns the view built by createView, so
        // initView can look up its children.
        initView();
    }
}
