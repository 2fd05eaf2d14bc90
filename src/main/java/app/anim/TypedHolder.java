package app.anim;

import app.tts.MsSpeakNextTask;
import app.tts.TtsController;

/**
 * type selects the role, and target holds the object that role works on (its library roles are left
 * out): kind 8 the MS-TTS engine's UI callback (target = TtsController), kind 10 the wallpaper
 * callback of the pics screen (target = PicsActivity). Each method casts target, so a target of the
 * wrong class throws ClassCastException.
 */
public final class TypedHolder {

    public final int type;

    public Object target;

    public TypedHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public void postToUiThread() {
        ((TtsController) this.target).activity.runOnUiThread(new MsSpeakNextTask(this, 0));
    }
}
