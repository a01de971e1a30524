/*
 * Wires a Banks screen to its layout. The constructor looks up each required view by id, stores it
 * in the target's fields and installs click listeners; a lookup throws if the view is missing or
 * of the wrong type. unbind reverses this and can run only once.
 */
package com.obvidor.mandi.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.obvidor.mandi.R;

/**
 * Binds Banks' views; the fab goes to onFabClick and the add-bank button, found by its raw id,
 * to onClick.
 */
public class Banks_ViewBinding<T extends Banks> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the fab's listener after target.fab is cleared.
   */
  private View fabView;

  /**
   * The add-bank view, kept only to detach its listener in unbind; the target has no field for it.
   */
  private View view2131493036;

  public Banks_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", PullRefreshLayout.class);
    // One lookup serves both the field and the click method, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // DebouncingOnClickListener ignores a rapid second click, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.addBankLayout = Utils.findRequiredViewAsType(source, R.id.add_bank_layout, "field 'addBankLayout'", RelativeLayout.class);
    target.saveBank = Utils.findRequiredViewAsType(source, R.id.save_bank, "field 'saveBank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_bank, "method 'onClick'");
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.swipeRefresh = null;
    target.fab = null;
    target.listView = null;
    target.addBankLayout = null;
    target.saveBank = null;

    // Removing the listeners drops the views' references back to the target, which each anonymous
    // listener holds.
    fabView.setOnClickListener(null);
    fabView = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;

    this.target = null;
  }
}
