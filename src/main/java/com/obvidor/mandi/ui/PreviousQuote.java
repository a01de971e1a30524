/*
 * Lists the user's previous quotes. They are fetched for the cached user's id when the screen
 * opens and on each pull-to-refresh. The reply arrives in handleMessage, which hands the quotes to
 * the adapter. Tapping a row opens QuoteDetails with that Quote.
 */
package com.obvidor.mandi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.obvidor.mandi.R;
import com.obvidor.mandi.adapter.QuoteAdapter;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.SyncUpdateMessage;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.data.QuoteResponse;

import retrofit2.Call;

public class PreviousQuote extends AbstractUIActivity implements PullRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeRefresh)
    PullRefreshLayout swipeRefresh;

    private QuoteAdapter adapter;
    /**
     * Kept so a new fetch cancels one still pending, so a refresh does not run alongside an
     * earlier request.
     */
    private Call quoteCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefresh.setOnRefreshListener(this);
        adapter = new QuoteAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The Quote is passed as a Serializable; QuoteDetails reads it back under the same
                // key.
                Quote quote = (Quote) adapter.getItem(position);
                // QuoteDetails reads this extra back as a Serializable and requires it.
                Intent intent = new Intent(PreviousQuote.this, QuoteDetails.class);
                intent.putExtra(APIConstant.QUOTE_INTENT, quote);
                startActivity(intent);
            }
        });

        // The first load passes true as callService's progress flag; onRefresh passes false.
        getQuotes(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_previous_quote;
    }

    @Override
    public void handleMessage(Message message) {
        // The pull spinner is stopped on every message, including errors and payloads of other
        // types.
        swipeRefresh.setRefreshing(false);
        SyncUpdateMessage msg = (SyncUpdateMessage) message.obj;
        if (msg.getObj() instanceof QuoteResponse) {
            QuoteResponse response = (QuoteResponse) msg.getObj();
            if (response.getStatus() == APIConstant.SUCCESS) {
                // Replaces the adapter's list with the returned quotes, then redraws.
                adapter.setQuotes(response.getQuotes());
                adapter.notifyDataSetChanged();
            } else {
                makeToast(response.getMessage(), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    private void getQuotes(boolean isProgress) {
        if (quoteCall != null)
            quoteCall.cancel();
        // Requires a cached user; the list is scoped to its user id.
        quoteCall = communicator.getQuotes(Cache.INSTANCE.getUserPojo().getUserId());
        callService(quoteCall, isProgress);
    }

    @Override
    public void onRefresh() {
        // Passes false because the pull spinner already shows activity.
        getQuotes(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
