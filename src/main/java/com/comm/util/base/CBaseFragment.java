package com.comm.util.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: inflates setLayoutId(), binds the ButterKnife fields and hands the view to
 * initView; the binding is released in onDestroyView.
 */
public abstract class CBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected View rootView;
    private Unbinder unBinder;

    protected abstract int setLayoutId();

    /**
     * Called once the view is inflated and bound. Subclasses that set up in onViewCreated or
     * onActivityCreated need not override it.
     */
    protected void initView(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayoutId(), container, false);
        unBinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
    }
}
