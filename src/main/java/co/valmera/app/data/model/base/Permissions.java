/*
 * Immutable permission entry: the three values are set once by the constructor and only read
 * afterwards.
 */
package co.valmera.app.data.model.base;

/** One permission the app asks for, as the permissions dialog explains it: an icon, a title and why. */
public class Permissions {
    private final int permissionImage;
    private final String permissionTitle;
    private final String permissionText;

    /**
     * permissionImage holds a resource id, not an image; it must be resolved through Android
     * resources before display.
     */
    public Permissions(int permissionImage, String permissionTitle, String permissionText) {
        this.permissionImage = permissionImage;
        this.permissionTitle = permissionTitle;
        this.permissionText = permissionText;
    }

    /** A drawable resource. */
    public int getPermissionImage() {
        return permissionImage;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public String getPermissionText() {
        return permissionText;
    }
}
