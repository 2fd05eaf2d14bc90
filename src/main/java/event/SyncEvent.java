package event;

/** Posted once the config has loaded, so synced data can be refreshed. */
public final class SyncEvent {
}
