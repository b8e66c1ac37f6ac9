/*
 * Holds one participant of a live room for the tutor's list. Name, connection id, image, user
 * type, unique id and video state are set only by the constructor. Muted, hand-raise and request
 * status have setters, so only those three can change after creation.
 */
package co.valmera.app.data.model.openvidu.models;

/**
 * One row of the tutor's participants list. requestStatus: 153 muted, 152 speaking. userType: 0 tutor,
 * 1 student. Java, as callers use both the property and the setter forms.
 */
public class RoomParticipants {
    private String name;
    private String connectionID;
    private int participantImage;
    private boolean muted;
    private boolean handRaiseRequested;
    private int requestStatus;
    private int userType;
    private int uniqueID;
    private boolean videoOn;

    /**
     * Takes all nine fields in declaration order. Callers must keep that order, because several
     * arguments are ints or booleans that the compiler cannot tell apart by meaning.
     */
    public RoomParticipants(String name, String connectionID, int participantImage, boolean muted,
                            boolean handRaiseRequested, int requestStatus, int userType, int uniqueID,
                            boolean videoOn) {
        this.name = name;
        this.connectionID = connectionID;
        this.participantImage = participantImage;
        this.muted = muted;
        this.handRaiseRequested = handRaiseRequested;
        this.requestStatus = requestStatus;
        this.userType = userType;
        this.uniqueID = uniqueID;
        this.videoOn = videoOn;
    }

    public String getName() {
        return name;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public int getParticipantImage() {
        return participantImage;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isHandRaiseRequested() {
        return handRaiseRequested;
    }

    public void setHandRaiseRequested(boolean handRaiseRequested) {
        this.handRaiseRequested = handRaiseRequested;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getUserType() {
        return userType;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    /**
     * videoOn has no setter, so a change in video state needs a new RoomParticipants.
     */
    public boolean isVideoOn() {
        return videoOn;
    }
}
