/*
 * Binds the user-info screen's patient data to its text views: a view model set through
 * setViewModel or setVariable exposes a LiveData of a patient, and executeBindings reads its
 * address, card number, name, age and sex and writes them into five TextViews, replacing null
 * strings with empty text. Three dirty bits in mDirtyFlags tie the pieces together: 0x1 when the
 * LiveData reports a change, 0x2 when a new view model is set, and 0x4 when everything is
 * invalidated. Each setter or change marks its bit under the object's lock and requests a rebind.
 * executeBindings later takes and clears the bits atomically and refreshes all five views if any
 * of them was set.
 */
package com.comm.dpco.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comm.dpco.BR;
import com.comm.dpco.R;

public class ActivityUserInfosBindingImpl extends ActivityUserInfosBinding  {

    /**
     * sIncludes is null because the layout includes no other binding layouts; sViewsWithIds maps
     * view ids to slots in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 12 hold views found only by id, while slots 0 to 5 are the root and the five
        // bound text views, giving the thirteen slots passed to mapBindings.
        sViewsWithIds.put(R.id.ic_top, 6);
        sViewsWithIds.put(R.id.tv_user_name, 7);
        sViewsWithIds.put(R.id.tv_idcard, 8);
        sViewsWithIds.put(R.id.tv_age, 9);
        sViewsWithIds.put(R.id.tv_sex, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
        sViewsWithIds.put(R.id.tv_address_details, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityUserInfosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns the 13-element array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        // The 1 is the number of observable local fields, the single slot that executeBindings
        // registers the patient LiveData in.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[1]
                );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The binding tags on the root and the five bound text views were only needed by
        // mapBindings to locate them; clearing them frees the tag for other uses, and the views
        // found by id are left alone.
        this.mboundView0.setTag(null);
        this.tvAddressText.setTag(null);
        this.tvAgeText.setTag(null);
        this.tvIdcardNumber.setTag(null);
        this.tvSexText.setTag(null);
        this.tvUserNameText.setTag(null);
        // setRootTag links the root view to this binding so it can be looked up from the view
        // later, and invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 0x4, which still falls inside
     * the 0x7 mask that executeBindings tests and so refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set; the constructor overwrites the initial all-ones
     * value with 0x4, so a new binding stays pending until its first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the variable by its BR id. Only BR.viewModel is accepted, and a false
     * return tells the caller that this layout does not use the id; a value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.comm.dpco.activity.archive.info.UserInfoModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.comm.dpco.activity.archive.info.UserInfoModel ViewModel) {
        // The field is written before bit 0x2 is set, so the rebind that follows reads the new
        // model; notifyPropertyChanged lets listeners on this binding see the viewModel change.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId 0 is the slot that updateLiveDataRegistration(0, ...) registers the patient
     * LiveData under, and any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPatientInfo((androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with BR._all as the fieldId, so only that id sets bit 0x1; returning
     * true tells the base class to request a rebind.
     */
    private boolean onChangeViewModelPatientInfo(androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient> ViewModelPatientInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change arriving while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingEmptyString = "";
        com.comm.dpco.activity.archive.info.UserInfoModel viewModel = mViewModel;
        java.lang.String viewModelPatientInfoCardNo = null;
        boolean viewModelPatientInfoAddressNull = false;
        boolean viewModelPatientInfoCardNoNull = false;
        int viewModelPatientInfoAge = 0;
        androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient> viewModelPatientInfo = null;
        java.lang.String viewModelPatientInfoAddressAndroidxDatabindingEmptyStringViewModelPatientInfoAddress = null;
        java.lang.String viewModelPatientInfoPatientName = null;
        boolean viewModelPatientInfoSex_Null = false;
        java.lang.String viewModelPatientInfoCardNoAndroidxDatabindingEmptyStringViewModelPatientInfoCardNo = null;
        com.comm.util.bean.Patient viewModelPatientInfoValue = null;
        java.lang.String viewModelPatientInfoSex_ = null;
        boolean viewModelPatientInfoPatientNameNull = false;
        java.lang.String viewModelPatientInfoSex_AndroidxDatabindingEmptyStringViewModelPatientInfoSex_ = null;
        java.lang.String viewModelPatientInfoPatientNameAndroidxDatabindingEmptyStringViewModelPatientInfoPatientName = null;
        java.lang.String viewModelPatientInfoAddress = null;
        java.lang.String viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge = null;

        // Any of bits 0x1, 0x2 or 0x4 forces the whole chain to be read again, because all five
        // texts come from the same LiveData value.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.patientInfo
                    viewModelPatientInfo = viewModel.getPatientInfo();
                }
                // Registering on every pass, even with null, replaces whatever slot 0 observed
                // before, so swapping view models moves the observation to the new model's
                // LiveData.
                updateLiveDataRegistration(0, viewModelPatientInfo);


