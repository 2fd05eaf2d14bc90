package params;

import androidx.collection.ArrayMap;

/** The query/form parameters of a site request. */
public class ParamMap extends ArrayMap<String, String> {
    public ParamMap(int capacity) {
        super(capacity);
    }
}
