package mapper;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.tornerix.android.tv.bean.Live;

/** Maps one "lives" entry to a Live that uses the config's spider jar (kind 6). */
public final class LiveMapper implements Function {
    public final String jar;
    public final int kind;

    public LiveMapper(String jar, int kind) {
        this.jar = jar;
        this.kind = kind;
    }

    @Override
    public Object apply(Object element) {
        return Live.objectFrom((JsonElement) element, jar);
    }
}
