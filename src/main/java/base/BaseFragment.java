package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/** Fragment base: the subclass builds its binding, then sets up views and listeners. */
public abstract class BaseFragment extends Fragment {

    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

    public void initView() {
    }

    public void initEvent() {
    }

    /** True while the fragment can handle a back press itself. */
    public boolean canBack() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createBinding(inflater, container).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }
}
