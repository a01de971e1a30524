/*
 * Feeds Quote entries to a list view, one row per quote, showing the quote's full photo, a date
 * label and a status label. Rows are reused through a ViewHolder stored as the view's tag: a new
 * row is inflated only when none is recycled, and getView reads the holder back to refill it.
 * setQuotes swaps the backing list by reference, and every later call reads that list.
 */
package com.obvidor.mandi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.utility.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends BaseAdapter {

    private Activity context;
    private List<Quote> quotes = new ArrayList<>();

    public QuoteAdapter(Activity context) {
        this.context = context;
    }

    public void setQuotes(List<Quote> quotes) {
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int i) {
        return quotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Quote entry = quotes.get(i);

        // Passes the full-photo reference to Util.loadImage along with select_photo_placeholder as
        // the fallback drawable.
        Util.loadImage(context, viewHolder.pic, entry.getFullPhoto(), R.drawable.select_photo_placeholder);

        // Util.getTime turns the stored time into the text that follows "Date: ".
        viewHolder.header.setText(String.format("Date: %s", Util.getTime(entry.getTime())));
        // Only a status equal to APIConstant.SENT (0) shows the sent label; any other value,
        // including RESPONDED (1), shows the responded label.
        viewHolder.subHeader.setText(entry.getStatus() == APIConstant.SENT ? context.getString(R.string.sent_marathi_english) : context.getString(R.string.responded_marathi_english));

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.pic) CircleImageView pic;
        @BindView(R.id.header) KTextView header;
        @BindView(R.id.sub_header) KTextView subHeader;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
