/*
 * Finds the layout's views once through mapBindings and passes them to the base binding. It also
 * keeps the root LinearLayout and a FrameLayout for itself. The layout has no variables or
 * observed fields, so the only state is a dirty flag guarded by synchronized blocks. invalidateAll
 * sets the flag and asks for a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.uem.mdmcore.R;

public class FragmentEnrollmentTemplatesSelectionBindingImpl extends FragmentEnrollmentTemplatesSelectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1 are not listed and
        // hold the two containers kept below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emptyViewActions, 2);
        sViewsWithIds.put(R.id.bottomSheetController, 3);
        sViewsWithIds.put(R.id.actionsTitleTv, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.applyBtn, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public FragmentEnrollmentTemplatesSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array size, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEnrollmentTemplatesSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The included layout's root sits in slot 2 and is wrapped with LayoutEmptyBinding.bind
        // only when it was found; otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.view.View) bindings[3]
            , bindings[2] != null ? LayoutEmptyBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding as the root view's tag, so a later bind on the same view can find
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit is enough to mark a rebind as needed, because no variables need
                // separate bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and the result is true for whatever id is passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
