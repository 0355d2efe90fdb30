/*
 * Binding for the appointment record layout. The static table puts the header and list ids in
 * slots 1 and 2 of the bindings array, with slot 0 the root LinearLayout. The constructor maps the
 * views, hands them to the superclass, tags the root and marks everything dirty. viewModel and
 * adapter are only stored: their setters set no dirty bit and executeBindings merely clears the
 * flags, so setting them changes nothing on screen.
 */
package com.comm.dpco.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comm.dpco.BR;
import com.comm.dpco.R;

/**
 * The layout binds no expressions: viewModel and adapter are only stored, and AppointActivity sets
 * the list's adapter itself.
 */
public class ActivityAppointRecordBindingImpl extends ActivityAppointRecordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapping has no nested bindings to build.
        sIncludes = null;
        // Views with ids but no expressions get fixed slots here, so the header is found as slot 1
        // and the list as slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ic_top, 1);
        sViewsWithIds.put(R.id.recycle_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityAppointRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: root, header and list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityAppointRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to find the root while mapping, leaving the view's tag
        // free.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4, the full-refresh flag, is set; the viewModel bit 0x1 and the
                // adapter bit 0x2 stay clear.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, and only executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the BR ids of the two declared variables; any other id returns false so the
        // caller knows this layout lacks it.
        if (BR.viewModel == variableId) {
            setViewModel((com.comm.dpco.activity.archive.appoint.UiViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.comm.dpco.activity.archive.appoint.AppointPageAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.comm.dpco.activity.archive.appoint.UiViewModel ViewModel) {
        // Unlike a bound variable, this sets no dirty bit and sends no notification, so no rebind
        // follows.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setAdapter(@Nullable com.comm.dpco.activity.archive.appoint.AppointPageAdapter Adapter) {
        this.mAdapter = Adapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset under the lock, which is all this pass does since no view
        // depends on them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
