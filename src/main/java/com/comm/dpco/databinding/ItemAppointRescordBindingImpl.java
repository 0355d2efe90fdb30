/*
 * Binding for one appointment row. The bindings array has six slots: 0 the root, 1 tvAppointDttm,
 * which is the only view with an expression, and 2–5 the image, doctor, state and next views.
 * setBean stores the bean, sets dirty bit 0x1, notifies observers and requests a rebind.
 * executeBindings later reads appointTime and writes it into tvAppointDttm whenever bit 0x1 or the
 * full-refresh bit 0x2 is set.
 */
package com.comm.dpco.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comm.dpco.BR;
import com.comm.dpco.R;

/**
 * Binds bean.appointTime into tvAppointDttm; AppointPageAdapter fills the other views itself.
 */
public class ItemAppointRescordBindingImpl extends ItemAppointRescordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_appoint_dttm is absent because it carries an expression and is located by its binding
        // tag as slot 1.
        sViewsWithIds.put(R.id.tv_appoint_ic_img, 2);
        sViewsWithIds.put(R.id.tv_appoint_doctor, 3);
        sViewsWithIds.put(R.id.tv_state, 4);
        sViewsWithIds.put(R.id.tv_item_next, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemAppointRescordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus five child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAppointRescordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order; swapping an index
        // would hand a view to the wrong field, or fail the cast when an ImageView lands where a
        // TextView is expected.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The binding tags on the root and tvAppointDttm are cleared once the views are found.
        this.tvAppointDttm.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit; because 0x2 & 0x3 is nonzero, the first pass writes
                // the text even before any bean is set, as null.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((com.comm.util.bean.AppointBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.comm.util.bean.AppointBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // OR-ed in under the lock, so a pending full refresh is kept and a concurrent
            // executeBindings either sees the bit or has already run.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of BR.bean, then schedules executeBindings through the superclass.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never ask for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset together under the lock, so a bit set during this pass waits
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses the same bean even if setBean runs
        // meanwhile.
        com.comm.util.bean.AppointBean bean = mBean;
        java.lang.String beanAppointTime = null;

        // 0x3 is the bean bit plus the full-refresh bit; either means the text must be recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no bean, beanAppointTime stays null and the view is given null text.
                if (bean != null) {
                    // read bean.appointTime
                    beanAppointTime = bean.getAppointTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAppointDttm, beanAppointTime);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
