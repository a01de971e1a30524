/*
 * Wizard page for picking a gender by tapping one of two images. The tapped image gets the
 * selected background and the other gets the unselected one. The choice starts from the
 * QuoteWizard activity's stored value and lives in a local field. It is written back to the
 * activity only when Next passes its check, after which the wizard advances.
 */
package com.obvidor.mandi.ui.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.utility.Util;

public class GenderFragment extends Fragment {

    @BindView(R.id.male)
    ImageView male;
    @BindView(R.id.female)
    ImageView female;

    // 0: none selected, else APIConstant.MALE or FEMALE
    private int gender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gender, container, false);
        ButterKnife.bind(this, view);

        // A stored value other than MALE or FEMALE leaves gender at 0 and the images as inflated.
        // Next then shows the error until one image is tapped.
        if (((QuoteWizard) getActivity()).getGender() == APIConstant.MALE) {
            gender = APIConstant.MALE;
            male.setBackgroundResource(R.drawable.image_drawable);
            female.setBackgroundResource(R.drawable.image_unselected_drawable);
        } else if (((QuoteWizard) getActivity()).getGender() == APIConstant.FEMALE) {
            gender = APIConstant.FEMALE;
            female.setBackgroundResource(R.drawable.image_drawable);
            male.setBackgroundResource(R.drawable.image_unselected_drawable);
        }
        return view;
    }

    /**
     * Unlike the age page, taps alone never reach the activity; only this handler calls setGender.
     * A tap that is not followed by Next leaves the activity's value unchanged.
     */
    @OnClick(R.id.next)
    public void onNextClick() {
        if (gender == 0) {
            Util.makeToast(getActivity(), getString(R.string.error_gender));
        } else {
            ((QuoteWizard) getActivity()).setGender(gender);
            ((QuoteWizard) getActivity()).getWizard().navigateNext();
        }
    }

    /**
     * Each tap sets both backgrounds, so exactly one image looks selected after any tap, whatever
     * was shown before.
     */
    @OnClick({R.id.male, R.id.female})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male:
                gender = APIConstant.MALE;
                male.setBackgroundResource(R.drawable.image_drawable);
                female.setBackgroundResource(R.drawable.image_unselected_drawable);
                break;
            case R.id.female:
                gender = APIConstant.FEMALE;
                female.setBackgroundResource(R.drawable.image_drawable);
                male.setBackgroundResource(R.drawable.image_unselected_drawable);
                break;
        }
    }
}
