/*
 * A mutable bean with one private field per key and a getter and setter for each; nothing is
 * derived or checked here. Because it is Serializable, every field type it holds must also stay
 * Serializable, Label and the nested ContentFolderResourceModel included, or writing the object
 * throws NotSerializableException. Data that may be absent uses boxed types (Integer, Long,
 * Float), which read null when missing. id, courseId and the two attempt counts are primitives and
 * read 0 instead. Flag getters named isX return Integer, so callers compare values rather than
 * test booleans.
 */
package co.valmera.app.data.model.videostore.content;

import androidx.annotation.Nullable;
import java.io.Serializable;
import co.valmera.app.data.model.videostore.course.Label;

/**
 * One content item of a course (video, document, test, live recording or folder), as the server sends it.
 * Carried between screens as a Serializable.
 */
public class ContentBaseModel implements Serializable {
    private int id;
    private String name;
    /**
     * type is a boxed Integer that picks the kind of item; switching on it while it is null throws
     * NullPointerException.
     */
    private Integer type;
    private String thumbnailUrl;
    private String description;
    private String url;
    /**
     * url, videoType and vidKey are stored as given; this class builds no playback address from
     * them.
     */
    private String videoType;
    private String vidKey;
    private String watermarkUrl;
    /**
     * duration is kept as text and durationInMiliSecond as a nullable Long, so code that needs a
     * number reads the Long and checks it for null first.
     */
    private String duration;
    private Long durationInMiliSecond;
    private Long lastSeek;
    private int courseId;
    /**
     * isSamplingEnabled is an Integer flag read through isSamplingEnabled(); samplingDuration and
     * videoDurationAvailable are nullable Longs stored beside it.
     */
    private Integer isSamplingEnabled;
    private Long samplingDuration;
    private Long videoDurationAvailable;
    /**
     * locked and isLockedForStudent are two separate Integer flags, and neither is derived from
     * the other here.
     */
    private Integer locked;
    /**
     * thresholdText and thresholdColor are a text and its colour string, both kept as they arrive.
     */
    private String thresholdText;
    private String thresholdColor;
    /**
     * Each limit has three parts, stored apart and never checked against each other: the maximum
     * (videoMaxCount as an Integer, videoMaxDuration as a nullable Long), a key text, and a colour
     * string.
     */
    private Integer videoMaxCount;
    private String videoCountKey;
    private String videoCountColor;
    private Long videoMaxDuration;
    private String videoDurationKey;
    private String videoDurationColor;
    /**
     * emblem, emblem2, emblem3 and tag all reuse Label, so each one is a text, an icon url and two
     * colour strings.
     */
    private Label emblem;
    private Label emblem2;
    private Label emblem3;
    private Label tag;
    private String createdAt;
    /**
     * isDeletable, isDownloadable and status are boxed Integers and are null when absent.
     */
    private Integer isDeletable;
    private Integer isDownloadable;
    private Integer status;
    /**
     * Holds the counts shown for a folder item; it is null unless set.
     */
    private ContentFolderResourceModel contentFolderResourceModel;
    private String actionType;
    private Integer isLockedForStudent;
    private String format;
    /**
     * totalAttempts and numberOfAttemptsRemaining are plain ints that default to 0; any difference
     * between them, such as 3 - 1 = 2, is left to callers.
     */
    private int totalAttempts;
    private int numberOfAttemptsRemaining;
    /**
     * scoredMarks and maxMarks are boxed Floats; a score of 18 of 20 gives 90% only after both are
     * checked to be non-null and maxMarks to be non-zero.
     */
    private Float scoredMarks;
    private Float maxMarks;
    private String scheduledMessage;
    /**
     * testId and isTestNative are boxed Integers and testUrl is a separate string; this class does
     * not choose between them.
     */
    private Integer testId;
    private Integer isTestNative;
    private String cmsAccessToken;
    private String testUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public String getVidKey() { return vidKey; }
    public void setVidKey(String vidKey) { this.vidKey = vidKey; }
    public String getWatermarkUrl() { return watermarkUrl; }
    public void setWatermarkUrl(String watermarkUrl) { this.watermarkUrl = watermarkUrl; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    @Nullable public Long getDurationInMiliSecond() { return durationInMiliSecond; }
    public void setDurationInMiliSecond(@Nullable Long durationInMiliSecond) { this.durationInMiliSecond = durationInMiliSecond; }
    @Nullable public Long getLastSeek() { return lastSeek; }
    public void setLastSeek(@Nullable Long lastSeek) { this.lastSeek = lastSeek; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    /**
     * Returns the boxed value. Using == between two Integer objects compares identity, so compare
     * against an int or use equals.
     */
    public Integer isSamplingEnabled() { return isSamplingEnabled; }
    public void setSamplingEnabled(Integer isSamplingEnabled) { this.isSamplingEnabled = isSamplingEnabled; }
    @Nullable public Long getSamplingDuration() { return samplingDuration; }
    public void setSamplingDuration(@Nullable Long samplingDuration) { this.samplingDuration = samplingDuration; }
    @Nullable public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public void setVideoDurationAvailable(@Nullable Long videoDurationAvailable) { this.videoDurationAvailable = videoDurationAvailable; }
    public Integer getLocked() { return locked; }
    public void setLocked(Integer locked) { this.locked = locked; }
    public String getThresholdText() { return thresholdText; }
    public void setThresholdText(String thresholdText) { this.thresholdText = thresholdText; }
    public String getThresholdColor() { return thresholdColor; }
    public void setThresholdColor(String thresholdColor) { this.thresholdColor = thresholdColor; }
    public Integer getVideoMaxCount() { return videoMaxCount; }
    public void setVideoMaxCount(Integer videoMaxCount) { this.videoMaxCount = videoMaxCount; }
    public String getVideoCountKey() { return videoCountKey; }
    public void setVideoCountKey(String videoCountKey) { this.videoCountKey = videoCountKey; }
    public String getVideoCountColor() { return videoCountColor; }
    public void setVideoCountColor(String videoCountColor) { this.videoCountColor = videoCountColor; }
    @Nullable public Long getVideoMaxDuration() { return videoMaxDuration; }
    public void setVideoMaxDuration(@Nullable Long videoMaxDuration) { this.videoMaxDuration = videoMaxDuration; }
    public String getVideoDurationKey() { return videoDurationKey; }
    public void setVideoDurationKey(String videoDurationKey) { this.videoDurationKey = videoDurationKey; }
    public String getVideoDurationColor() { return videoDurationColor; }
    public void setVideoDurationColor(String videoDurationColor) { this.videoDurationColor = videoDurationColor; }
    public Label getEmblem() { return emblem; }
    public void setEmblem(Label emblem) { this.emblem = emblem; }
    public Label getEmblem2() { return emblem2; }
    public void setEmblem2(Label emblem2) { this.emblem2 = emblem2; }
    public Label getEmblem3() { return emblem3; }
    public void setEmblem3(Label emblem3) { this.emblem3 = emblem3; }
    public Label getTag() { return tag; }
    public void setTag(Label tag) { this.tag = tag; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public Integer isDeletable() { return isDeletable; }
    public void setDeletable(Integer isDeletable) { this.isDeletable = isDeletable; }
    public Integer isDownloadable() { return isDownloadable; }
    public void setDownloadable(Integer isDownloadable) { this.isDownloadable = isDownloadable; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    /**
     * Returns the very object the field holds, not a copy, so changes made to it show in this
     * item.
     */
    public ContentFolderResourceModel getContentFolderResourceModel() { return contentFolderResourceModel; }
    public void setContentFolderResourceModel(ContentFolderResourceModel contentFolderResourceModel) { this.contentFolderResourceModel = contentFolderResourceModel; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public Integer isLockedForStudent() { return isLockedForStudent; }
    public void setLockedForStudent(Integer isLockedForStudent) { this.isLockedForStudent = isLockedForStudent; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public int getTotalAttempts() { return totalAttempts; }
    public void setTotalAttempts(int totalAttempts) { this.totalAttempts = totalAttempts; }
    public int getNumberOfAttemptsRemaining() { return numberOfAttemptsRemaining; }
    public void setNumberOfAttemptsRemaining(int numberOfAttemptsRemaining) { this.numberOfAttemptsRemaining = numberOfAttemptsRemaining; }
    public Float getScoredMarks() { return scoredMarks; }
    public void setScoredMarks(Float scoredMarks) { this.scoredMarks = scoredMarks; }
    public Float getMaxMarks() { return maxMarks; }
    public void setMaxMarks(Float maxMarks) { this.maxMarks = maxMarks; }
    public String getScheduledMessage() { return scheduledMessage; }
    public void setScheduledMessage(String scheduledMessage) { this.scheduledMessage = scheduledMessage; }
    public Integer getTestId() { return testId; }
    public void setTestId(Integer testId) { this.testId = testId; }
    public Integer isTestNative() { return isTestNative; }
    public void setTestNative(Integer isTestNative) { this.isTestNative = isTestNative; }
    public String getCmsAccessToken() { return cmsAccessToken; }
    public void setCmsAccessToken(String cmsAccessToken) { this.cmsAccessToken = cmsAccessToken; }
    public String getTestUrl() { return testUrl; }
    public void setTestUrl(String testUrl) { this.testUrl = testUrl; }

    /**
     * Static nested and Serializable, so it is written along with its parent item; its three
     * counts are boxed Integers.
     */
    public static class ContentFolderResourceModel implements Serializable {
        private Integer videos;
        private Integer files;
        private Integer tests;

        public Integer getVideos() { return videos; }
        public void setVideos(Integer videos) { this.videos = videos; }
        public Integer getFiles() { return files; }
        public void setFiles(Integer files) { this.files = files; }
        public Integer getTests() { return tests; }
        public void setTests(Integer tests) { this.tests = tests; }
    }
}
