/*
 * Butterknife binding that looks up the three required views of a FilterLayout by id and assigns
 * them to its fields; unbind clears them again.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentral.R;

public class FilterLayout_ViewBinding implements Unbinder
{
    private FilterLayout target;

    @UiThread
    public FilterLayout_ViewBinding(FilterLayout target)
    {
        // Without an explicit source, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterLayout_ViewBinding(FilterLayout target, View source)
    {
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong type, and the quoted
        // text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_page_recycler, "field 'recyclerView'", RecyclerView.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clearButton'", TextView.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FilterLayout target = this.target;
        // Unbinding twice throws, since the target is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.clearButton = null;
        target.doneButton = null;
    }
}
