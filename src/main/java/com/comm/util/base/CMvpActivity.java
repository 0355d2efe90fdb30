package com.comm.util.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Activity with a presenter: the presenter is created and attached inside super.onCreate, so a
 * subclass can use it as soon as super.onCreate returns, and it is detached on destroy.
 */
public abstract class CMvpActivity<P extends CBasePresenter> extends CBaseActivity implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
