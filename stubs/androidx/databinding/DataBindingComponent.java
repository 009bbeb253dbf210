/*
 * Stand-in for the interface the data-binding compiler generates into each app (no artifact
 * holds it). This app declares no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
