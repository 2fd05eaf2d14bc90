package shell;

/** The outcome of a one-off lab shell command (LabExporter.runShellCommand). */
public class CommandResult {

    public int exitCode;
    public boolean success;
    public String message;
}
