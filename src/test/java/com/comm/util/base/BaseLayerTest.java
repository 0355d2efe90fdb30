package com.comm.util.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.comm.util.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLayerTest {

    public static class NamePresenter extends CBasePresenter<BaseView> {
    }

    public static class NameActivity extends CMvpActivity<NamePresenter> {
        NamePresenter presenterSeenInOnCreate;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            presenterSeenInOnCreate = mPresenter;
        }

        @Override
        protected int setLayoutId() {
            return R.layout.activity_user_infos;
        }

        @Override
        protected NamePresenter createPresenter() {
            return new NamePresenter();
        }
    }

    /** A binding in the generated form: slot 0 the root, the name TextView tagged binding_1. */
    static class NameBindingImpl extends ViewDataBinding {
        final TextView tvName;
        MutableLiveData<String> mName;
        private long mDirtyFlags = -1L;

        NameBindingImpl(View root) {
            this(root, mapBindings(null, root, 2, null, null));
        }

        private NameBindingImpl(View root, Object[] bindings) {
            super(null, root, 1);
            tvName = (TextView) bindings[1];
            setRootTag(root);
            invalidateAll();
        }

        void setName(MutableLiveData<String> name) {
            mName = name;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 0x4L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0;
            }
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0;
            }
            updateLiveDataRegistration(0, mName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvName,
                    mName == null ? null : mName.getValue());
        }
    }

    @Test
    public void mvpActivityAttachesPresenterInOnCreateAndDetachesOnDestroy() {
        ActivityController<NameActivity> controller = Robolectric.buildActivity(NameActivity.class).setup();
        NameActivity activity = controller.get();
        NamePresenter presenter = activity.mPresenter;
        assertSame(presenter, activity.presenterSeenInOnCreate);
        assertSame(activity, presenter.mvpView);
        Disposable request = Disposables.empty();
        presenter.mRxManager.register(request);

        controller.pause().stop().destroy();

        assertNull(presenter.mvpView);
        assertTrue(request.isDisposed());
    }

    @Test
    public void bindingMapsTaggedViewsAndFollowsLiveData() {
        ActivityController<NameActivity> controller = Robolectric.buildActivity(NameActivity.class).setup();
        View root = LayoutInflater.from(controller.get()).inflate(R.layout.activity_user_infos, null);
        NameBindingImpl binding = new NameBindingImpl(root);
        assertSame(root.findViewById(R.id.tv_user_name_text), binding.tvName);

        MutableLiveData<String> name = new MutableLiveData<>("Li Lei");
        binding.setLifecycleOwner(controller.get());
        binding.setName(name);
        binding.executePendingBindings();
        assertEquals("Li Lei", binding.tvName.getText().toString());
        assertFalse(binding.hasPendingBindings());

        name.setValue("Han Meimei");
        ShadowLooper.idleMainLooper();
        assertEquals("Han Meimei", binding.tvName.getText().toString());
    }
}
