/*
 * Carries an attachment across Android components as a Parcel. The file name, url, local path,
 * content uri and upload flag are written in one fixed order and read back in the same order, so
 * the Parcel constructor and writeToParcel must change together.
 */
package co.valmera.app.data.model.notices.history;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a notice, test or content item: its server url and name, and, for a file
 * picked on the device, its local path, content uri and whether it has been uploaded (0/1).
 */
public class Attachment implements Parcelable {
    private String fileName;
    private String url;
    private String localPath;
    private Uri pathUri;
    private int isUploaded;

    /**
     * Leaves the strings and the uri null and isUploaded at 0.
     */
    public Attachment() { }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public Uri getPathUri() { return pathUri; }
    public void setPathUri(Uri pathUri) { this.pathUri = pathUri; }
    public int getIsUploaded() { return isUploaded; }
    public void setIsUploaded(int isUploaded) { this.isUploaded = isUploaded; }

    protected Attachment(Parcel in) {
        fileName = in.readString();
        url = in.readString();
        localPath = in.readString();
        // A Uri needs its class loader to be rebuilt. A null pathUri, as for a file known only by
        // its url, comes back null.
        pathUri = in.readParcelable(Uri.class.getClassLoader());
        isUploaded = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeParcelable(pathUri, flags);
        // Written last as a plain int, so the 0/1 flag keeps its exact value after the round trip.
        dest.writeInt(isUploaded);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override public Attachment createFromParcel(Parcel in) { return new Attachment(in); }
        @Override public Attachment[] newArray(int size) { return new Attachment[size]; }
    };
}
