/*
 * Lets subclasses make their view models before any view exists. In onCreateView it binds the
 * config's view model to viewModel and then sets each extra BR variable. The binding observes
 * LiveData only while the view lives, because its lifecycle owner is the view's. onDestroyView
 * unbinds it and sets mBinding to null, so mBinding can be used only between onCreateView and
 * onDestroyView.
 */
package com.android.util.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.comm.util.BR;

/**
 * Data-binding fragment: initViewModel runs in onCreate; onCreateView inflates and binds the
 * layout of getDataBindingConfig with the view's lifecycle as owner. A subclass that returns a
 * null config inflates its view itself.
 */
public abstract class BaseFragment extends Fragment {

    protected ViewDataBinding mBinding;

    protected abstract void initViewModel();

    @Nullable
    protected abstract DataBindingConfig getDataBindingConfig();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DataBindingConfig config = getDataBindingConfig();
        if (config == null) {
            // The default Fragment implementation, which returns null unless a layout id was
            // passed to the constructor.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, config.getLayout(), container, false);
        // The view lifecycle owner is available from onCreateView onwards, and it ends before the
        // fragment does when the fragment only loses its view.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setVariable(BR.viewModel, config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        for (int i = 0; i < params.size(); i++) {
            // Extras are set after viewModel, so an extra that uses the viewModel BR id replaces
            // it.
            mBinding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            // unbind detaches the binding from its observables so nothing keeps the destroyed
            // views.
            mBinding.unbind();
            mBinding = null;
        }
    }
}
