/*
 * Connects a BodyDataModel to the sleep layout by watching three of its LiveData strings: sleep
 * quality, sp data and sleep time. Their values are copied into tvQuality, tvSleepTime and the
 * ViewBodySleep widget. A change only sets bits in mDirtyFlags under the object lock and requests
 * a rebind. executeBindings later takes and clears those bits and updates just the views whose
 * bits are set. Each LiveData is registered under local field id 0, 1 or 2, matching the
 * onFieldChange switch and bits 0x1, 0x2 and 0x4, while bit 0x8 marks a new model and 0x10 marks
 * everything.
 */
package com.pelsatec.ble.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.BR;
import com.pelsatec.ble.R;

public class FragmentSleepBindingImpl extends FragmentSleepBinding {

    /**
     * There are no included sub-layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 17 of the bindings array. Slots 0 to 3 hold the root and the
        // three views driven by expressions, which mapBindings locates without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_sleep_title, 4);
        sViewsWithIds.put(R.id.rl_title, 5);
        sViewsWithIds.put(R.id.view_dark, 6);
        sViewsWithIds.put(R.id.tv_pale_dark, 7);
        sViewsWithIds.put(R.id.view_pale, 8);
        sViewsWithIds.put(R.id.tv_pale_title, 9);
        sViewsWithIds.put(R.id.view_wake, 10);
        sViewsWithIds.put(R.id.tv_wake_title, 11);
        sViewsWithIds.put(R.id.view_no_result, 12);
        sViewsWithIds.put(R.id.tv_result_no, 13);
        sViewsWithIds.put(R.id.tv_sleep_rate, 14);
        sViewsWithIds.put(R.id.tv_sp_time_title, 15);
        sViewsWithIds.put(R.id.view_v_01, 16);
        sViewsWithIds.put(R.id.tv_sp_quality, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSleepBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the number of slots, 0 to 17, that mapBindings fills and the private constructor
        // then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSleepBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields, matching ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange. Each cast reads the slot assigned to that
        // view, in the superclass parameter order.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (com.android.util.view.ViewBodySleep) bindings[1]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags on the root and the three bound views are cleared once the views are captured.
        this.mboundView0.setTag(null);
        this.tvQuality.setTag(null);
        this.tvSleepTime.setTag(null);
        this.viewBodySleep.setTag(null);
        // Stores this binding on the root, so a later bind call on the same view can find it.
        setRootTag(root);
        // Sets only the 0x10 bit, which every view mask includes. The first executeBindings
        // therefore writes all three views, using null text and an empty string while no model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses assignment rather than OR because 0x10 already covers every field. It also
                // drops the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, meaning some change has not yet reached the
            // views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.vmBodyFragment is recognised. Any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.vmBodyFragment == variableId) {
            setVmBodyFragment((com.pelsatec.ble.layer.strap.BodyDataModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVmBodyFragment(@Nullable com.pelsatec.ble.layer.strap.BodyDataModel VmBodyFragment) {
        this.mVmBodyFragment = VmBodyFragment;
        synchronized(this) {
            // 0x8 is part of all three view masks, 0x19, 0x1a and 0x1c. A new model therefore
            // refreshes every view and re-registers all three LiveData observers.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's own vmBodyFragment property before the rebind
        // request.
        notifyPropertyChanged(BR.vmBodyFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the first argument of the updateLiveDataRegistration calls in
        // executeBindings. An unknown id returns false, so nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeVmBodyFragmentSleepQuality((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmBodyFragmentSpData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmBodyFragmentSleepTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentSleepQuality(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentSleepQuality, int fieldId) {
        // Only a whole-value change (BR._all) sets the bit and returns true, which asks for a
        // rebind; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentSpData(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentSpData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentSleepTime(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentSleepTime, int fieldId) {
        // A new sleepTime value sets 0x4. Of the masks 0x19, 0x1a and 0x1c only 0x1c contains it,
        // so the next pass updates tvSleepTime alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive while this pass runs
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentSleepQuality = null;
        java.lang.String vmBodyFragmentSpDataGetValue = null;
        java.lang.String vmBodyFragmentSleepQualityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentSpData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentSleepTime = null;
        java.lang.String spDataGetValueOrEmpty = null;
        com.pelsatec.ble.layer.strap.BodyDataModel vmBodyFragment = mVmBodyFragment;
        java.lang.String vmBodyFragmentSleepTimeGetValue = null;
        boolean spDataGetValueNull = false;

        // 0x1f is the union of the three field masks, so all reads are skipped when none of them
        // is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1, so a full invalidation, a new model or a sleepQuality
            // change all lead here.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.sleepQuality
                        vmBodyFragmentSleepQuality = vmBodyFragment.getSleepQuality();
                    }
                    // Moves observer slot 0 to the current model's LiveData, or to null when there
                    // is no model, so the old model's changes stop arriving.
                    updateLiveDataRegistration(0, vmBodyFragmentSleepQuality);


                    if (vmBodyFragmentSleepQuality != null) {
                        // read vmBodyFragment.sleepQuality.getValue()
                        vmBodyFragmentSleepQualityGetValue = vmBodyFragmentSleepQuality.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.spData
                        vmBodyFragmentSpData = vmBodyFragment.getSpData();
                    }
                    updateLiveDataRegistration(1, vmBodyFragmentSpData);


                    if (vmBodyFragmentSpData != null) {
                        // read vmBodyFragment.spData.getValue()
                        vmBodyFragmentSpDataGetValue = vmBodyFragmentSpData.getValue();
                    }

                    // A missing model, a missing LiveData and an unset value all make this true.
                    spDataGetValueNull = (vmBodyFragmentSpDataGetValue) == (null);
                // Records in the local flags which branch of the null check applied: 0x40 for
                // null, 0x20 for a value.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(spDataGetValueNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read spData.getValue() == null ? "" : spData.getValue()
                    spDataGetValueOrEmpty = spDataGetValueNull ? "" : vmBodyFragmentSpDataGetValue;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.sleepTime
                        vmBodyFragmentSleepTime = vmBodyFragment.getSleepTime();
                    }
                    updateLiveDataRegistration(2, vmBodyFragmentSleepTime);


                    if (vmBodyFragmentSleepTime != null) {
                        // read vmBodyFragment.sleepTime.getValue()
                        vmBodyFragmentSleepTimeGetValue = vmBodyFragmentSleepTime.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs only after all reads are done. The text is null when the model, its LiveData or
            // its value is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuality, vmBodyFragmentSleepQualityGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSleepTime, vmBodyFragmentSleepTimeGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The widget gets "" in place of null, so it receives an empty string when there is no
            // model or no value.
            com.pelsatec.ble.util.BindingAdapterBleKt.sleepSetData(this.viewBodySleep, spDataGetValueOrEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vmBodyFragment.sleepQuality
        flag 1 (0x2L): vmBodyFragment.spData
        flag 2 (0x4L): vmBodyFragment.sleepTime
        flag 3 (0x8L): vmBodyFragment
        flag 4 (0x10L): null
        flag 5 (0x20L): spData.getValue() == null ? "" : spData.getValue()
        flag 6 (0x40L): spData.getValue() == null ? "" : spData.getValue()
    flag mapping end*/
}
