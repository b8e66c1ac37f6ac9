/*
 * Immutable bus event carrying only a download id string, set once and read through getId.
 */
package co.valmera.app.data.model.chatV2.events;

/** An offline download changed state; id is the download's content id. */
public class DownloadSocketEvent extends BaseSocketEvent {
    private final String id;

    public DownloadSocketEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
