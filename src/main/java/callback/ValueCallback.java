package callback;

import com.tornerix.android.tv.bean.Value;

/** The host of a filter value list (ValueAdapter). */
public interface ValueCallback {

    void setFilter(String key, Value value);
}
