// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding;

/**
 * Marker type for the component handed to bindings. The project declares no binding-adapter
 * instances, so it has no members.
 */
public interface DataBindingComponent {
}
