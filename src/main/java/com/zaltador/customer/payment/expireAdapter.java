/*
 * Fills each grid cell of the payment list with one expire record's text and colors the status
 * line by whether it equals Paid. The constructor stores the caller's list both in ArrayAdapter,
 * which uses it for the item count, and in mGridData, which getView reads from. getView inflates a
 * cell only when no recycled view is given, and caches the cell's text views in a ViewHolder
 * attached as the view's tag.
 */
package com.zaltador.customer.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltador.customer.R;

import java.util.ArrayList;

public class expireAdapter extends ArrayAdapter<expire> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Replaced by the constructor and by setGridData. SundryCreditors passes the same list both
     * times, so ArrayAdapter's count and this list stay the same size.
     */
    private ArrayList<expire> mGridData = new ArrayList<expire>();
    /**
     * Shared across calls and reassigned in each getView before use, which relies on getView
     * running on the main thread one call at a time.
     */
    ViewHolder holder;
    int progressStatusCounter = 0;

    public expireAdapter(Context mContext, int layoutResourceId, ArrayList<expire> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Only swaps the reference that getView reads. ArrayAdapter still counts its constructor list,
     * so a different list passed here must match it in size.
     */
    public void setGridData(ArrayList<expire> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            // The cast requires the context to be an Activity; SundryCreditors passes itself.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.id = (TextView) row.findViewById(R.id.txtid);
            holder.Shop = (TextView) row.findViewById(R.id.txtPetShop);
            holder.Address = (TextView) row.findViewById(R.id.txtshopaddress);
            holder.Mobile = (TextView) row.findViewById(R.id.txtMobile);
            holder.InvoiceNO = (TextView) row.findViewById(R.id.txtInvoceNo);
            holder.payment = (TextView) row.findViewById(R.id.txtPayment);
            holder.date = (TextView) row.findViewById(R.id.txtpaidDate);
            holder.status = (TextView) row.findViewById(R.id.txtcheck);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        expire item = mGridData.get(position);
        holder.id.setText(mGridData.get(position).getid());
        holder.Shop.setText(mGridData.get(position).getShop());
        holder.Address.setText("Address : "+mGridData.get(position).getaddress());
        holder.Mobile.setText("Mobile No : "+mGridData.get(position).getmobile());
        holder.InvoiceNO.setText("Invoice No : "+mGridData.get(position).getinvoiceNo());
        // The escape is the rupee sign, so a payment of 1500 shows as Payment : ₹1500.
        holder.payment.setText("Payment : \u20B9"+mGridData.get(position).getpayment());
        holder.date.setText("Due date : "+mGridData.get(position).getdate());
        holder.date.setText("Due date : "+mGridData.get(position).getdate());
        holder.status.setText("Payment Status : "+mGridData.get(position).getstatus());
        // matches needs the whole status to be Paid. So Paid gets the fixed color set here, while
        // paid, Unpaid or an empty status turn red.
        if (mGridData.get(position).getstatus().matches("Paid")) {
            holder.status.setTextColor(Color.parseColor("#0e6b01"));
        } else {
            holder.status.setTextColor(Color.RED);
        }
        return row;
    }

    static class ViewHolder {
        TextView id, Shop,Address,Mobile,InvoiceNO,payment,date, status;

    }
}
