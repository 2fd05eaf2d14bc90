package callback;

/** Progress callback for loads and imports; each step does nothing unless overridden. */
public class BaseCallback {

    public final int kind;

    public BaseCallback(int kind) {
        this.kind = kind;
    }

    public void onStart() {
    }

    public void onMessage(String message) {
    }

    public void onFinish(String message) {
    }

    public void onSuccess() {
    }

    public void onSuccess(String message) {
    }

    public void onFailure() {
    }

    public void onError(String message) {
    }

    public void onReload() {
    }
}
