/*
 * Binds BankDetails: the constructor fills the activity's annotated view fields from the given
 * root view and routes the save button's click to onClick. unbind later clears every field and the
 * listener. The save button view is kept in a field so that unbind can detach its listener.
 */
package com.obvidor.mandi.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KEditText;

public class BankDetails_ViewBinding<T extends BankDetails> implements Unbinder {
  protected T target;

  private View saveBankView;

  public BankDetails_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // mismatch fails when the screen binds.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", KEditText.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", KEditText.class);
    target.saving = Utils.findRequiredViewAsType(source, R.id.saving, "field 'saving'", RadioButton.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", RadioButton.class);
    target.branch = Utils.findRequiredViewAsType(source, R.id.branch, "field 'branch'", KEditText.class);
    target.ifsc = Utils.findRequiredViewAsType(source, R.id.ifsc, "field 'ifsc'", KEditText.class);
    target.bankAddress = Utils.findRequiredViewAsType(source, R.id.bank_address, "field 'bankAddress'", KEditText.class);
    target.yourAddress = Utils.findRequiredViewAsType(source, R.id.your_address, "field 'yourAddress'", KEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_bank, "method 'onClick'");
    saveBankView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a quick double tap triggers a single save.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.name = null;
    target.accountNumber = null;
    target.saving = null;
    target.current = null;
    target.branch = null;
    target.ifsc = null;
    target.bankAddress = null;
    target.yourAddress = null;

    saveBankView.setOnClickListener(null);
    saveBankView = null;

    this.target = null;
  }
}
