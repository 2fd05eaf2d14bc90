package app.tv.bridge;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.p2p.R;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.quickjs.crawler.Spider;
import com.whl.quickjs.wrapper.ModuleLoader;

import java.net.URI;

import app.tts.CloudSpeakNextTask;
import app.tts.TtsController;
import app.tv.script.ScriptLoader;
import app.ui.setting.TaskRunnable;

/**
 * The app's roles of a merged class, picked by kind (its library roles are left out): kind 1 the
 * empty-view binding, kind 8 the JS spider's module loader, kind 10 the TTS UI callbacks, and
 * the pics screen's message poster.
 */
public class WrapperHolder implements ViewBinding, ModuleLoader {

    // Selects which of the merged behaviours this instance serves.
    public final int kind;
    public Object target;

    public WrapperHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fails fast with the resource name if the layout has no R.id.text child. The returned holder
     * wraps the root with kind 1.
     */
    public static WrapperHolder bind(View view) {
        if ((MaterialTextView) ViewBindings.findChildViewById(view, R.id.text) == null) {
            String resourceName = view.getResources().getResourceName(R.id.text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new WrapperHolder((LinearLayoutCompat) view, 1);
    }

    @Override
    public byte[] getModuleBytecode(String str) {
        String script = ScriptLoader.instance.loadScript(str);
        // A null or empty script yields null instead of compiling.
        if (TextUtils.isEmpty(script)) {
            return null;
        }
        String replace = script.replace("__JS_SPIDER__", "globalThis.__JS_SPIDER__");
        // hasEvalReturn is updated only while compiling the main module, and it is checked on the
        // rewritten source.
        if (((Spider) this.target).mainModule.equals(str)) {
            ((Spider) this.target).hasEvalReturn = replace.contains("__jsEvalReturn");
        }
        return ((Spider) this.target).ctx.compileModule(replace, str);
    }

    @Override
    public String getModuleStringCode(String str) {
        return ScriptLoader.instance.loadScript(str);
    }

    @Override
    public View getRoot() {
        return (LinearLayoutCompat) this.target;
    }

    @Override
    public boolean isBytecodeMode() {
        return true;
    }

    @Override
    public String moduleNormalizeName(String str, String str2) {
        // A "./x" or "../x" name resolves against the base module's url; any other name stays.
        if (!str2.startsWith("./") && !str2.startsWith("../")) return str2;
        return URI.create(str).resolve(str2).toString();
    }

    public void postToUi() {
        ((TtsController) this.target).activity.runOnUiThread(new CloudSpeakNextTask(this, 0));
    }

    public void postMessage(String str) {
        // Kind 10 posts through the TtsController's activity. Every other kind treats target as a
        // PicsActivity.
        switch (this.kind) {
            case 10:
                ((TtsController) this.target).activity.runOnUiThread(new TaskRunnable(this, str, 19));
                return;
            default:
                ((PicsActivity) this.target).runOnUiThread(new TaskRunnable(this, str, 21));
                return;
        }
    }
}
