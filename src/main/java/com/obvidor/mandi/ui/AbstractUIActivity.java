/*
 * Base screen that sets the subclass's layout, binds its views, takes the network service and runs
 * Retrofit calls asynchronously. callService queues a call and wraps its outcome in a
 * SyncUpdateMessage. handleResponse hides the progress dialog and shows an error dialog for
 * failures. It then passes the message, successful or not, to the subclass's handleMessage inside
 * an android Message. Subclasses supply the layout id and handleMessage.
 */
package com.obvidor.mandi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.ICommunicator;
import com.obvidor.mandi.communication.NetBuilder;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.utility.Util;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AbstractUIActivity extends AppCompatActivity {

    public ICommunicator communicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call just set.
        ButterKnife.bind(this);
        communicator = NetBuilder.getInstance().getService();
    }

    protected abstract int getLayoutResource();

    public void showProgress() {
        Util.showProgress(this);
    }

    public void hideProgress() {
        Util.hideProgress();
    }

    /**
     * SYNC_SUCCESSFUL carries the response body, which Retrofit leaves null for unsuccessful HTTP
     * codes. SYNC_CUSTOM_ERROR carries an Exception holding the network-error text.
     */
    public void callService(Call  call, boolean show_progress) {
        if (show_progress) {
            showProgress();
        }
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SyncUpdateMessage syncUpdateMessage = new SyncUpdateMessage(SyncUpdateMessage.SYNC_SUCCESSFUL, response.body());
                handleResponse(syncUpdateMessage);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A call cancelled by a newer request from the same screen reports nothing, so
                // replacing a request shows no network-error dialog.
                if (!call.isCanceled()) {
                    SyncUpdateMessage syncUpdateMessage = new SyncUpdateMessage(SyncUpdateMessage.SYNC_CUSTOM_ERROR, new Exception(getResources().getString(R.string.network_error)));
                    handleResponse(syncUpdateMessage);
                }
            }
        });
    }

    public void handleResponse(SyncUpdateMessage data) {
        // Any status other than SYNC_SUCCESSFUL must carry an Exception, or the cast fails.
        hideProgress();
        if(data.getStatus() != SyncUpdateMessage.SYNC_SUCCESSFUL)
            makeToast(((Exception)data.getObj()).getMessage(), SweetAlertDialog.ERROR_TYPE);
        // The message is forwarded even after an error. handleMessage must therefore check what
        // obj holds before using it.
        Message message = new Message();
        message.obj = data;
        handleMessage(message);
    }

    public abstract void handleMessage(Message data);

    public void makeToast(String message, int type) {
        String title = getString(R.string.success);
        // Any type other than error or warning keeps the success title.
        if(type == SweetAlertDialog.ERROR_TYPE)
            title = getString(R.string.error);
        else if(type == SweetAlertDialog.WARNING_TYPE)
            title = getString(R.string.warning);
        new SweetAlertDialog(this, type).setTitleText(title).setContentText(message).show();
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the given activity. With is_finish true the current screen is closed, so Back does not
     * return to it.
     */
    public void navigateUI(Class _class, boolean is_finish) {
        Intent intent = new Intent(this, _class);
        startActivity(intent);
        if(is_finish)
            finish();
    }
}
