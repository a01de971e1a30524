/*
 * Connects the Registration screen's views to its fields and click handlers, and undoes that
 * connection. The constructor looks up each view by id in source through Utils, which fails when a
 * required view is missing or has the wrong type. It attaches debounced click listeners that
 * forward to onRegistrationClick or onOtpClick. The four clickable views are kept so that unbind
 * can detach their listeners, and unbind also clears the target's view fields and may run only
 * once.
 */
package com.obvidor.mandi.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KEditText;
import com.obvidor.mandi.custom.KTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Registration_ViewBinding<T extends Registration> implements Unbinder {
  protected T target;

  /**
   * These clickable views are held only so that unbind can remove their listeners.
   */
  private View view2131493038;

  private View view2131493067;

  private View view2131493071;

  private View view2131493070;

  public Registration_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // user_photo is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'onRegistrationClick'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", CircleImageView.class);
    view2131493038 = view;
    // DebouncingOnClickListener collapses rapid repeat taps into a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationClick(p0);
      }
    });
    target.addPhotoLabel = Utils.findRequiredViewAsType(source, R.id.add_photo_label, "field 'addPhotoLabel'", KTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", KEditText.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", KEditText.class);
    target.txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'txtPinEntry'", PinEntryEditText.class);
    target.otpLayout = Utils.findRequiredViewAsType(source, R.id.otp_layout, "field 'otpLayout'", LinearLayout.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgress.class);
    // create_account, resend_code and submit_code get click handlers but no fields.
    view = Utils.findRequiredView(source, R.id.create_account, "method 'onRegistrationClick'");
    view2131493067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_code, "method 'onOtpClick'");
    view2131493071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_code, "method 'onOtpClick'");
    view2131493070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtpClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userPhoto = null;
    target.addPhotoLabel = null;
    target.name = null;
    target.mobileNumber = null;
    target.txtPinEntry = null;
    target.otpLayout = null;
    target.circleProgress = null;

    // Removing the listeners stops them from calling into an activity whose bindings are cleared.
    view2131493038.setOnClickListener(null);
    view2131493038 = null;
    view2131493067.setOnClickListener(null);
    view2131493067 = null;
    view2131493071.setOnClickListener(null);
    view2131493071 = null;
    view2131493070.setOnClickListener(null);
    view2131493070 = null;

    this.target = null;
  }
}
