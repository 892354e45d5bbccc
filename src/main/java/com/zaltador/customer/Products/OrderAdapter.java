/*
 * Binds a list of Order objects to rows of a list or grid using a view-holder pattern. The caller
 * supplies the row layout, which must contain txtids, txtItemId, txtItemNames and the other
 * looked-up views. The Context must be an Activity, since inflation goes through the activity's
 * inflater. On each getView call, a new row is inflated and its views are cached in a tag, or a
 * recycled row reuses its cached holder. The row is then refilled from the Order at that position,
 * and Picasso loads the image.
 */
package com.zaltador.customer.Products;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltador.customer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<Order> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<Order> mGridData = new ArrayList<>();

    public OrderAdapter(Context mContext, int layoutResourceId, ArrayList<Order> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<Order> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Shared across calls and overwritten on each getView, so it only refers to the row currently
     * being bound.
     */
    ViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row pays for the findViewById calls; setTag stores the holder so later
        // passes over a recycled row skip the lookups.
        if (view==null){
            LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
            view=inflater.inflate(layoutResourceId,viewGroup,false);
            holder=new ViewHolder();
            holder.id=(TextView)view.findViewById(R.id.txtids);
            holder.item_ids=(TextView)view.findViewById(R.id.txtItemId);
            holder.name=(TextView)view.findViewById(R.id.txtItemNames);
            holder.price=(TextView)view.findViewById(R.id.txtPrices);
            holder.qity=(TextView) view.findViewById(R.id.txtQity);
            holder.offer= (TextView) view.findViewById(R.id.txtofferch);
            holder.offer_detail=(TextView) view.findViewById(R.id.txtOffer_detailsCh);
            holder.mrp=(TextView) view.findViewById(R.id.txtMrp);
            holder.gst= (TextView) view.findViewById(R.id.txtgst);
            holder.stockList=(TextView) view.findViewById(R.id.txtStockList);
            holder.Discount=(TextView) view.findViewById(R.id.txtdiscount);
            holder.imageView=(ImageView) view.findViewById(R.id.imgList);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        Order item=mGridData.get(i);
        holder.id.setText(mGridData.get(i).getid());
        holder.item_ids.setText(mGridData.get(i).getitemid());
        holder.name.setText(mGridData.get(i).getname());
        holder.Discount.setText("Discount : "+ mGridData.get(i).getdiscount());
        // For example, a total of 450 shows as Supply Price : ₹450, and the price field is not
        // shown at all.
        holder.price.setText("Supply Price : ₹"+mGridData.get(i).getTotal());
        holder.qity.setText("Qity : "+mGridData.get(i).getqity());
        holder.stockList.setText(mGridData.get(i).getstock_detail());
        Picasso.with(mContext).load(item.getImage()).into(holder.imageView);
        holder.offer_detail.setText (mGridData.get(i).getoffer_detail());
        holder.mrp.setText("MRP ₹"+mGridData.get(i).getmrp());
        holder.gst.setText("GST "+mGridData.get(i).getgst());
        // matches("") is true only for an empty string. Both branches set visibility because a
        // recycled row may still carry the state of a previous Order.
        if(mGridData.get(i).getoffer_detail().matches("")){
            holder.offer.setVisibility(View.GONE);
            holder.offer_detail.setVisibility(View.GONE);
        }else{
            holder.offer.setVisibility(View.VISIBLE);
            holder.offer_detail.setVisibility(View.VISIBLE);
        }
        return  view;
    }
    static class   ViewHolder{
        TextView id;
        TextView item_ids;
        TextView name;
        TextView price;
        TextView qity;
        TextView stockList;
        TextView offer;
        TextView offer_detail;
        TextView mrp;
        TextView gst;
        TextView Discount;
        ImageView imageView;
    }
}
