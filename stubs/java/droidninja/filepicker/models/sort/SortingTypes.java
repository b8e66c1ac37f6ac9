/*
 * Stand-in for Android-FilePicker 2.2.x (com.droidninja:filepicker, a JCenter-era library not served here). Enum droidninja.filepicker.models.sort.SortingTypes, written from the app's caller
 * (PracticeTestQuestionFragment: sortDocumentsBy(SortingTypes.NAME), written there as the obfuscated
 * models.a.b_2.NAME); not copied from the library.
 */
package droidninja.filepicker.models.sort;

/** How the document list is sorted. */
public enum SortingTypes {
    NAME, NONE
}
