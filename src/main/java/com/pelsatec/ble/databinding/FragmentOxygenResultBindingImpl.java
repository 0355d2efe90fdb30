/*
 * Binds the oxygen result layout, where the only data-bound value is viewModel.nSpo2Str shown on
 * cwvNspo2 through BindingAdapterBleKt.cwvNspo. Setting the view model, a change of the nSpo2Str
 * LiveData or a full invalidate each set a bit in mDirtyFlags (0x2, 0x1, 0x4) and ask for a
 * rebind; executeBindings then takes and clears the bits under the lock, re-registers the LiveData
 * observer and pushes the current string.
 */
package com.pelsatec.ble.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsatec.ble.BR;
import com.pelsatec.ble.R;

/**
 * Binding of the sw720dp oxygen result: viewModel.nSpo2Str goes to cwvNspo2 through the
 * app:setValue adapter; the other views are filled by OxygenResultFragment.
 */
public class FragmentOxygenResultBindingImpl extends FragmentOxygenResultBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry gives a view id its slot in the bindings array; slots 0 and 1 (the root
        // LinearLayout and cwvNspo2) are not listed and are the views whose tags the constructor
        // resets.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_current_time, 2);
        sViewsWithIds.put(R.id.tv_nspo_title, 3);
        sViewsWithIds.put(R.id.tv_nPR_title, 4);
        sViewsWithIds.put(R.id.cwv_nPR, 5);
        sViewsWithIds.put(R.id.tv_fpi_title, 6);
        sViewsWithIds.put(R.id.cwv_fPI, 7);
        sViewsWithIds.put(R.id.tv_proposal_content, 8);
        sViewsWithIds.put(R.id.tv_blu_return, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentOxygenResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentOxygenResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields watched, the nSpo2Str LiveData at local field
        // id 0; the casts pass the views by slot in the order the superclass constructor takes
        // them.
        super(bindingComponent, root, 1
            , (com.pelsatec.ble.view.CircleWidgetView) bindings[7]
            , (com.pelsatec.ble.view.CircleWidgetView) bindings[5]
            , (com.pelsatec.ble.view.CircleWidgetView) bindings[1]
            , (com.comm.util.view.BLTextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cwvNspo2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still passes the 0x7 test in executeBindings, so a full
                // invalidate re-reads the view model and its LiveData.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.pelsatec.ble.layer.oxygen.OxygenModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelsatec.ble.layer.oxygen.OxygenModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marking 0x2 makes the next pass call getNSpo2Str again, so swapping the view model
            // also moves the LiveData observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNSpo2Str((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNSpo2Str(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNSpo2Str, int fieldId) {
        // Only whole-value changes (BR._all) mark the binding dirty; returning true lets the base
        // class schedule the rebind.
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
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during the pass sets new
            // bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelsatec.ble.layer.oxygen.OxygenModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNSpo2Str = null;
        java.lang.String viewModelNSpo2StrGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.nSpo2Str
                    viewModelNSpo2Str = viewModel.getNSpo2Str();
                }
                // Registering null when the view model is absent drops the earlier observer, so a
                // replaced view model stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelNSpo2Str);


                if (viewModelNSpo2Str != null) {
                    // read viewModel.nSpo2Str.getValue()
                    viewModelNSpo2StrGetValue = viewModelNSpo2Str.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.pelsatec.ble.util.BindingAdapterBleKt.cwvNspo(this.cwvNspo2, viewModelNSpo2StrGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nSpo2Str
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
