package launcher;

/** Told when the held-back (hidden) live groups may be shown. */
public interface GroupsCallback {
    void onGroupsReady();
}
