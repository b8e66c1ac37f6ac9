/*
 * A value holder for one host-state code, which inline players read from the event bus to follow
 * the screen.
 */
package co.valmera.app.utils.events;

/**
 * Posted on the app's event bus (ValmeraApplication.getEventBus()) when the host screen changes
 * state, for inline players to follow: types 1 and 5 pause them, 2 stops them, 3 and 4 are the
 * resume and destroy of the host.
 */
public class LifecycleEvent {
    /**
     * This is set once in the constructor and never changed, so each event carries exactly one
     * code.
     */
    private final int eventType;

    public LifecycleEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
