/*
 * Binds Location's place field and sends clicks on the next button to onNextClick. nextView is
 * held only so unbind can remove that listener, after which the binding is spent and a second
 * unbind throws.
 */
package com.obvidor.mandi.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KEditText;

public class Location_ViewBinding<T extends Location> implements Unbinder {
  protected T target;

  private View nextView;

  public Location_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks location_name or it is not a KEditText, so a layout change fails
    // when the screen is created, not when Next is pressed.
    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", KEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next, "method 'onNextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locationName = null;

    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
