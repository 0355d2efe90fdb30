/*
 * Copies eight LiveData values from a BodyDataModel into eight TextViews. Changes come in two
 * ways: setVmBodyFragment marks the whole model dirty, and onFieldChange marks a single LiveData
 * dirty when the base class reports a change on one of the eight observed slots. Both paths only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the instance lock. It then re-reads only the model properties whose bits are set,
 * re-registers their LiveData observers and writes the matching TextViews.
 */
package com.pelsatec.ble.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.BR;
import com.pelsatec.ble.R;

public class FragmentBodyDataBindingImpl extends FragmentBodyDataBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing nested to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 16 of the bindings array; those views have ids but get no
        // values. Slots 0 to 8 hold the root and the eight TextViews that executeBindings writes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_check_title, 9);
        sViewsWithIds.put(R.id.rl_sport, 10);
        sViewsWithIds.put(R.id.tv_sport_title, 11);
        sViewsWithIds.put(R.id.tv_seat_title, 12);
        sViewsWithIds.put(R.id.tv_title_steps, 13);
        sViewsWithIds.put(R.id.tv_title_meters, 14);
        sViewsWithIds.put(R.id.tv_title_costs, 15);
        sViewsWithIds.put(R.id.tv_heatrate_now, 16);
    }

    public FragmentBodyDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, slots 0 through 16, which must cover the highest
        // slot put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentBodyDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 local fields match cases 0 to 7 in onFieldChange. Each slot is cast to the type the
        // base constructor expects in that position, so changing a slot number swaps the view a
        // field refers to. For example, slot 8 becomes tvHeart, which executeBindings fills from
        // heatNow.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.android.util.view.RelativeLayoutRate) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag on the root and on each TextView that executeBindings writes, once
        // mapBindings has located them.
        this.clBody.setTag(null);
        this.tvCalorie.setTag(null);
        this.tvCost.setTag(null);
        this.tvHeart.setTag(null);
        this.tvMeter.setTag(null);
        this.tvPortTime.setTag(null);
        this.tvSeatCalorie.setTag(null);
        this.tvSeatTime.setTag(null);
        this.tvTotalStep.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Makes the first executeBindings run every section, because the 0x200 bit is part of
        // every section mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, since 0x200 alone already selects every read and write
                // in executeBindings and other pending bits add nothing.
                mDirtyFlags = 0x200L;
        }
        // Only schedules a rebind; the TextViews change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from onFieldChange, means some TextView still shows an
            // old value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vmBodyFragment id is accepted; any other id returns false and changes nothing.
        // An object that is not a BodyDataModel fails the cast with ClassCastException.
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
        // The model is stored before its flag is set, so the rebind that follows reads the new
        // model.
        this.mVmBodyFragment = VmBodyFragment;
        synchronized(this) {
            // 0x100 is in every section mask (0x301, 0x302 through 0x380), so a new model makes
            // all eight LiveData be re-read, re-registered and written.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of the bindable vmBodyFragment property on this binding itself.
        notifyPropertyChanged(BR.vmBodyFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration: 0
        // steps, 1 activityCosts, 2 activityTime, 3 costs, 4 meters, 5 heatNow, 6 calmCosts, 7
        // calmTime. An unknown slot returns false, so that change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmBodyFragmentSteps((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVmBodyFragmentActivityCosts((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmBodyFragmentActivityTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmBodyFragmentCosts((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeVmBodyFragmentMeters((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeVmBodyFragmentHeatNow((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmBodyFragmentCalmCosts((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeVmBodyFragmentCalmTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentSteps(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmBodyFragmentSteps, int fieldId) {
        // Only the _all field id sets the bit. Bit 0x1 matches only the 0x301 section, so a steps
        // change refreshes tvTotalStep and nothing else; returning true tells the base class the
        // change mattered.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentActivityCosts(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmBodyFragmentActivityCosts, int fieldId) {
        // Bit 0x2 selects only the 0x302 section, so only tvCalorie is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentActivityTime(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentActivityTime, int fieldId) {
        // Bit 0x4 selects only the 0x304 section, which writes tvPortTime.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentCosts(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmBodyFragmentCosts, int fieldId) {
        // Bit 0x8 selects only the 0x308 section, which writes tvCost.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentMeters(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmBodyFragmentMeters, int fieldId) {
        // Bit 0x10 selects only the 0x310 section, which writes tvMeter.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentHeatNow(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentHeatNow, int fieldId) {
        // Bit 0x20 selects only the 0x320 section, which writes tvHeart.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentCalmCosts(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmBodyFragmentCalmCosts, int fieldId) {
        // Bit 0x40 selects only the 0x340 section, which writes tvSeatCalorie.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBodyFragmentCalmTime(androidx.lifecycle.MutableLiveData<java.lang.String> VmBodyFragmentCalmTime, int fieldId) {
        // Bit 0x80 selects only the 0x380 section, which writes tvSeatTime.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use, so a bit set by
        // another thread during this pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmBodyFragmentSteps = null;
        int androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValue = 0;
        java.lang.Integer vmBodyFragmentCalmCostsGetValue = null;
        java.lang.String activityCostsTvCalorieAndroidStringActivityCostVmBodyFragmentActivityCostsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentHeatNow = null;
        java.lang.Integer vmBodyFragmentActivityCostsGetValue = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValueJavaLangStringValueOf = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmBodyFragmentCalmCosts = null;
        // The model field is read once, so every section in this pass uses the same model even if
        // setVmBodyFragment runs meanwhile.
        com.pelsatec.ble.layer.strap.BodyDataModel vmBodyFragment = mVmBodyFragment;
        java.lang.String calmCostsTvSeatCalorieAndroidStringActivityCostVmBodyFragmentCalmCostsGetValue = null;
        java.lang.String vmBodyFragmentHeatNowGetValue = null;
        java.lang.Integer vmBodyFragmentCostsGetValue = null;
        java.lang.Integer vmBodyFragmentMetersGetValue = null;
        java.lang.String vmBodyFragmentCalmTimeGetValue = null;
        java.lang.String vmBodyFragmentHeatNowJavaLangStringValueOf = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValueJavaLangStringValueOf = null;
        java.lang.Integer vmBodyFragmentStepsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmBodyFragmentCosts = null;
        java.lang.String vmBodyFragmentHeatNowAndroidStringHeatNowVmBodyFragmentHeatNowJavaLangStringValueOf = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentActivityTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmBodyFragmentActivityCosts = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBodyFragmentCalmTime = null;
        java.lang.String vmBodyFragmentActivityTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmBodyFragmentMeters = null;
        boolean vmBodyFragmentCostsJavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValue = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValueJavaLangStringValueOf = null;
        java.lang.String vmBodyFragmentCostsJavaLangObjectNullJavaLangStringValueOf = null;
        boolean vmBodyFragmentHeatNowJavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValue = 0;

        // 0x3ff covers bits 0 to 9; if none is set, no property is read, and every write block
        // below is skipped as well.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is the steps bit, the model bit and the invalidateAll bit. After
            // onChangeVmBodyFragmentSteps sets 0x1, only this section and the tvTotalStep write
            // run.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.steps
                        vmBodyFragmentSteps = vmBodyFragment.getSteps();
                    }
                    // Points slot 0 at the current steps LiveData, which is null when there is no
                    // model. This must run whenever the model changes, or changes to a new model's
                    // steps would never reach onFieldChange.
                    updateLiveDataRegistration(0, vmBodyFragmentSteps);


                    // With no model or no value, the Integer stays null. safeUnbox turns it into
                    // 0, so the step count shows "0"; a value of 5400 shows "5400".
                    if (vmBodyFragmentSteps != null) {
                        // read vmBodyFragment.steps.getValue()
                        vmBodyFragmentStepsGetValue = vmBodyFragmentSteps.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.steps.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragmentStepsGetValue);
                    // read String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.steps.getValue()))
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValueJavaLangStringValueOf = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValue);
            }
            // The raw Integer, which may be null, is formatted through the activity_cost string
            // using tvCalorie's resources.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.activityCosts
                        vmBodyFragmentActivityCosts = vmBodyFragment.getActivityCosts();
                    }
                    updateLiveDataRegistration(1, vmBodyFragmentActivityCosts);


                    if (vmBodyFragmentActivityCosts != null) {
                        // read vmBodyFragment.activityCosts.getValue()
                        vmBodyFragmentActivityCostsGetValue = vmBodyFragmentActivityCosts.getValue();
                    }


                    // read @string/activity_cost
                    activityCostsTvCalorieAndroidStringActivityCostVmBodyFragmentActivityCostsGetValue = tvCalorie.getResources().getString(R.string.activity_cost, vmBodyFragmentActivityCostsGetValue);
            }
            // The time text is not converted, so whatever String the LiveData holds, including
            // null, goes straight to tvPortTime.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.activityTime
                        vmBodyFragmentActivityTime = vmBodyFragment.getActivityTime();
                    }
                    updateLiveDataRegistration(2, vmBodyFragmentActivityTime);


                    if (vmBodyFragmentActivityTime != null) {
                        // read vmBodyFragment.activityTime.getValue()
                        vmBodyFragmentActivityTimeGetValue = vmBodyFragmentActivityTime.getValue();
                    }
            }
            // Costs are unboxed like steps, so a missing model or value shows "0" in tvCost.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.costs
                        vmBodyFragmentCosts = vmBodyFragment.getCosts();
                    }
                    updateLiveDataRegistration(3, vmBodyFragmentCosts);


                    if (vmBodyFragmentCosts != null) {
                        // read vmBodyFragment.costs.getValue()
                        vmBodyFragmentCostsGetValue = vmBodyFragmentCosts.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.costs.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragmentCostsGetValue);
                    // read String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.costs.getValue()))
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValueJavaLangStringValueOf = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValue);


                    // read (String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.costs.getValue())) == null)
                    vmBodyFragmentCostsJavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValueJavaLangStringValueOf) == (null);
                if((dirtyFlags & 0x308L) != 0) {
                    if(vmBodyFragmentCostsJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // Meters follow the same path as steps. For example, a value of 1200 becomes "1200"
            // for tvMeter, and a null value becomes "0".
            if ((dirtyFlags & 0x310L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.meters
                        vmBodyFragmentMeters = vmBodyFragment.getMeters();
                    }
                    updateLiveDataRegistration(4, vmBodyFragmentMeters);


                    if (vmBodyFragmentMeters != null) {
                        // read vmBodyFragment.meters.getValue()
                        vmBodyFragmentMetersGetValue = vmBodyFragmentMeters.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.meters.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragmentMetersGetValue);
                    // read String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(vmBodyFragment.meters.getValue()))
                    androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValueJavaLangStringValueOf = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValue);
            }
            // heatNow already holds a String, but it is still passed through String.valueOf before
            // it reaches tvHeart.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.heatNow
                        vmBodyFragmentHeatNow = vmBodyFragment.getHeatNow();
                    }
                    updateLiveDataRegistration(5, vmBodyFragmentHeatNow);


                    if (vmBodyFragmentHeatNow != null) {
                        // read vmBodyFragment.heatNow.getValue()
                        vmBodyFragmentHeatNowGetValue = vmBodyFragmentHeatNow.getValue();
                    }


                    // read String.valueOf(vmBodyFragment.heatNow.getValue())
                    vmBodyFragmentHeatNowJavaLangStringValueOf = java.lang.String.valueOf(vmBodyFragmentHeatNowGetValue);


                    // read (String.valueOf(vmBodyFragment.heatNow.getValue()) == null)
                    vmBodyFragmentHeatNowJavaLangObjectNull = (vmBodyFragmentHeatNowJavaLangStringValueOf) == (null);
                if((dirtyFlags & 0x320L) != 0) {
                    if(vmBodyFragmentHeatNowJavaLangObjectNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            // calmCosts uses the same activity_cost string as activityCosts, but takes the
            // resources from tvSeatCalorie.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.calmCosts
                        vmBodyFragmentCalmCosts = vmBodyFragment.getCalmCosts();
                    }
                    updateLiveDataRegistration(6, vmBodyFragmentCalmCosts);


                    if (vmBodyFragmentCalmCosts != null) {
                        // read vmBodyFragment.calmCosts.getValue()
                        vmBodyFragmentCalmCostsGetValue = vmBodyFragmentCalmCosts.getValue();
                    }


                    // read @string/activity_cost
                    calmCostsTvSeatCalorieAndroidStringActivityCostVmBodyFragmentCalmCostsGetValue = tvSeatCalorie.getResources().getString(R.string.activity_cost, vmBodyFragmentCalmCostsGetValue);
            }
            // calmTime is not converted and goes to tvSeatTime as is.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (vmBodyFragment != null) {
                        // read vmBodyFragment.calmTime
                        vmBodyFragmentCalmTime = vmBodyFragment.getCalmTime();
                    }
                    updateLiveDataRegistration(7, vmBodyFragmentCalmTime);


                    if (vmBodyFragmentCalmTime != null) {
                        // read vmBodyFragment.calmTime.getValue()
                        vmBodyFragmentCalmTimeGetValue = vmBodyFragmentCalmTime.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x308L) != 0) {

            vmBodyFragmentCostsJavaLangObjectNullJavaLangStringValueOf = ((vmBodyFragmentCostsJavaLangObjectNull) ? ("") : (androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentCostsGetValueJavaLangStringValueOf));
        }
        if ((dirtyFlags & 0x320L) != 0) {

            vmBodyFragmentHeatNowAndroidStringHeatNowVmBodyFragmentHeatNowJavaLangStringValueOf = ((vmBodyFragmentHeatNowJavaLangObjectNull) ? ("") : (vmBodyFragmentHeatNowJavaLangStringValueOf));
        }

        // The writes come after all reads and run only for sections whose bits were set, so a
        // single LiveData change touches one TextView. TextViewBindingAdapter.setText also skips
        // the write when the text is unchanged.
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCalorie, activityCostsTvCalorieAndroidStringActivityCostVmBodyFragmentActivityCostsGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCost, vmBodyFragmentCostsJavaLangObjectNullJavaLangStringValueOf);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeart, vmBodyFragmentHeatNowAndroidStringHeatNowVmBodyFragmentHeatNowJavaLangStringValueOf);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeter, androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentMetersGetValueJavaLangStringValueOf);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPortTime, vmBodyFragmentActivityTimeGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSeatCalorie, calmCostsTvSeatCalorieAndroidStringActivityCostVmBodyFragmentCalmCostsGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSeatTime, vmBodyFragmentCalmTimeGetValue);
        }
        // The eight writes are independent of each other, so their order does not matter.
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalStep, androidxDatabindingViewDataBindingSafeUnboxVmBodyFragmentStepsGetValueJavaLangStringValueOf);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vmBodyFragment.steps
        flag 1 (0x2L): vmBodyFragment.activityCosts
        flag 2 (0x4L): vmBodyFragment.activityTime
        flag 3 (0x8L): vmBodyFragment.costs
        flag 4 (0x10L): vmBodyFragment.meters
        flag 5 (0x20L): vmBodyFragment.heatNow
        flag 6 (0x40L): vmBodyFragment.calmCosts
        flag 7 (0x80L): vmBodyFragment.calmTime
        flag 8 (0x100L): vmBodyFragment
        flag 9 (0x200L): invalidateAll
        flag 10 (0x400L): String.valueOf(vmBodyFragment.costs.getValue()) == null ? "" : String.valueOf(vmBodyFragment.costs.getValue())
        flag 11 (0x800L): String.valueOf(vmBodyFragment.costs.getValue()) == null ? "" : String.valueOf(vmBodyFragment.costs.getValue())
        flag 12 (0x1000L): String.valueOf(vmBodyFragment.heatNow.getValue()) == null ? "" : String.valueOf(vmBodyFragment.heatNow.getValue())
        flag 13 (0x2000L): String.valueOf(vmBodyFragment.heatNow.getValue()) == null ? "" : String.valueOf(vmBodyFragment.heatNow.getValue())
    flag mapping end*/
}
