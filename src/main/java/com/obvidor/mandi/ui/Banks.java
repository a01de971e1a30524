/*
 * Lists the user's bank accounts from the server and opens BankDetails to edit one or add a new
 * one. Each onResume, including the return from BankDetails, fetches the list again with a
 * progress dialog; pull-to-refresh fetches it without one. Both go through getBanks, which cancels
 * any pending request first. handleMessage fills the adapter and switches between the list with a
 * floating add button and an empty-state add layout.
 */
package com.obvidor.mandi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.obvidor.mandi.R;
import com.obvidor.mandi.adapter.BankAdapter;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.data.Bank;
import com.obvidor.mandi.data.BankResponse;

import retrofit2.Call;

public class Banks extends AbstractUIActivity implements PullRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefresh)
    PullRefreshLayout swipeRefresh;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.list_view)
    ListView listView;

    private BankAdapter adapter;
    private Call bankCall;
    @BindView(R.id.add_bank_layout)
    RelativeLayout addBankLayout;
    @BindView(R.id.save_bank)
    LinearLayout saveBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        saveBank.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        // The floating add button stays hidden until a reply with at least one bank arrives.
        fab.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new BankAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped Bank travels as a Serializable extra, which BankDetails reads to open
                // in edit mode.
                Bank bank = (Bank) adapter.getItem(position);
                Intent intent = new Intent(Banks.this, BankDetails.class);
                intent.putExtra(APIConstant.BANK_INTENT, bank);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBanks(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_banks;
    }

    @Override
    public void handleMessage(Message message) {
        // The refresh spinner stops on every result, errors included, since handleResponse
        // forwards those too.
        swipeRefresh.setRefreshing(false);
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        if (msg.getObj() instanceof BankResponse) {
            BankResponse bankResponse = (BankResponse) msg.getObj();
            if (bankResponse.getStatus() == APIConstant.SUCCESS) {
                adapter.setBanks(bankResponse.getBanks());
                adapter.notifyDataSetChanged();
                // A null or empty list shows the add layout instead. With zero banks the button
                // hides and the layout shows; with one or more it is the reverse.
                if (bankResponse.getBanks() != null && bankResponse.getBanks().size() > 0) {
                    fab.setVisibility(View.VISIBLE);
                    addBankLayout.setVisibility(View.GONE);
                } else {
                    fab.setVisibility(View.GONE);
                    addBankLayout.setVisibility(View.VISIBLE);
                }
            } else {
                makeToast(bankResponse.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    private void getBanks(boolean isProgress) {
        if (bankCall != null) {
            bankCall.cancel();
        }
        // The user id comes from Cache, which reads the stored user on first use.
        bankCall = communicator.getBanks(Cache.INSTANCE.getUserPojo().getUserId());
        callService(bankCall, isProgress);
    }

    @Override
    public void onRefresh() {
        getBanks(false);
    }

    /**
     * The floating button and the empty-state add_bank button both open a blank form.
     */
    @OnClick(R.id.fab)
    public void onFabClick() {
        startActivity(new Intent(this, BankDetails.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.add_bank)
    public void onClick() {
        startActivity(new Intent(this, BankDetails.class));
    }
}
