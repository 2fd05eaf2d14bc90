package callback;

/** Told when the user cancels a loading dialog. */
public interface LoadingListener {
    void onCancel();
}
