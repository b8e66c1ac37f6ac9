/*
 * Stand-in for Android-FilePicker 2.2.x (com.droidninja:filepicker, a JCenter-era library not served here). Class droidninja.filepicker.FilePickerConst: the request codes and result keys the app's
 * PracticeTestQuestionFragment.onActivityResult reads (233/"SELECTED_PHOTOS",
 * 234/"SELECTED_DOCS"); not copied from the library.
 */
package droidninja.filepicker;

/** Request codes and result extras of the picker. */
public final class FilePickerConst {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
