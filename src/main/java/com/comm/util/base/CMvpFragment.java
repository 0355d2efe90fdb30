package com.comm.util.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment with a presenter, attached in onCreate (before the view is built) and detached in
 * onDestroy. requestData runs once per view, when the view exists and the fragment is shown to the
 * user; in a ViewPager that is when its page is first selected.
 */
public abstract class CMvpFragment<P extends CBasePresenter> extends CBaseFragment implements BaseView {

    protected P mPresenter;

    /** Whether the user sees this fragment (the ViewPager's visible hint). */
    protected boolean isVisible;

    private boolean isViewReady;
    private boolean isDataRequested;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isVisible = getUserVisibleHint();
        isViewReady = true;
        lazyRequest();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyRequest();
    }

    private void lazyRequest() {
        if (isViewReady && isVisible && !isDataRequested) {
            isDataRequested = true;
            requestData();
        }
    }

    /** Loads the fragment's data; called once per view, see the class comment. */
    protected void requestData() {
    }

    @Override
    public void onDestroyView() {
        isViewReady = false;
        isDataRequested = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /** Shows the host activity's loading dialog. */
    @Override
    public void showLoading() {
        if (getActivity() instanceof CBaseActivity) {
            ((CBaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof CBaseActivity) {
            ((CBaseActivity) getActivity()).hideLoading();
        }
    }
}
