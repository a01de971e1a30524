/*
 * Wizard page for entering an age as a count of years and a count of months, each picked from a
 * single-choice dialog of zero-padded numbers. Starting values come from the hosting QuoteWizard
 * activity, which every handler casts getActivity() to. Each pick is written straight back to the
 * activity as well as to the local fields. Next refuses when both counts are zero; otherwise it
 * stores both again and advances the wizard.
 */
package com.obvidor.mandi.ui.wizard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.utility.Util;

import static java.util.Locale.ENGLISH;

public class AgeFragment extends Fragment {

    @BindView(R.id.year)
    KTextView year;
    @BindView(R.id.month)
    KTextView month;

    /**
     * Mirror the activity's stored year and month; Next checks these fields, not the text shown in
     * the views.
     */
    private int yearValue, monthValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_age, container, false);
        ButterKnife.bind(this, view);
        yearValue = ((QuoteWizard) getActivity()).getYear();
        monthValue = ((QuoteWizard) getActivity()).getMonth();

        // %02d pads to two digits, so a stored 5 shows as 05 and 12 stays 12.
        year.setText(String.format(ENGLISH, "%02d", ((QuoteWizard) getActivity()).getYear()));
        month.setText(String.format(ENGLISH, "%02d", ((QuoteWizard) getActivity()).getMonth()));

        return view;
    }

    @OnClick(R.id.next)
    public void onClick() {
        // Only the pair 0 and 0 is rejected; 0 years with 3 months, for example, passes.
        if (yearValue == 0 && monthValue == 0) {
            Util.makeToast(getActivity(), getString(R.string.error_age));
        } else {
            ((QuoteWizard) getActivity()).setYear(yearValue);
            ((QuoteWizard) getActivity()).setMonth(monthValue);
            ((QuoteWizard) getActivity()).getWizard().navigateNext();
        }
    }

    /**
     * Both text views share this handler, and the view id picks which dialog opens.
     */
    @OnClick({R.id.year, R.id.month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.year:
                showYearDialog();
                break;
            case R.id.month:
                showMonthDialog();
                break;
        }
    }

    private void showYearDialog() {
        final ArrayAdapter<String> adapt = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        // Rows run from 0 to MAX_YEAR inclusive, so a row's position equals its number and the
        // click handler can store the position directly: tapping the fourth row stores 3 and shows
        // 03.
        for (int counter = 0; counter <= APIConstant.MAX_YEAR; counter++) {
            adapt.add(String.format(ENGLISH, "%02d", counter));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.year_marathi_english));
        builder.setAdapter(adapt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The pick goes to the field, the label and the activity at once, so the activity
                // holds it even if Next is never pressed.
                yearValue = position;
                year.setText(String.format(ENGLISH, "%02d", position));
                ((QuoteWizard) AgeFragment.this.getActivity()).setYear(yearValue);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showMonthDialog() {
        final ArrayAdapter<String> adapt = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        // Same layout as the year list: rows 0 through MAX_MONTH, with each position equal to its
        // month count.
        for (int counter = 0; counter <= APIConstant.MAX_MONTH; counter++) {
            adapt.add(String.format(ENGLISH, "%02d", counter));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.month_marathi_english));
        builder.setAdapter(adapt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                monthValue = position;
                month.setText(String.format(ENGLISH, "%02d", position));
                ((QuoteWizard) AgeFragment.this.getActivity()).setMonth(monthValue);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
