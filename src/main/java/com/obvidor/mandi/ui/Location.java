package com.obvidor.mandi.ui;

import android.content.Intent;
import android.os.Message;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.custom.KEditText;
import com.obvidor.mandi.ui.wizard.QuoteWizard;

/**
 * First step of selling: the place where the animal is. Next opens the quote wizard with it.
 */
public class Location extends AbstractUIActivity {

    @BindView(R.id.location_name)
    KEditText locationName;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_location;
    }

    /**
     * This screen makes no service calls, so there is nothing to handle.
     */
    @Override
    public void handleMessage(Message data) {

    }

    @OnClick(R.id.next)
    public void onNextClick() {
        if (locationName.getText().toString().trim().length() == 0) {
            makeToast(getString(R.string.error_location));
        } else {
            Intent intent = new Intent(this, QuoteWizard.class);
            intent.putExtra(APIConstant.LOCATION_NAME_INTENT, locationName.getText().toString().trim());
            startActivity(intent);
            finish();
        }
    }
}
