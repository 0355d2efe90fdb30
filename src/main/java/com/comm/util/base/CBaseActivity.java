/*
 * Base activity for screens: onCreate shows the layout from setLayoutId, locks the orientation,
 * binds ButterKnife views and wires an optional toolbar and title view into the support action
 * bar. A single ProgressDialog field backs showLoading and hideLoading, and onDestroy dismisses it
 * before unbinding.
 */
package com.comm.util.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.comm.util.R;

/**
 * 功能：BaseActivity ,处理公用逻辑
 */
public abstract class CBaseActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();

    public static final String PARAMS_01 = "PARAMS_01";
    public static final String PARAMS_02 = "PARAMS_02";
    private Unbinder unBinder;
    protected Toolbar mToolbar;
    public TextView mToolBarTitle;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because ButterKnife.bind and the findViewById calls below all
        // look up views inside it.
        setContentView(setLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        unBinder = ButterKnife.bind(this);
        mToolbar = findViewById(R.id.toolbar);
        // A layout without R.id.toolbar keeps whatever action bar the theme supplies, possibly
        // none.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        mToolBarTitle = findViewById(R.id.tv_title);
        ActionBar mActionBar = getSupportActionBar();
        // When a tv_title view is present, the action bar's own title is turned off, so only the
        // custom view shows text.
        if (mToolBarTitle != null) {
            if (mActionBar != null) {
                mActionBar.setDisplayShowTitleEnabled(false);
            }
        }

        if (mActionBar != null) {
            // The up arrow needs both a toolbar and isShowBack() returning true; otherwise it is
            // explicitly disabled.
            if (mToolbar != null && isShowBack()) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                mActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

    }

    /**
     * Read only once, in onCreate, so a subclass must return its choice from the start.
     */
    protected boolean isShowBack() {
        return true;
    }


    public void setToolBarTitle(CharSequence title) {
        if (mToolBarTitle != null) {
            // A null title leaves the previous text in place.
            if (title != null) {
                mToolBarTitle.setText(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // super is still called, so the returned value comes from the parent.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract int setLayoutId();

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so its window is not left attached to the finishing
        // activity.
        hideLoading();
        super.onDestroy();
        unBinder.unbind();

    }


    /**
     * 显示进度条加载
     */
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Each call dismisses any dialog still showing, then creates a new one and stores it in the
     * field.
     */
    private ProgressDialog showProgressDialog() {
        hideLoading();
        progressDialog = new ProgressDialog(this);
        // Only outside touches are blocked; setCancelable is never called, so the back key can
        // still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中");
        progressDialog.show();
        return progressDialog;
    }

}
