package dialog;

/** Receives the path chosen in a FilePickerDialog. */
public interface OnFileSelectedListener {
    void onFileSelected(String path);
}
