/*
 * Fills AgeFragment's year and month fields from the layout and attaches debounced click
 * listeners. Both fields go to onClick(View), which receives the tapped view, while Next calls the
 * no-argument onClick(). clickViews records all three views so unbind can detach them.
 */
package com.obvidor.mandi.ui.wizard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KTextView;

/**
 * Binds AgeFragment's year and month to onClick(View), which opens their dialogs, and Next to
 * onClick().
 */
public class AgeFragment_ViewBinding<T extends AgeFragment> implements Unbinder {
  protected T target;

  private View[] clickViews;

  public AgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup yields the view that becomes both the field and a click source.
    view = Utils.findRequiredView(source, R.id.year, "field 'year' and method 'onClick'");
    target.year = Utils.castView(view, R.id.year, "field 'year'", KTextView.class);
    view = Utils.findRequiredView(source, R.id.month, "field 'month' and method 'onClick'");
    target.month = Utils.castView(view, R.id.month, "field 'month'", KTextView.class);
    for (View field : new View[]{target.year, target.month}) {
      field.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // view now holds Next; no field keeps it, so the local is what later puts it into clickViews.
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Built after every listener is set, in the order year, month, next; unbind walks it to clear
    // each listener.
    clickViews = new View[]{target.year, target.month, view};
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.year = null;
    target.month = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
