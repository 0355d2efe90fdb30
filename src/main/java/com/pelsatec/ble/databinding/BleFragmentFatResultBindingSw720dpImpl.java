/*
 * Binds the sw720dp variant of the fat-result layout, whose root is a ConstraintLayout. This
 * variant shows body age and body score from the view model's LiveData in rlBodyage and
 * rlBodyscore, and shows "---" while a value is null. mDirtyFlags records what changed: 0x1 means
 * the body-age data changed, 0x2 the body-score data, 0x4 a replaced view model, and 0x8 a full
 * invalidation. executeBindings copies and clears the flags under the lock, then updates only the
 * views whose inputs changed.
 */
package com.pelsatec.ble.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.BR;
import com.pelsatec.ble.R;

public class BleFragmentFatResultBindingSw720dpImpl extends BleFragmentFatResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // rlBodyscore and rlBodyage sit in slots 1 and 2 without an id entry. mapBindings finds
        // them by their binding tags instead, so the 15 slots are the root, those two views, and
        // these 12.
        sViewsWithIds.put(R.id.tv_ble_result, 3);
        sViewsWithIds.put(R.id.dlkgview, 4);
        sViewsWithIds.put(R.id.rl_fat, 5);
        sViewsWithIds.put(R.id.rl_bmr, 6);
        sViewsWithIds.put(R.id.rl_musclevolume, 7);
        sViewsWithIds.put(R.id.rl_protein, 8);
        sViewsWithIds.put(R.id.rl_skeletalmuscle, 9);
        sViewsWithIds.put(R.id.tv_result_wait, 10);
        sViewsWithIds.put(R.id.rl_bmi, 11);
        sViewsWithIds.put(R.id.rl_visceralfat, 12);
        sViewsWithIds.put(R.id.rl_boneVolume, 13);
        sViewsWithIds.put(R.id.rl_waterrate, 14);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BleFragmentFatResultBindingSw720dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BleFragmentFatResultBindingSw720dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes the body-age LiveData and slot 1 the body-score
        // LiveData.
        super(bindingComponent, root, 2
            , (com.android.util.view.DialKgView) bindings[4]
            , (com.android.util.view.BodyDataView) bindings[11]
            , (com.android.util.view.BodyDataView) bindings[6]
            , (com.android.util.view.BodyDataView) bindings[2]
            , (com.android.util.view.BodyDataView) bindings[1]
            , (com.android.util.view.BodyDataView) bindings[13]
            , (com.android.util.view.BodyDataView) bindings[5]
            , (com.android.util.view.BodyDataView) bindings[7]
            , (com.android.util.view.BodyDataView) bindings[8]
            , (com.android.util.view.BodyDataView) bindings[9]
            , (com.android.util.view.BodyDataView) bindings[12]
            , (com.android.util.view.BodyDataView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , null
            , null
            , null
            , null
            , (android.widget.TextView) bindings[10]
            , null
            , null
            , null
            , null
            , null
            , null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Removes the binding tags from the two expression-bound views once mapBindings has found
        // them.
        this.rlBodyage.setTag(null);
        this.rlBodyscore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both the 0xd and the 0xe masks, so a full invalidation rewrites
                // both age and score.
                mDirtyFlags = 0x8L;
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
            setViewModel((com.pelsatec.ble.layer.bfat.ViewModelWeight) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelsatec.ble.layer.bfat.ViewModelWeight ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 also lies in both masks, so a new view model makes both LiveData be read again
            // and observed again.
            mDirtyFlags |= 0x4L;
        }
        // Reports the change of the viewModel property to anything observing this binding, before
        // the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index given to updateLiveDataRegistration in executeBindings: 0
        // for body age, 1 for body score.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBodyAge((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBodyScore((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBodyAge(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBodyAge, int fieldId) {
        // Only a whole-value change, BR._all, marks body age dirty; any other field id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBodyScore(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBodyScore, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelBodyAgeOne = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBodyAge = null;
        java.lang.String viewModelGetBodyAgeValue = null;
        boolean viewModelBodyAgeEmpty = false;
        java.lang.String viewModelGetBodyScoreValue = null;
        java.lang.String viewModelBodyScoreOne = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBodyScore = null;
        boolean viewModelBodyScoreEmpty = false;
        com.pelsatec.ble.layer.bfat.ViewModelWeight viewModel = mViewModel;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xf covers all four input bits, so nothing is read when none of them is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 or 0x4 or 0x8; for example, a change to body score alone sets 0x2, and
            // 0x2 & 0xd is 0, so body age is not read again.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.bodyAge
                        viewModelBodyAge = viewModel.getBodyAge();
                    }
                    // Keeps slot 0 observing whatever LiveData the current view model returns, so
                    // later value changes reach onChangeViewModelBodyAge.
                    updateLiveDataRegistration(0, viewModelBodyAge);


                // A missing view model or LiveData leaves the value null, which then shows as
                // "---".
                if (viewModelBodyAge != null) {
                    // read viewModel.bodyAge.getValue()
                    viewModelGetBodyAgeValue = viewModelBodyAge.getValue();
                }


                // viewModel.bodyAge.getValue() == null
                viewModelBodyAgeEmpty = viewModelGetBodyAgeValue == null;
                // 0x20 and 0x10 only record in the local flags which branch of the null test was
                // taken; the text is picked just below.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelBodyAgeEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // viewModel.bodyAge.getValue() == null ? "---" : viewModel.bodyAge.getValue()
                viewModelBodyAgeOne = ((viewModelBodyAgeEmpty) ? ("---") : (viewModelGetBodyAgeValue));
            }
            // 0xe is 0x2 or 0x4 or 0x8: a body-score change, a new view model, or a full
            // invalidation.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.bodyScore
                        viewModelBodyScore = viewModel.getBodyScore();
                    }
                    // Slot 1 follows the current body-score LiveData, the same way slot 0 follows
                    // body age.
                    updateLiveDataRegistration(1, viewModelBodyScore);


                if (viewModelBodyScore != null) {
                    // read viewModel.bodyScore.getValue()
                    viewModelGetBodyScoreValue = viewModelBodyScore.getValue();
                }


                // viewModel.bodyScore.getValue() == null
                viewModelBodyScoreEmpty = viewModelGetBodyScoreValue == null;
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelBodyScoreEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // viewModel.bodyScore.getValue() == null ? "---" : viewModel.bodyScore.getValue()
                viewModelBodyScoreOne = ((viewModelBodyScoreEmpty) ? ("---") : (viewModelGetBodyScoreValue));
            }
        }
        // The view is written only when its inputs changed; after setViewModel (0x4), both views
        // are written.
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the age text, or "---" while no value is set, to the shared binding adapter.
            com.pelsatec.ble.util.BindingAdapterBleKt.bdFatValue(this.rlBodyage, viewModelBodyAgeOne);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the score text, or "---" while no value is set, to the same adapter.
            com.pelsatec.ble.util.BindingAdapterBleKt.bdFatValue(this.rlBodyscore, viewModelBodyScoreOne);
        }
    }
}
