package com.android.util.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.util.R;
import com.comm.util.BR;

/**
 * Data-binding activity: in onCreate the subclass first makes its view models (initViewModel),
 * then names the layout and variables (getDataBindingConfig); the layout is set as content and
 * bound with this activity as lifecycle owner, so LiveData in the layout refreshes the views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ViewDataBinding mBinding;
    private TextView mToolBarTitle;

    protected abstract void initViewModel();

    protected abstract DataBindingConfig getDataBindingConfig();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        DataBindingConfig config = getDataBindingConfig();
        mBinding = DataBindingUtil.setContentView(this, config.getLayout());
        mBinding.setLifecycleOwner(this);
        mBinding.setVariable(BR.viewModel, config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        for (int i = 0; i < params.size(); i++) {
            mBinding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        mToolBarTitle = findViewById(R.id.tv_title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only the layout's own title view shows a title; the up arrow comes with a toolbar.
            if (mToolBarTitle != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            actionBar.setDisplayHomeAsUpEnabled(toolbar != null);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** A null title, or a layout without a title view, leaves the title as it was. */
    public void setToolBarTitle(String title) {
        if (mToolBarTitle != null && title != null) {
            mToolBarTitle.setText(title);
        }
    }

    /** The activity-scoped instance of the view model class. */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
