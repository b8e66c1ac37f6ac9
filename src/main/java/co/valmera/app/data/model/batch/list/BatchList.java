/*
 * Full batch record passed between screens as a Parcelable. A new instance holds zeroes, nulls and
 * false until its setters run. writeToParcel and the Parcel constructor walk the same thirteen
 * fields in the same order, nesting the co-owner settings as their own Parcelable and the
 * selection flag as one byte, so the selection survives being passed along.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A batch as its details screen and the batch pickers read it. Java, as callers use both
 * {@code isSelected} and {@code setIsSelected(...)}.
 */
public class BatchList implements Parcelable {
    private int batchId;
    private String batchCode;
    private String name;
    private String subjects;
    private String courseName;
    private int ownerId;
    private String createdDate;
    private int isActive;
    private int studentsCount;
    private int type;
    private String imageUrl;
    private BatchCoownerSettings coownerSettings;
    /**
     * Selection state for pickers; it is parceled with the rest, so a batch passed on keeps its
     * checked state.
     */
    private boolean isSelected;

    public BatchList() { }

    public int getBatchId() { return batchId; }
    public void setBatchId(int batchId) { this.batchId = batchId; }
    public String getBatchCode() { return batchCode; }
    public void setBatchCode(String batchCode) { this.batchCode = batchCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSubjects() { return subjects; }
    public void setSubjects(String subjects) { this.subjects = subjects; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public int getOwnerId() { return ownerId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    /** AppConstants.YesNo: 1 while the batch runs. */
    public int getIsActive() { return isActive; }
    public void setIsActive(int isActive) { this.isActive = isActive; }
    public int getStudentsCount() { return studentsCount; }
    public void setStudentsCount(int studentsCount) { this.studentsCount = studentsCount; }
    /** 1: a classroom batch, 2: an online batch. */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public BatchCoownerSettings getCoownerSettings() { return coownerSettings; }
    public void setCoownerSettings(BatchCoownerSettings coownerSettings) { this.coownerSettings = coownerSettings; }
    public boolean isSelected() { return isSelected; }
    public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }

    /**
     * Each read must match the write at the same position in writeToParcel; inserting a field on
     * one side only makes every later field read the wrong bytes.
     */
    protected BatchList(Parcel in) {
        batchId = in.readInt();
        batchCode = in.readString();
        name = in.readString();
        subjects = in.readString();
        courseName = in.readString();
        ownerId = in.readInt();
        createdDate = in.readString();
        isActive = in.readInt();
        studentsCount = in.readInt();
        type = in.readInt();
        imageUrl = in.readString();
        // Uses BatchCoownerSettings' class loader so its CREATOR can be found; a null settings
        // object written by writeParcelable comes back null.
        coownerSettings = in.readParcelable(BatchCoownerSettings.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(batchCode);
        dest.writeString(name);
        dest.writeString(subjects);
        dest.writeString(courseName);
        dest.writeInt(ownerId);
        dest.writeString(createdDate);
        dest.writeInt(isActive);
        dest.writeInt(studentsCount);
        dest.writeInt(type);
        dest.writeString(imageUrl);
        // Passes the caller's flags on to the nested settings object.
        dest.writeParcelable(coownerSettings, flags);
        // true is written as 1 and false as 0; e.g. a selected batch writes 1 and reads back as
        // true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Static CREATOR that Android looks up to rebuild BatchList items and typed arrays of them.
     */
    public static final Creator<BatchList> CREATOR = new Creator<BatchList>() {
        @Override public BatchList createFromParcel(Parcel in) { return new BatchList(in); }
        @Override public BatchList[] newArray(int size) { return new BatchList[size]; }
    };
}
