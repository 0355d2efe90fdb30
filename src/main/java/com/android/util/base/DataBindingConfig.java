package com.android.util.base;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * What a data-binding screen binds: its layout, the view model set as the layout's viewModel
 * variable, and any further variables by BR id.
 */
public class DataBindingConfig {

    private final int layout;
    private final ViewModel stateViewModel;
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindingConfig(int layout, ViewModel stateViewModel) {
        this.layout = layout;
        this.stateViewModel = stateViewModel;
    }

    public int getLayout() {
        return layout;
    }

    public ViewModel getStateViewModel() {
        return stateViewModel;
    }

    public SparseArray<Object> getBindingParams() {
        return bindingParams;
    }

    /** A later value for the same id replaces the earlier one. */
    public DataBindingConfig addBindingParam(int variableId, Object object) {
        bindingParams.put(variableId, object);
        return this;
    }
}
