// Stand-in for the unserved AndroidX data-binding runtime (androidx.viewbinding), written from the
// project's callers.
package androidx.viewbinding;

import android.view.View;

/** A binding object that owns a view tree; getRoot returns the top of that tree. */
public interface ViewBinding {
    View getRoot();
}
