// Stand-in for androidx.databinding.DataBindingComponent under the minified name the app uses.
package androidx.databinding;

/** Minified twin of {@link DataBindingComponent}; DataBindingComponent extends it. */
public interface f_2 {
}
