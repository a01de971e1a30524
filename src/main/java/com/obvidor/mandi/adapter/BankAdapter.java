/*
 * Feeds a list of Bank entries to a list view, one row per bank, showing a fixed logo, the
 * upper-cased bank name and the account number. Rows are inflated once and then reused: each
 * inflated view carries its ViewHolder as its tag, and getView reads the holder back from that tag
 * to refill the three child views. setBanks swaps the backing list, which every count, item and
 * view call reads directly.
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
import com.obvidor.mandi.custom.KTextView;
import com.obvidor.mandi.data.Bank;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {

    private Activity context;
    private List<Bank> banks = new ArrayList<>();

    public BankAdapter(Activity context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and observers are not notified; a null list makes getCount
     * throw.
     */
    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int i) {
        return banks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is created once and stored as the tag.
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Bank entry = banks.get(i);
        viewHolder.pic.setImageResource(R.drawable.bank_logo);
        // getName must not return null; toUpperCase uses the default locale.
        viewHolder.header.setText(entry.getName().toUpperCase());
        viewHolder.subHeader.setText(entry.getAccountNumber());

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
