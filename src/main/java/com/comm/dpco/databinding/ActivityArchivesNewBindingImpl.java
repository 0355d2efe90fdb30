/*
 * Binds the archive screen's layout to an ArchUiModel and a ClickProxy. The constructor maps the
 * layout's views into a 29-slot array, passes them to the base class, creates eight numbered click
 * callbacks and marks everything dirty. Setters and LiveData change events OR bits into
 * mDirtyFlags and request a rebind. executeBindings then snapshots and clears those bits, reads
 * the patient from viewModel.getPatientInfo() and writes six text views, and on a full
 * invalidation it also attaches the click callbacks. Each click comes back through
 * _internalCallbackOnClick, which turns the callback number into a ClickProxy call; the dirty bits
 * are the shared state, guarded by synchronized(this).
 */
package com.comm.dpco.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comm.dpco.BR;
import com.comm.dpco.R;
import com.comm.dpco.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the eight numbered callbacks built in the
 * constructor can call back into this binding with their source id.
 */
public class ActivityArchivesNewBindingImpl extends ActivityArchivesNewBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression, each with its slot in the bindings
     * array. Slots 0 to 15 hold the root, the RelativeLayout and the fourteen views whose tags are
     * cleared in the constructor, and these entries fill slots 16 to 28.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ic_top, 16);
        sViewsWithIds.put(R.id.tv_phone, 17);
        sViewsWithIds.put(R.id.tv_disease, 18);
        sViewsWithIds.put(R.id.tv_guardian, 19);
        sViewsWithIds.put(R.id.tv_nursing, 20);
        sViewsWithIds.put(R.id.tv_video_call, 21);
        sViewsWithIds.put(R.id.rl_under_show_status, 22);
        sViewsWithIds.put(R.id.tv_service_text, 23);
        sViewsWithIds.put(R.id.view_line_01, 24);
        sViewsWithIds.put(R.id.view_line_02, 25);
        sViewsWithIds.put(R.id.tv_img_title, 26);
        sViewsWithIds.put(R.id.tv_report_icon, 27);
        sViewsWithIds.put(R.id.tv_report_next, 28);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityArchivesNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 is the size of the bindings array, one slot for each index from 0 through 28,
        // which mapBindings fills from the layout tags and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityArchivesNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Only the patientInfo LiveData, registered
        // as field 0 in executeBindings, uses it. Each view argument is taken from its mapped slot
        // and cast to the type the base class expects.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[16]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            );
        // The layout tags served only to locate views during mapBindings, so the tag of each
        // located view is reset to null, and the root then gets the binding's tag through
        // setRootTag.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAppointRecord.setTag(null);
        this.tvBasic.setTag(null);
        this.tvBasics.setTag(null);
        this.tvCheckRecord.setTag(null);
        this.tvCheckResult.setTag(null);
        this.tvDiseases.setTag(null);
        this.tvGuardians.setTag(null);
        this.tvHealthPlans.setTag(null);
        this.tvNursings.setTag(null);
        this.tvPhones.setTag(null);
        this.tvReportRecord.setTag(null);
        this.tvScreenRecord.setTag(null);
        this.tvServices.setTag(null);
        this.tvVideoCalls.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        // Each callback carries a fixed source id that _internalCallbackOnClick switches on. The
        // views receive these callbacks only when flag 0x8 is processed in executeBindings.
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 8);
        mCallback4 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        // Sets flag 0x8, which lies inside both masks that executeBindings tests, so the first
        // pass attaches the listeners and also fills the text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them. Bit 0x8 alone
                // forces a complete pass, because it is part of both the 0x8 test and the 0xd test
                // in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a click-only 0x2 that executeBindings does
            // not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown variable id leaves both fields untouched and returns false. A known id paired
        // with an object of the wrong type fails at the cast.
        if (BR.click == variableId) {
            setClick((com.comm.dpco.activity.archive.ArchivesActivityNew.ClickProxy) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.comm.dpco.activity.archive.info.ArchUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.comm.dpco.activity.archive.ArchivesActivityNew.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 is outside both masks checked in executeBindings, so replacing the proxy
            // rewrites no view. Clicks still reach the new proxy, because _internalCallbackOnClick
            // reads mClick again on every click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.comm.dpco.activity.archive.info.ArchUiModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls within mask 0xd, so the next pass re-reads patientInfo from the new
            // model, moves the LiveData registration to it and rewrites all six text views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field id 0 is the slot that executeBindings passes to
                // updateLiveDataRegistration. No other id is registered, so any other id returns
                // false.
                return onChangeViewModelPatientInfo((androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPatientInfo(androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient> ViewModelPatientInfo, int fieldId) {
        // Only a BR._all notification sets bit 0x1, and returning true reports the change as
        // relevant to this binding. Any other field id is ignored.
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set by a setter or a LiveData
        // change during this pass are kept for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPatientInfoMobileLiveDataIsNull = false;
        boolean viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNull = false;
        androidx.lifecycle.MutableLiveData<com.comm.util.bean.Patient> viewModelPatientInfoLiveData = null;
        com.comm.dpco.activity.archive.ArchivesActivityNew.ClickProxy click = mClick;
        com.comm.util.bean.Patient viewModelPatientInfoValue = null;
        int viewModelPatientInfoNurseCount = 0;
        java.lang.String viewModelPatientInfoRemoteCheckReceiveName = null;
        java.lang.String viewModelPatientInfoMobileStringValueOf = null;
        java.lang.String viewModelPatientInfoMobile = null;
        com.comm.dpco.activity.archive.info.ArchUiModel viewModel = mViewModel;
        java.lang.String viewModelPatientInfoMobileLiveDataIsNullViewModelPatientInfoMobileStringValueOf = null;
        java.lang.String viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNullViewModelPatientInfoRemoteCheckReceiveName1 = null;
        java.lang.String viewModelPatientInfoNurseCountStringValueOf = null;
        java.lang.String viewModelPatientInfoMainIllness = null;
        java.lang.String viewModelPatientInfoEmergencyContact = null;
        java.lang.String viewModelPatientInfoPatientName = null;
        java.lang.String viewModelPatientInfoPatientNameViewModelPatientInfoPatientName = null;
        boolean viewModelPatientInfoPatientNameLiveDataIsNull = false;

        // The mask 0xd equals 0x1 | 0x4 | 0x8. The patient is re-read when the LiveData fired,
        // when the view model changed or when everything was invalidated, but not for a click-only
        // change (0x2).
        if ((dirtyFlags & 0xdL) != 0) {


                // read viewModel.patientInfo
                if (viewModel != null) {
                    viewModelPatientInfoLiveData = viewModel.getPatientInfo();
                }
                // The current LiveData is registered as local field 0 on every pass, so after a
                // view-model swap, change events come from the new LiveData. A null view model
                // passes null here.
                updateLiveDataRegistration(0, viewModelPatientInfoLiveData);


                if ((dirtyFlags & 0xdL) != 0) {



                        // read viewModel.patientInfo.value
                        viewModelPatientInfoValue = (viewModelPatientInfoLiveData != null) ? viewModelPatientInfoLiveData.getValue() : null;


                        // With no patient value, every string stays null and nurseCount stays 0.
                        // In that case tvNursings shows "0", tvPhones, tvVideoCalls and tvBasics
                        // show "", and tvDiseases and tvGuardians receive null.
                        if (viewModelPatientInfoValue != null) {
                            // read viewModel.patientInfo.value.nurseCount
                            viewModelPatientInfoNurseCount = viewModelPatientInfoValue.getNurseCount();
                            // read viewModel.patientInfo.value.mainIllness_
                            viewModelPatientInfoMainIllness = viewModelPatientInfoValue.getMainIllness_();
                            // read viewModel.patientInfo.value.remoteCheckReceiveName
                            viewModelPatientInfoRemoteCheckReceiveName = viewModelPatientInfoValue.getRemoteCheckReceiveName();
                            // read viewModel.patientInfo.value.mobile
                            viewModelPatientInfoMobile = viewModelPatientInfoValue.getMobile();
                            // read viewModel.patientInfo.value.emergencyContact
                            viewModelPatientInfoEmergencyContact = viewModelPatientInfoValue.getEmergencyContact();
                            // read viewModel.patientInfo.value.patientName
                            viewModelPatientInfoPatientName = viewModelPatientInfoValue.getPatientName();
                        }


                        // read "" + viewModel.patientInfo.value.nurseCount
                        viewModelPatientInfoNurseCountStringValueOf = java.lang.String.valueOf(viewModelPatientInfoNurseCount);

                        // read viewModel.patientInfo.mobile == null
                        viewModelPatientInfoMobileLiveDataIsNull = (viewModelPatientInfoMobile) == (null);
                        // read viewModel.patientInfo.remoteCheckReceiveName == null
                        viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNull = (viewModelPatientInfoRemoteCheckReceiveName) == (null);
                        // read "" + viewModel.patientInfo.mobile
                        viewModelPatientInfoMobileStringValueOf = java.lang.String.valueOf(viewModelPatientInfoMobile);
                        // read viewModel.patientInfo.patientName == null
                        viewModelPatientInfoPatientNameLiveDataIsNull = (viewModelPatientInfoPatientName) == (null);
                    // Bits 0x10 through 0x200 are set only in the local copy of the flags. They
                    // record which side of each null check was taken, as the flag mapping at the
                    // end of the class lists.
                    if (
                        ((dirtyFlags & 0xdL) != 0)) {
                            if (viewModelPatientInfoMobileLiveDataIsNull) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                    }
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNull) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModelPatientInfoPatientNameLiveDataIsNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                }
                    // String.valueOf on a null mobile would produce the text "null", so the null
                    // check selects "" instead: a mobile of "555" gives "555", and a null mobile
                    // gives "". remoteCheckReceiveName and patientName follow the same
                    // null-to-empty rule, but mainIllness and emergencyContact do not.
                    if((dirtyFlags & 0xdL) != 0) {
                        // read viewModel.patientInfo.mobile == null ? "" : "" + viewModel.patientInfo.mobile
                        viewModelPatientInfoMobileLiveDataIsNullViewModelPatientInfoMobileStringValueOf = ((viewModelPatientInfoMobileLiveDataIsNull) ? ("") : (viewModelPatientInfoMobileStringValueOf));
                        // read viewModel.patientInfo.remoteCheckReceiveName == null ? "" : viewModel.patientInfo.remoteCheckReceiveName
                        viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNullViewModelPatientInfoRemoteCheckReceiveName1 = ((viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNull) ? ("") : (viewModelPatientInfoRemoteCheckReceiveName));
                        // read viewModel.patientInfo.patientName == null ? "" : viewModel.patientInfo.patientName
                        viewModelPatientInfoPatientNameViewModelPatientInfoPatientName = ((viewModelPatientInfoPatientNameLiveDataIsNull) ? ("") : (viewModelPatientInfoPatientName));
                    }
                }
        }
        // Listeners are attached only on a full invalidation, because the eight callbacks are
        // final fields that never change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.tvAppointRecord.setOnClickListener(mCallback5);
            this.tvBasic.setOnClickListener(mCallback1);
            this.tvCheckRecord.setOnClickListener(mCallback6);
            this.tvCheckResult.setOnClickListener(mCallback2);
            this.tvHealthPlans.setOnClickListener(mCallback3);
            this.tvReportRecord.setOnClickListener(mCallback7);
            this.tvScreenRecord.setOnClickListener(mCallback8);
            this.tvServices.setOnClickListener(mCallback4);
        }
        // The six texts are written together whenever any bit of 0xd is set, even if only one
        // underlying value changed.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBasics, viewModelPatientInfoPatientNameViewModelPatientInfoPatientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiseases, viewModelPatientInfoMainIllness);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGuardians, viewModelPatientInfoEmergencyContact);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNursings, viewModelPatientInfoNurseCountStringValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhones, viewModelPatientInfoMobileLiveDataIsNullViewModelPatientInfoMobileStringValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoCalls, viewModelPatientInfoRemoteCheckReceiveNameLiveDataIsNullViewModelPatientInfoRemoteCheckReceiveName1);
        }
    }
    /**
     * mClick is read once into a local, so the null check and the call use the same proxy even if
     * setClick runs meanwhile. While no proxy is set, every click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // client != null
        boolean clientJavaLangObjectNull = false;
        // client
        com.comm.dpco.activity.archive.ArchivesActivityNew.ClickProxy client = mClick;
        // client != null
        clientJavaLangObjectNull = (client) != (null);


        // Source ids map to views and proxy calls as wired in executeBindings: 1 tvBasic to
        // userInfo, 2 tvCheckResult to illHis, 3 tvHealthPlans to healthPlan, 4 tvServices to
        // service, 5 tvAppointRecord to appointHist, 6 tvCheckRecord to checkRemote, 7
        // tvReportRecord to reportHistory, and 8 tvScreenRecord to checkHis. Any other id does
        // nothing.
        switch(sourceId) {
            case 6: {
                if (clientJavaLangObjectNull) {
                    client.checkRemote();
                }
                break;
            }
            case 2: {
                if (clientJavaLangObjectNull) {
                    client.illHis();
                }
                break;
            }
            case 5: {
                if (clientJavaLangObjectNull) {
                    client.appointHist();
                }
                break;
            }
            case 1: {
                if (clientJavaLangObjectNull) {
                    client.userInfo();
                }
                break;
            }
            case 8: {
                if (clientJavaLangObjectNull) {
                    client.checkHis();
                }
                break;
            }
            case 4: {
                if (clientJavaLangObjectNull) {
                    client.service();
                }
                break;
            }
            case 7: {
                if (clientJavaLangObjectNull) {
                    client.reportHistory();
                }
                break;
            }
            case 3: {
                if (clientJavaLangObjectNull) {
                    client.healthPlan();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.patientInfo
        flag 1 (0x2L): click
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.patientInfo.mobile == null ? "" : "" + viewModel.patientInfo.mobile
        flag 5 (0x20L): viewModel.patientInfo.mobile == null ? "" : "" + viewModel.patientInfo.mobile
        flag 6 (0x40L): viewModel.patientInfo.remoteCheckReceiveName == null ? "" : viewModel.patientInfo.remoteCheckReceiveName
        flag 7 (0x80L): viewModel.patientInfo.remoteCheckReceiveName == null ? "" : viewModel.patientInfo.remoteCheckReceiveName
        flag 8 (0x100L): viewModel.patientInfo.patientName == null ? "" : viewModel.patientInfo.patientName
        flag 9 (0x200L): viewModel.patientInfo.patientName == null ? "" : viewModel.patientInfo.patientName
    flag mapping end*/
}
