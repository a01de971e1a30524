/*
 * Binds PhotoFragment's views and click handlers. The constructor looks up each required view in
 * the inflated layout, stores it in the fragment's field, and attaches listeners that forward both
 * photo taps to onClick and the Next tap to onNextClick. The clickable views are kept in private
 * fields so that unbind can detach their listeners. Unbind then nulls the fragment's fields and
 * its own target, and may be called only once.
 */
package com.obvidor.mandi.ui.wizard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvidor.mandi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
    protected T target;

    /**
     * view2131493051, view2131493052 and view2131493087 hold the full photo, teeth photo and Next
     * views respectively, so unbind can detach their listeners.
     */
    private View view2131493051;

    private View view2131493052;

    private View view2131493087;

    public PhotoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.circleFullProgress = Utils.findRequiredViewAsType(source, R.id.circle_full_progress, "field 'circleFullProgress'", CircleProgress.class);
        target.circleTeethProgress = Utils.findRequiredViewAsType(source, R.id.circle_teeth_progress, "field 'circleTeethProgress'", CircleProgress.class);
        View view;
        view = Utils.findRequiredView(source, R.id.full_photo, "field 'fullPhoto' and method 'onClick'");
        target.fullPhoto = Utils.castView(view, R.id.full_photo, "field 'fullPhoto'", CircleImageView.class);
        view2131493051 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the
        // chooser once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.teeth_photo, "field 'teethPhoto' and method 'onClick'");
        target.teethPhoto = Utils.castView(view, R.id.teeth_photo, "field 'teethPhoto'", CircleImageView.class);
        view2131493052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.fullAddIcon = Utils.findRequiredViewAsType(source, R.id.full_add_icon, "field 'fullAddIcon'", ImageView.class);
        target.teethAddIcon = Utils.findRequiredViewAsType(source, R.id.teeth_add_icon, "field 'teethAddIcon'", ImageView.class);

        // Next is bound only for its click and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.next, "method 'onNextClick'");
        view2131493087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.circleFullProgress = null;
        target.circleTeethProgress = null;
        target.fullPhoto = null;
        target.teethPhoto = null;
        target.fullAddIcon = null;
        target.teethAddIcon = null;

        view2131493051.setOnClickListener(null);
        view2131493051 = null;
        view2131493052.setOnClickListener(null);
        view2131493052 = null;
        view2131493087.setOnClickListener(null);
        view2131493087 = null;

        this.target = null;
    }
}
