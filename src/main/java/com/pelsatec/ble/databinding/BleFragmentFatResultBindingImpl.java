/*
 * Binds the default variant of the fat-result layout, whose root is a NestedScrollView. The
 * constructor collects 21 id-tagged views into a 22-slot array and hands them to the base class;
 * views this layout lacks are passed as null. No binding expression reads the view model here. So
 * setViewModel only stores it, and executeBindings only clears the dirty flags.
 */
package com.pelsatec.ble.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.BR;
import com.pelsatec.ble.R;

public class BleFragmentFatResultBindingImpl extends BleFragmentFatResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dlkgview, 1);
        sViewsWithIds.put(R.id.tv_bodyscore_title, 2);
        sViewsWithIds.put(R.id.tv_body_score, 3);
        sViewsWithIds.put(R.id.tv_bodyage_title, 4);
        sViewsWithIds.put(R.id.tv_body_age, 5);
        sViewsWithIds.put(R.id.view_h01, 6);
        sViewsWithIds.put(R.id.rl_fat, 7);
        sViewsWithIds.put(R.id.view_v02, 8);
        sViewsWithIds.put(R.id.rl_bmi, 9);
        sViewsWithIds.put(R.id.view_h02, 10);
        sViewsWithIds.put(R.id.rl_bmr, 11);
        sViewsWithIds.put(R.id.rl_visceralfat, 12);
        sViewsWithIds.put(R.id.view_h03, 13);
        sViewsWithIds.put(R.id.rl_musclevolume, 14);
        sViewsWithIds.put(R.id.rl_boneVolume, 15);
        sViewsWithIds.put(R.id.view_h04, 16);
        sViewsWithIds.put(R.id.rl_protein, 17);
        sViewsWithIds.put(R.id.rl_waterrate, 18);
        sViewsWithIds.put(R.id.view_h05, 19);
        sViewsWithIds.put(R.id.rl_skeletalmuscle, 20);
        sViewsWithIds.put(R.id.tv_result_wait, 21);
    }
    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll resets it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public BleFragmentFatResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots hold the root in slot 0 plus the 21 views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private BleFragmentFatResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no LiveData or observable value is watched in this layout.
        super(bindingComponent, root, 0
            , (com.android.util.view.DialKgView) bindings[1]
            , (com.android.util.view.BodyDataView) bindings[9]
            , (com.android.util.view.BodyDataView) bindings[11]
            , null
            , null
            , (com.android.util.view.BodyDataView) bindings[15]
            , (com.android.util.view.BodyDataView) bindings[7]
            , (com.android.util.view.BodyDataView) bindings[14]
            , (com.android.util.view.BodyDataView) bindings[17]
            , (com.android.util.view.BodyDataView) bindings[20]
            , (com.android.util.view.BodyDataView) bindings[12]
            , (com.android.util.view.BodyDataView) bindings[18]
            , null
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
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
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not set.
        if (BR.viewModel == variableId) {
            setViewModel((com.pelsatec.ble.layer.bfat.ViewModelWeight) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelsatec.ble.layer.bfat.ViewModelWeight ViewModel) {
        // No dirty flag is set and no rebind is requested, since nothing in this layout depends on
        // the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, so a pending rebind completes without touching any view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
