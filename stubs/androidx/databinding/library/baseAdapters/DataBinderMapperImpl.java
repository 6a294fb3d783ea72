// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (databinding-adapters): maps no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/** The adapters library has no layouts of its own, so every lookup misses. */
public class DataBinderMapperImpl extends DataBinderMapper {
}
