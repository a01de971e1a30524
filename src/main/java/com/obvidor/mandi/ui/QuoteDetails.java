/*
 * Shows one quote passed in the intent: its two photos, its time and its status. A SENT quote
 * hides the price, message and call sections. Any other status fills the price in both languages
 * and shows the message. The call button checks CALL_PHONE on API 23 and above, requests it if
 * missing, and dials once it is granted. handleMessage is empty because this screen issues no
 * service calls.
 */
package com.obvidor.mandi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.utility.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class QuoteDetails extends AbstractUIActivity {
    /**
     * Checked in onRequestPermissionsResult to match the CALL_PHONE request.
     */
    private static final int REQUEST_PERMISSION = 1;
    @BindView(R.id.full_photo)
    ImageView fullPhoto;
    @BindView(R.id.teeth_photo)
    CircleImageView teethPhoto;
    @BindView(R.id.date)
    KTextView date;
    @BindView(R.id.status)
    KTextView status;
    @BindView(R.id.status_marathi)
    KTextView statusMarathi;
    @BindView(R.id.price)
    KTextView price;
    @BindView(R.id.price_marathi)
    KTextView priceMarathi;
    @BindView(R.id.message)
    KTextView message;
    @BindView(R.id.call_layout)
    RelativeLayout callLayout;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.quote_layout)
    LinearLayout quoteLayout;
    @BindView(R.id.quote_marathi_layout)
    LinearLayout quoteMarathiLayout;

    /**
     * Set once in onCreate from the intent extra; the whole screen is built from it.
     */
    private Quote quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Requires the QUOTE_INTENT extra holding a Quote. Without any extras, getExtras() is
        // null and this throws.
        quote = (Quote) getIntent().getExtras().getSerializable(APIConstant.QUOTE_INTENT);

        Util.loadImage(this, fullPhoto, quote.getFullPhoto(), R.drawable.select_photo_placeholder);
        Util.loadImage(this, teethPhoto, quote.getTeethPhoto(), R.drawable.photo_placeholder);
        date.setText(Util.getTime(quote.getTime()));

        // Any status other than SENT is shown as responded.
        if (quote.getStatus() == APIConstant.SENT) {
            status.setText(R.string.sent);
            statusMarathi.setText(R.string.sent_marathi);
            quoteLayout.setVisibility(View.GONE);
            quoteMarathiLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
        } else {
            status.setText(R.string.responded);
            statusMarathi.setText(R.string.responded_marathi);
            // Locale.ENGLISH keeps the digits Western whatever the device locale is; for example,
            // a price of 500 gives "500 " followed by the rupees string. %d requires getPrice to
            // return an integer type, or String.format throws.
            price.setText(String.format(Locale.ENGLISH, "%d %s", quote.getPrice(), getString(R.string.rupees)));
            priceMarathi.setText(String.format(Locale.ENGLISH, "%d %s", quote.getPrice(), getString(R.string.rupees_marathi)));
            message.setText(quote.getMessage());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_quote_details;
    }

    /**
     * Nothing to handle, since no service calls are made here.
     */
    @Override
    public void handleMessage(Message message) {

    }

    @OnClick(R.id.call)
    public void onCallClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                onCall();
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION);
            }
        } else {
            onCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    makeToast(getString(R.string.call_permission_denied), SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }

    private void onCall() {
        // ACTION_CALL places the call without going through the dialer's confirmation, which is
        // why CALL_PHONE must be held; the number is fixed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100123"));
        startActivity(intent);
    }

    /**
     * Closes this screen and returns to the one that opened it.
     */
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
