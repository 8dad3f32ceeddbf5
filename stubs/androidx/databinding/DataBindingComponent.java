// Stand-in for the androidx data-binding runtime: the component type that bindings pass on.
package androidx.databinding;

/** Holds instance binding adapters; the project's layouts use none. */
public interface DataBindingComponent {
}
