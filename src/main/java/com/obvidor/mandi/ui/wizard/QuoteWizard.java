/*
 * Runs the three-page quote flow and holds its answers. The Wizard swaps the pages into
 * wizard_container, and each page writes its part through the setters. sendQuote then builds a
 * Quote from these fields, the place passed in the Intent and the logged-in user's id.
 * handleMessage takes the service reply: on SUCCESS it shows a toast and closes, otherwise it
 * shows the server's message as an error.
 */
package com.obvidor.mandi.ui.wizard;

import android.os.Bundle;
import android.os.Message;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.data.BaseResponse;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.ui.AbstractUIActivity;

import me.panavtec.wizard.Wizard;

/**
 * Asks for a quote on an animal: the Gender, Age and Photo pages collect what the quote holds,
 * and the Photo page calls sendQuote once both photos are uploaded.
 */
public class QuoteWizard extends AbstractUIActivity {

    private Wizard wizard;
    private String locationName;
    private int gender;
    private int year;
    private int month;
    private String fullPhoto;
    private String teethPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again on every creation; the Intent is kept across recreation, so the place needs
        // no entry in the Bundle.
        locationName = getIntent().getStringExtra(APIConstant.LOCATION_NAME_INTENT);
        // The pages are given in the order gender, age, photos.
        wizard = new Wizard(this, R.id.wizard_container, new GenderWizard(), new AgeWizard(), new PhotoWizard());
        // init runs only on a fresh start; on recreation the answers below are restored from the
        // Bundle instead.
        if (savedInstanceState == null) {
            wizard.init();
        } else {
            gender = savedInstanceState.getInt("gender");
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreation puts the pages back but not what they set here, so it is saved too.
        outState.putInt("gender", gender);
        outState.putInt("year", year);
        outState.putInt("month", month);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_quote_wizard;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a SyncUpdateMessage, and a payload that is not a BaseResponse is
        // ignored.
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        if (msg.getObj() instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) msg.getObj();
            // Only APIConstant.SUCCESS closes the wizard; any other status keeps it open and shows
            // the server's message.
            if (response.getStatus() == APIConstant.SUCCESS) {
                makeToast(getString(R.string.success));
                finish();
            } else {
                makeToast(response.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * Call only after both photo setters have run: any field not yet set goes out as 0 or null.
     * The user id comes from Cache, so Cache.INSTANCE.getUserPojo() must return the logged-in
     * user.
     */
    public void sendQuote() {
        Quote quote = new Quote();
        quote.setUserId(Cache.INSTANCE.getUserPojo().getUserId());
        quote.setLocationName(locationName);
        quote.setGender(gender);
        quote.setYear(year);
        quote.setMonth(month);
        quote.setFullPhoto(fullPhoto);
        quote.setTeethPhoto(teethPhoto);
        callService(communicator.addQuote(quote), true);
    }

    public Wizard getWizard() {
        return wizard;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setFullPhoto(String fullPhoto) {
        this.fullPhoto = fullPhoto;
    }

    public void setTeethPhoto(String teethPhoto) {
        this.teethPhoto = teethPhoto;
    }
}