                // With no view model, no LiveData or no current patient, every string stays null
                // and age stays 0.
                if (viewModelPatientInfo != null) {
                    // read viewModel.patientInfo.getValue()
                    viewModelPatientInfoValue = viewModelPatientInfo.getValue();
                }


                if (viewModelPatientInfoValue != null) {
                    // read viewModel.patientInfo.getValue().getAddress()
                    viewModelPatientInfoAddress = viewModelPatientInfoValue.getAddress();
                    // read viewModel.patientInfo.getValue().getCardNo()
                    viewModelPatientInfoCardNo = viewModelPatientInfoValue.getCardNo();
                    // read viewModel.patientInfo.getValue().getPatientName()
                    viewModelPatientInfoPatientName = viewModelPatientInfoValue.getPatientName();
                    // read viewModel.patientInfo.getValue().getAge()
                    viewModelPatientInfoAge = viewModelPatientInfoValue.getAge();
                    // read viewModel.patientInfo.getValue().getSex_()
                    viewModelPatientInfoSex_ = viewModelPatientInfoValue.getSex_();
                }


                // read viewModel.patientInfo.getValue().getAddress() == null
            viewModelPatientInfoAddressNull = (viewModelPatientInfoAddress) == (null);
                // read viewModel.patientInfo.getValue().getCardNo() == null
            viewModelPatientInfoCardNoNull = (viewModelPatientInfoCardNo) == (null);
                // read viewModel.patientInfo.getValue().getPatientName() == null
            viewModelPatientInfoPatientNameNull = (viewModelPatientInfoPatientName) == (null);
                // read String.valueOf(viewModel.patientInfo.getValue().getAge())
            viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge = java.lang.String.valueOf(viewModelPatientInfoAge);
                // read viewModel.patientInfo.getValue().getSex_() == null
            viewModelPatientInfoSex_Null = (viewModelPatientInfoSex_) == (null);
                // These blocks record the outcome of each null check as extra bits, 0x8 through
                // 0x1000, in the local dirtyFlags copy only, leaving mDirtyFlags untouched.
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelPatientInfoAddressNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelPatientInfoCardNoNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelPatientInfoPatientNameNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelPatientInfoSex_Null) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    // String.valueOf on an int never returns null, so this check always takes the
                    // 0x200 branch.
                    if(viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge == null) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read viewModel.patientInfo.getValue().getAddress() == null ? "" : viewModel.patientInfo.getValue().getAddress()
            viewModelPatientInfoAddressAndroidxDatabindingEmptyStringViewModelPatientInfoAddress = ((viewModelPatientInfoAddressNull) ? (androidxDatabindingEmptyString) : (viewModelPatientInfoAddress));
                // read viewModel.patientInfo.getValue().getCardNo() == null ? "" : viewModel.patientInfo.getValue().getCardNo()
            viewModelPatientInfoCardNoAndroidxDatabindingEmptyStringViewModelPatientInfoCardNo = ((viewModelPatientInfoCardNoNull) ? (androidxDatabindingEmptyString) : (viewModelPatientInfoCardNo));
                // read viewModel.patientInfo.getValue().getSex_() == null ? "" : viewModel.patientInfo.getValue().getSex_()
            viewModelPatientInfoSex_AndroidxDatabindingEmptyStringViewModelPatientInfoSex_ = ((viewModelPatientInfoSex_Null) ? (androidxDatabindingEmptyString) : (viewModelPatientInfoSex_));
                // read String.valueOf(viewModel.patientInfo.getValue().getAge()) == null ? "" : String.valueOf(viewModel.patientInfo.getValue().getAge())
            viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge = ((viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge == null) ? (androidxDatabindingEmptyString) : (viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge));
                // read viewModel.patientInfo.getValue().getPatientName() == null ? "" : viewModel.patientInfo.getValue().getPatientName()
            viewModelPatientInfoPatientNameAndroidxDatabindingEmptyStringViewModelPatientInfoPatientName = ((viewModelPatientInfoPatientNameNull) ? (androidxDatabindingEmptyString) : (viewModelPatientInfoPatientName));
        }

        // A null address, card number, name or sex shows as empty text, while age always shows a
        // number; for example, with no patient loaded the age view reads "0".
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressText, viewModelPatientInfoAddressAndroidxDatabindingEmptyStringViewModelPatientInfoAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgeText, viewModelPatientInfoAgeAndroidxDatabindingEmptyStringStringValueOfViewModelPatientInfoAge);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdcardNumber, viewModelPatientInfoCardNoAndroidxDatabindingEmptyStringViewModelPatientInfoCardNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSexText, viewModelPatientInfoSex_AndroidxDatabindingEmptyStringViewModelPatientInfoSex_);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserNameText, viewModelPatientInfoPatientNameAndroidxDatabindingEmptyStringViewModelPatientInfoPatientName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
