package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/** Screen base: the subclass builds its binding, then sets up views and listeners. */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract ViewBinding getBinding();

    public abstract void initView(Bundle savedInstanceState);

    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        initView(savedInstanceState);
        initEvent();
    }
}
