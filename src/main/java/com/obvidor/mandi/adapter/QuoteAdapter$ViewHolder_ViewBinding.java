/*
 * Binds the three row views of a QuoteAdapter.ViewHolder by id from a source view, and clears them
 * again on unbind. The constructor fills pic, header and subHeader; unbind nulls all three and
 * drops the target, so a second unbind call throws.
 */
package com.obvidor.mandi.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvidor.mandi.R;
import com.obvidor.mandi.custom.KTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuoteAdapter$ViewHolder_ViewBinding<T extends QuoteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public QuoteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", CircleImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", KTextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.sub_header, "field 'subHeader'", KTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.header = null;
    target.subHeader = null;

    this.target = null;
  }
}
