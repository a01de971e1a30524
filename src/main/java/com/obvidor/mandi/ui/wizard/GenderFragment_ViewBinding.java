/*
 * Fills GenderFragment's male and female image fields and attaches debounced listeners. Both
 * images go to onClick(View), which is given the tapped image so it can tell them apart, and Next
 * goes to onNextClick. clickViews keeps the three views for unbind, which detaches them and can
 * run only once.
 */
package com.obvidor.mandi.ui.wizard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;

/**
 * Binds GenderFragment's two images to onClick(View) and Next to onNextClick.
 */
public class GenderFragment_ViewBinding<T extends GenderFragment> implements Unbinder {
  protected T target;

  private View[] clickViews;

  public GenderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'onClick'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'onClick'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", ImageView.class);
    // Both fields are assigned above, and this loop reads them back to attach the shared listener.
    for (View image : new View[]{target.male, target.female}) {
      image.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.next, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // view holds Next from the last lookup; it is stored here because no field keeps it.
    clickViews = new View[]{target.male, target.female, view};
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.male = null;
    target.female = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
