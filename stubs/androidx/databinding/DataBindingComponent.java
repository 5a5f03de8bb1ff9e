// Stand-in for the interface that the data-binding compiler generates for each app
// (androidx.databinding.DataBindingComponent): the app's binding classes pass it on; the app
// declares no binding adapters that need an instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
