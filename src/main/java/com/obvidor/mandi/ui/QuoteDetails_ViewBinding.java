/*
 * Binds QuoteDetails' annotated fields to views found under `source`, and wires the call and back
 * views to onCallClick and onClick. Each required lookup throws if the view is absent or of the
 * wrong type, with a message naming the field or method. The clicked views are kept so that unbind
 * can detach their listeners, null every bound field and release the target.
 */
package com.obvidor.mandi.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuoteDetails_ViewBinding<T extends QuoteDetails> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * The R.id.call view, kept only so unbind can remove its listener.
   */
  private View view2131493064;

  /**
   * The R.id.back view, kept for the same reason.
   */
  private View view2131493053;

  public QuoteDetails_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fullPhoto = Utils.findRequiredViewAsType(source, R.id.full_photo, "field 'fullPhoto'", ImageView.class);
    target.teethPhoto = Utils.findRequiredViewAsType(source, R.id.teeth_photo, "field 'teethPhoto'", CircleImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", KTextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", KTextView.class);
    target.statusMarathi = Utils.findRequiredViewAsType(source, R.id.status_marathi, "field 'statusMarathi'", KTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", KTextView.class);
    target.priceMarathi = Utils.findRequiredViewAsType(source, R.id.price_marathi, "field 'priceMarathi'", KTextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", KTextView.class);
    target.quoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_layout, "field 'quoteLayout'", LinearLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", RelativeLayout.class);
    target.quoteMarathiLayout = Utils.findRequiredViewAsType(source, R.id.quote_marathi_layout, "field 'quoteMarathiLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call, "method 'onCallClick'");
    view2131493064 = view;
    // DebouncingOnClickListener ignores further clicks arriving right after one it has just
    // handled, which keeps a double tap from starting two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131493053 = view;
    // Same debouncing for the back view, so finish is not triggered twice by a quick double tap.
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
    // A second unbind throws rather than running on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fullPhoto = null;
    target.teethPhoto = null;
    target.date = null;
    target.status = null;
    target.statusMarathi = null;
    target.price = null;
    target.priceMarathi = null;
    target.message = null;
    target.quoteLayout = null;
    target.messageLayout = null;
    target.callLayout = null;
    target.quoteMarathiLayout = null;

    // Listeners are cleared before the views are dropped, so a later click cannot call into the
    // released target.
    view2131493064.setOnClickListener(null);
    view2131493064 = null;
    view2131493053.setOnClickListener(null);
    view2131493053 = null;

    // Set last, so the guard above catches any further unbind.
    this.target = null;
  }
}
