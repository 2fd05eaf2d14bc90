package configs;

import java.util.Map;
import java.util.function.Consumer;

import com.tornerix.android.tv.bean.Live;

/** Carries the stored state (boot, keep) of a saved live, found by name, onto the loaded one (kind 0). */
public final class LiveMerger implements Consumer {
    public final Map saved;
    public final int kind;

    public LiveMerger(Map saved, int kind) {
        this.saved = saved;
        this.kind = kind;
    }

    @Override
    public void accept(Object item) {
        Live live = (Live) item;
        Live stored = (Live) saved.get(live.getName());
        if (stored != null) live.sync();
    }
}
