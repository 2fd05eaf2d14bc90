package dialog;

/**
 * Told when a settings dialog changed a value the host shows.
 */
public interface DialogCallback {
    void onSettingChanged();
}
