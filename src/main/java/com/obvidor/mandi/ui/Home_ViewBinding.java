/*
 * Binds five view fields of Home. Clicks from the photo and three other views all go to the single
 * onClick(View), which is passed the clicked view so it can tell them apart. clickViews keeps all
 * four so unbind can detach them after the fields are nulled.
 */
package com.obvidor.mandi.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds Home's views and sends the photo and the three buttons to Home.onClick(View).
 */
public class Home_ViewBinding<T extends Home> implements Unbinder {
  protected T target;

  private View[] clickViews;

  public Home_ViewBinding(final T target, View source) {
    this.target = target;

    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgress.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", CircleImageView.class);
    target.addPhotoLabel = Utils.findRequiredViewAsType(source, R.id.add_photo_label, "field 'addPhotoLabel'", KTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", KTextView.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", KTextView.class);
    // userPhoto is read back from the field just bound, so it must be looked up before this array
    // is built; the other three views are kept only here.
    clickViews = new View[]{target.userPhoto,
        Utils.findRequiredView(source, R.id.sell, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.previous_quote, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.bank_details, "method 'onClick'")};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleProgress = null;
    target.userPhoto = null;
    target.addPhotoLabel = null;
    target.name = null;
    target.mobileNumber = null;

    // Unhooking the listeners drops the last references from the views to the target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
