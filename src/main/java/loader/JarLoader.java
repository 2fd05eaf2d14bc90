package loader;

import com.tornerix.android.tv.bean.Parse;

/**
 * The parse runner that LabCommandTask kinds 2 (one parse, then the latch) and 3 (result to the
 * load listener, then finishLoad) work on. The first commit has no implementation and builds
 * neither kind, so only the members they use are declared.
 */
public abstract class JarLoader {
    public Object loadListener;

    public abstract void parseSite(Parse parse, String flag, boolean strict);

    public abstract void finishLoad();
}
