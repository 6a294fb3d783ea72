/*
 * Resolves data-binding objects for layouts but binds none itself. Both getDataBinder overloads at
 * most reject an untagged root view for a layout listed in TAGGED_LAYOUT_IDS, and otherwise return
 * null. Lookups are left to the two mappers that collectDependencies returns: the library's
 * base-adapter mapper and the app's DataBinderMapperImpl.
 */
package city.drill.app.feature;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import city.drill.app.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * Nothing in this class adds entries, so get returns its default 0 for every layout id and the
     * tag checks below do not throw.
     */
    private static final SparseIntArray TAGGED_LAYOUT_IDS = new SparseIntArray(0);

    public AppDataBinderMapper() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if(TAGGED_LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array returns null before view[0] is read.
        if(view != null && view.length != 0) {
            if(TAGGED_LAYOUT_IDS.get(layoutId) > 0 && view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
