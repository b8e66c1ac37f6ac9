/*
 * Carries one playable video between components as a Parcelable. The public constructor fills the
 * identity, source and duration fields; lastSeek stays 0 and both limits stay -1 until their
 * setters run. writeToParcel and the Parcel constructor mirror each other field for field, so an
 * item rebuilt through CREATOR holds the same values as the one written.
 */
package co.valmera.app.data.db.offlinePlayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video handed to the offline/Exo player: where it plays from, which entity it belongs to, where
 * to resume, and its viewing limits (-1 = unlimited).
 */
public class OfflineVideoItem implements Parcelable {
    private String videoId;
    private String name;
    private String thumbnailUrl;
    private int contentId;
    private String description;
    private String url;
    private int entityId;
    private String vidKey;
    private long duration;
    private long lastSeek;
    private int videoMaxCount = -1;
    private long videoMaxDuration = -1L;

    public OfflineVideoItem(String videoId, String name, String thumbnailUrl, int contentId, String description,
                            String url, int entityId, String vidKey, long duration) {
        this.videoId = videoId;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.contentId = contentId;
        this.description = description;
        this.url = url;
        this.entityId = entityId;
        this.vidKey = vidKey;
        this.duration = duration;
    }

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public int getContentId() { return contentId; }
    public void setContentId(int contentId) { this.contentId = contentId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getEntityId() { return entityId; }
    public void setEntityId(int entityId) { this.entityId = entityId; }
    public String getVidKey() { return vidKey; }
    public void setVidKey(String vidKey) { this.vidKey = vidKey; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getLastSeek() { return lastSeek; }
    public void setLastSeek(long lastSeek) { this.lastSeek = lastSeek; }
    public int getVideoMaxCount() { return videoMaxCount; }
    public void setVideoMaxCount(int videoMaxCount) { this.videoMaxCount = videoMaxCount; }
    public long getVideoMaxDuration() { return videoMaxDuration; }
    public void setVideoMaxDuration(long videoMaxDuration) { this.videoMaxDuration = videoMaxDuration; }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change in the other at the same position, or every later value is read
     * from the wrong bytes.
     */
    protected OfflineVideoItem(Parcel in) {
        // readString returns null for a string written as null, so the nullable text fields
        // survive the round trip.
        videoId = in.readString();
        name = in.readString();
        thumbnailUrl = in.readString();
        contentId = in.readInt();
        description = in.readString();
        url = in.readString();
        entityId = in.readInt();
        vidKey = in.readString();
        duration = in.readLong();
        lastSeek = in.readLong();
        // The limits are parceled too, so a receiver sees -1 or a set limit exactly as the sender
        // left it.
        videoMaxCount = in.readInt();
        videoMaxDuration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints, longs and strings are written with their own typed calls; the reader must use the
        // matching readInt, readLong and readString in turn.
        dest.writeString(videoId);
        dest.writeString(name);
        dest.writeString(thumbnailUrl);
        dest.writeInt(contentId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeInt(entityId);
        dest.writeString(vidKey);
        dest.writeLong(duration);
        dest.writeLong(lastSeek);
        dest.writeInt(videoMaxCount);
        dest.writeLong(videoMaxDuration);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up this public static CREATOR field to rebuild items; newArray supplies typed
     * arrays of a given size for parceled arrays.
     */
    public static final Creator<OfflineVideoItem> CREATOR = new Creator<OfflineVideoItem>() {
        @Override public OfflineVideoItem createFromParcel(Parcel in) { return new OfflineVideoItem(in); }
        @Override public OfflineVideoItem[] newArray(int size) { return new OfflineVideoItem[size]; }
    };
}
