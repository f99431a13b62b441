// Stands in for data binding's runtime (androidx.databinding, not served): the component a binding
// is built with. The project's bindings use no binding adapters, so it declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
