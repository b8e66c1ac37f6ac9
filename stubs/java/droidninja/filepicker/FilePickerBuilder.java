/*
 * Stand-in for Android-FilePicker 2.2.x (com.droidninja:filepicker, a JCenter-era library not served here). Class droidninja.filepicker.FilePickerBuilder, written from the app's caller
 * (PracticeTestQuestionFragment.openDocPicker/openPhotoPicker: instance, setMaxCount,
 * setSelectedFiles, setActivityTheme, addFileSupport, enableDocSupport, enableCameraSupport,
 * sortDocumentsBy, pickFile(Activity), pickPhoto(Activity), all written there under obfuscated
 * names); not copied from the library.
 *
 * Instead of the library's own picker screens it starts the system picker:
 * pickPhoto() sends ACTION_GET_CONTENT for image/* with request code 233, pickFile() sends
 * ACTION_OPEN_DOCUMENT with request code 234 for the MIME types of the added file types (plus the
 * common document types when doc support is on). Both are openable-only and allow several items when
 * the max count is above 1, via activity.startActivityForResult. The system picker answers with the
 * result Intent's data/clipData, not with the "SELECTED_PHOTOS"/"SELECTED_DOCS" extras, so the host
 * has to turn those Uris into that extra before the fragment's onActivityResult reads it.
 *
 * The library exposes the builder as a Kotlin companion property (FilePickerBuilder.instance); a Java
 * class cannot offer that form, so here it is the static getInstance(), a new builder each call.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import droidninja.filepicker.models.sort.SortingTypes;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/** Configures and opens a photo or document picker. */
public class FilePickerBuilder {
    private static final String[] DOC_MIME_TYPES = {
        "application/pdf",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "text/plain",
    };

    private int maxCount = -1;
    private final ArrayList<Uri> selectedFiles = new ArrayList<>();
    private int theme;
    private final Set<String> extraMimeTypes = new LinkedHashSet<>();
    private boolean docSupport = true;
    private boolean cameraSupport = true;
    private SortingTypes sortingType = SortingTypes.NONE;

    public FilePickerBuilder() {
    }

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Files already chosen; kept, as the system picker cannot preselect. */
    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        this.selectedFiles.clear();
        if (selectedFiles != null) {
            this.selectedFiles.addAll(selectedFiles);
        }
        return this;
    }

    /** The picker screen theme; kept, as the system picker has its own. */
    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /** Adds a file type by its extensions, e.g. ("PDF", ["pdf"]). */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        // The title is dropped and each extension becomes a MIME type, unknown ones falling back
        // to application/octet-stream; the library instead filters its own document list by these
        // extensions.
        if (extensions != null) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            for (String extension : extensions) {
                if (extension == null) {
                    continue;
                }
                String clean = extension.startsWith(".") ? extension.substring(1) : extension;
                String mime = map.getMimeTypeFromExtension(clean.toLowerCase(Locale.US));
                if (mime == null && "pdf".equalsIgnoreCase(clean)) {
                    mime = "application/pdf";
                }
                extraMimeTypes.add(mime != null ? mime : "application/octet-stream");
            }
        }
        return this;
    }

    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        // The icon is ignored; the library shows it for this file type in its picker.
        return addFileSupport(title, extensions);
    }

    public FilePickerBuilder enableDocSupport(boolean status) {
        this.docSupport = status;
        return this;
    }

    /** Whether a camera option is offered; kept, as the system picker decides that. */
    public FilePickerBuilder enableCameraSupport(boolean status) {
        this.cameraSupport = status;
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        // Kept only; the system picker orders items itself, where the library sorts its document
        // list by this type.
        this.sortingType = type == null ? SortingTypes.NONE : type;
        return this;
    }

    /** Opens the system image picker with request code 233. */
    public void pickPhoto(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker has no cap, so any max count but 1, including 0 and the default -1,
        // allows any number of items; the library picker stops at the max count.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount != 1);
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }

    /** Opens the system document picker with request code 234. */
    public void pickFile(Activity context) {
        Set<String> mimeTypes = new LinkedHashSet<>(extraMimeTypes);
        if (docSupport) {
            for (String mime : DOC_MIME_TYPES) {
                mimeTypes.add(mime);
            }
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.iterator().next());
        } else {
            intent.setType("*/*");
            if (!mimeTypes.isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount != 1);
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC);
    }
}
