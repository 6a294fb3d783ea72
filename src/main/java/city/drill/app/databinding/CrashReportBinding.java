/*
 * Abstract binding for the crash report screen whose constructor accepts the app bar and toolbar
 * views but passes only the binding component, root and field count to ViewDataBinding, so neither
 * view is kept. Callers use inflate, which forwards to inflateWithComponent with the library's
 * default component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import city.drill.app.LayoutIds;

public abstract class CrashReportBinding extends ViewDataBinding {

    protected CrashReportBinding(Object bindingComponent, View root, int localFieldsCount
        , AppBarLayout appbar
        , Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldsCount);
    }

    public static CrashReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CrashReportBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {
        // The cast holds only when inflating LayoutIds.crash_report_activity produces a
        // CrashReportBinding subclass; attachToRoot decides whether the new view is added to root.
        return (CrashReportBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.crash_report_activity, root, attachToRoot, bindingComponent);
    }

}
