/*
 * Carries one flag on a socket event so listeners can tell an updated offline download from a
 * removed one.
 */
package co.valmera.app.data.model.chatV2.events;

/** A stored offline download was updated or, when deleted, removed. */
public class DownloadUpdateSocketEvent extends BaseSocketEvent {
    private final boolean deleted;

    public DownloadUpdateSocketEvent(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
