/*
 * Butter Knife binding for DocRemoteListActivity. The constructor finds the tab layout and the
 * view pager inside the given root view and stores them in the activity's fields. unbind clears
 * those fields again.
 */
package com.comm.dpco.activity.remote;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.comm.dpco.R;
import com.google.android.material.tabs.TabLayout;

public class DocRemoteListActivity_ViewBinding implements Unbinder {
  private DocRemoteListActivity target;

  @UiThread
  public DocRemoteListActivity_ViewBinding(DocRemoteListActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocRemoteListActivity_ViewBinding(DocRemoteListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type. The
    // string names the field in that error.
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tab_remote_list, "field 'tbLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_remote, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocRemoteListActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLayout = null;
    target.viewPager = null;
  }
}
