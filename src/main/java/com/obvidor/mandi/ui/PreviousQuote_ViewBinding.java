/*
 * Looks up the toolbar, list and pull-to-refresh views of PreviousQuote and stores them in its
 * fields. Nothing here listens for clicks, so unbind only clears the three fields and the target,
 * and it throws if called again.
 */
package com.obvidor.mandi.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.obvidor.mandi.R;

public class PreviousQuote_ViewBinding<T extends PreviousQuote> implements Unbinder {
  protected T target;

  public PreviousQuote_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.listView = null;
    target.swipeRefresh = null;

    this.target = null;
  }
}
