package app.player;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornerix.vodplus.R;

import java.util.concurrent.ConcurrentHashMap;

import app.binding.InputFieldBinding;

/**
 * The app's roles of the merged holder of TaggedHolder.kt (whose library roles are left out): type 7
 * the dialog_source_dir binding (second), type 9 the python loader's state (first = spiders by key,
 * third = the recent key), types 10/11 card bindings (first = root, second = image, third = name).
 */
public final class TaggedHolder implements ViewBinding {
    public int type;
    public Object first;
    public Object second;
    public Object third;

    public TaggedHolder(Fragment fragment) {
        type = 7;
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_source_dir, null, false);
        second = new InputFieldBinding((androidx.appcompat.widget.LinearLayoutCompat) view, (TextInputLayout) view.findViewById(R.id.choose), (TextInputEditText) view.findViewById(R.id.path), 1);
    }

    public TaggedHolder(int type, Object first, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public TaggedHolder(int kind) {
        type = kind;
        if (kind == 9) first = new ConcurrentHashMap<>();
        else if (kind != 8) first = new Object();
    }

    @Override
    public View getRoot() {
        return (View) first;
    }
}
