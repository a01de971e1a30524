/*
 * Form screen for adding a bank account or editing one passed in from the bank list. An intent
 * extra holding a Bank fills the fields through init; without it the form starts empty. Saving
 * checks each field in order, copies the values onto the Bank, tags it with the cached user's id
 * and sends it to the server. A successful reply closes the screen, and a failed status shows the
 * server's message in an error dialog.
 */
package com.obvidor.mandi.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.custom.KEditText;
import com.obvidor.mandi.data.Bank;
import com.obvidor.mandi.data.BaseResponse;

import retrofit2.Call;

public class BankDetails extends AbstractUIActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    KEditText name;
    @BindView(R.id.account_number)
    KEditText accountNumber;
    @BindView(R.id.saving)
    RadioButton saving;
    @BindView(R.id.current)
    RadioButton current;
    @BindView(R.id.branch)
    KEditText branch;
    @BindView(R.id.ifsc)
    KEditText ifsc;
    @BindView(R.id.bank_address)
    KEditText bankAddress;
    @BindView(R.id.your_address)
    KEditText yourAddress;

    private Bank bank;
    private Call bankCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // Only this extra sets bank. A plain launch leaves it null, which onClick treats as a new
        // bank.
        if (bundle != null && bundle.containsKey(APIConstant.BANK_INTENT)) {
            bank = (Bank) bundle.getSerializable(APIConstant.BANK_INTENT);
            init();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bank_details;
    }

    @Override
    public void handleMessage(Message message) {
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        // Network failures carry an Exception that handleResponse has already shown, so only a
        // BaseResponse is handled. A null body from an unsuccessful HTTP code also fails this test
        // and is skipped.
        if (msg.getObj() instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) msg.getObj();
            // Finishing returns to Banks, whose onResume reloads the list.
            if (baseResponse.getStatus() == APIConstant.SUCCESS) {
                makeToast(getString(R.string.success));
                finish();
            } else {
                makeToast(baseResponse.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    private void init() {
        name.setText(bank.getName());
        accountNumber.setText(bank.getAccountNumber());
        // Any type other than SAVING checks current.
        if (bank.getType() == APIConstant.SAVING) {
            saving.setChecked(true);
        } else {
            current.setChecked(true);
        }
        ifsc.setText(bank.getIfsc());
        branch.setText(bank.getBranch());
        bankAddress.setText(bank.getBankAddress());
        yourAddress.setText(bank.getYourAddress());
    }

    @OnClick(R.id.save_bank)
    public void onClick() {
        // Validation stops at the first empty field. With both name and IFSC blank, only the name
        // message appears, as a short toast.
        if (name.getText().length() == 0) {
            makeToast(getString(R.string.error_name));
        } else if (accountNumber.getText().length() == 0) {
            makeToast(getString(R.string.error_account_number));
        } else if (!saving.isChecked() && !current.isChecked()) {
            makeToast(getString(R.string.error_account_type));
        } else if (branch.getText().length() == 0) {
            makeToast(getString(R.string.error_branch));
        } else if (ifsc.getText().length() == 0) {
            makeToast(getString(R.string.error_ifsc));
        } else if (bankAddress.getText().length() == 0) {
            makeToast(getString(R.string.error_bank_address));
        } else if (yourAddress.getText().length() == 0) {
            makeToast(getString(R.string.error_your_address));
        } else {
            // A pending save is cancelled before the new one starts. Its failure callback is
            // ignored because the call is marked cancelled, so only the latest reply reaches
            // handleMessage.
            if (bankCall != null) {
                bankCall.cancel();
            }
            // An opened bank keeps its id, so the server updates it instead of adding another.
            Bank bank = this.bank != null ? this.bank : new Bank();
            // The owner id comes from Cache, which loads the stored user on first read.
            bank.setUserId(Cache.INSTANCE.getUserPojo().getUserId());
            bank.setName(name.getText().toString());
            bank.setAccountNumber(accountNumber.getText().toString());
            bank.setBranch(branch.getText().toString());
            bank.setIfsc(ifsc.getText().toString());
            bank.setBankAddress(bankAddress.getText().toString());
            bank.setYourAddress(yourAddress.getText().toString());
            // Validation guarantees one radio is checked, so an unchecked saving means current.
            if (saving.isChecked()) {
                bank.setType(APIConstant.SAVING);
            } else {
                bank.setType(APIConstant.CURRENT);
            }
            bankCall = communicator.addBank(bank);
            // The progress dialog shown here is hidden by handleResponse when the reply or a
            // network failure arrives.
            callService(bankCall, true);
        }
    }
}
