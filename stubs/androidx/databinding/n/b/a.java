// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl under the minified name the app uses.
package androidx.databinding.n.b;

/** Minified twin of the adapters library mapper (maps no layouts). */
public class a extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
