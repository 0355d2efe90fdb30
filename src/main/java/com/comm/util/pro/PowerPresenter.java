package com.comm.util.pro;

import com.comm.util.base.BaseView;
import com.comm.util.base.CBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one screen use several presenters: each one given to requestPresenter gets the screen as
 * its view, and all are detached with this one.
 */
public class PowerPresenter extends CBasePresenter<BaseView> {
    private final BaseView view;
    private final List<CBasePresenter> presenters = new ArrayList<>();

    public PowerPresenter(BaseView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public void requestPresenter(CBasePresenter... requested) {
        for (CBasePresenter presenter : requested) {
            presenter.attachView(view);
            presenters.add(presenter);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        for (CBasePresenter presenter : presenters) presenter.detachView();
        presenters.clear();
    }
}
