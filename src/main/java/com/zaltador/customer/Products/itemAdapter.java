/*
 * Binds item objects to rows that show id, name, price, weight, discount, description,
 * specifications, an image loaded with Glide, MRP, GST, stock text, offer text and an action
 * label. Inflation and view lookups happen once per new row, and the holder kept in the tag lets
 * recycled rows be refilled directly. After filling the texts, getView styles the action label
 * from its text and the stock count, then shows or hides the offer views, so each of these
 * decisions is made fresh on every bind. The Context must be an Activity, since the inflater comes
 * from it.
 */
package com.zaltador.customer.Products;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltador.customer.R;

import java.util.ArrayList;

public class itemAdapter extends ArrayAdapter<item> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<item> mGridData = new ArrayList<>();

    public itemAdapter(Context mContext, int layoutResourceId, ArrayList<item> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<item> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Overwritten on every getView, so it refers only to the row currently being bound.
     */
    ViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
            view=inflater.inflate(layoutResourceId,viewGroup,false);
            holder=new ViewHolder();
            holder.id=(TextView)view.findViewById(R.id.txtid);
            holder.Name=(TextView)view.findViewById(R.id.grid_text);
            holder.Price=(TextView)view.findViewById(R.id.txtPrice);
            holder.weight=(TextView)view.findViewById(R.id.txtWeights);
            holder.Discount=(TextView)view.findViewById(R.id.txtdiscount);
            holder.discription=(TextView)view.findViewById(R.id.txtdiscription);
            holder.spicition=(TextView)view.findViewById(R.id.txtspecifition);
           holder.offer=(TextView) view.findViewById(R.id.txtoffers);
            holder.offer_detail = (TextView) view.findViewById(R.id.txtOffer_details);
            holder.title=(TextView)view.findViewById(R.id.txttitle);
            holder.MRP=(TextView)view.findViewById(R.id.txtMrp);
            holder.gst= (TextView) view.findViewById(R.id.txtgst);
            holder.stockList=(TextView) view.findViewById(R.id.txtStockList);
            holder.imageView=(ImageView) view.findViewById(R.id.LayoutImages);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        item item1=mGridData.get(i);
        holder.id.setText(mGridData.get(i).getid());
        holder.Name.setText(mGridData.get(i).getname());
        holder.Price.setText(mGridData.get(i).getprice());
        holder.weight.setText(mGridData.get(i).getweight());
        holder.Discount.setText("Discount : "+ mGridData.get(i).getDiscount());
        holder.discription.setText("Description : "+ mGridData.get(i).getdiscription());
        holder.spicition.setText("Specifications : "+ mGridData.get(i).getspeification());
        Glide.with(mContext).asBitmap().load(item1.getimage()).into(holder.imageView);
        // Setting the label from getbutton on every bind clears any Out of Stock text that a
        // recycled row carried from an earlier item.
        holder.title.setText(mGridData.get(i).getbutton());
        holder.MRP.setText("MRP ₹"+mGridData.get(i).getmrp());
        holder.gst.setText("GST "+mGridData.get(i).getgst());
        holder.stockList.setText(mGridData.get(i).getstock_detail());
        holder.offer_detail.setText (mGridData.get(i).getOffer_detail());
    // matches with a plain word is an exact whole-text comparison, so only the label Remove gets
    // the first background; any other label gets the second.
    if(holder.title.getText().toString().matches("Remove")){
        holder.title.setTextColor(Color.parseColor("#ffffff"));
        holder.title.setBackgroundColor(Color.parseColor("#ff4107"));
    }else{
        holder.title.setTextColor(Color.parseColor("#ffffff"));
        holder.title.setBackgroundColor(Color.parseColor("#19a404"));
    }
        // Runs after the label styling so it overrides it: a stock of 0 or less replaces the label
        // text with Out of Stock and sets a third background.
        if(mGridData.get(i).getstock() < 1){
            holder.title.setText("Out of Stock");
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.title.setBackgroundColor(Color.parseColor("#7A7973"));
        }
        // An empty offer detail hides both offer views. Setting VISIBLE in the other branch undoes
        // a hide left on a recycled row.
        if(mGridData.get(i).getOffer_detail().matches("")){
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
        TextView Name;
        TextView Price;
        TextView spicition;
        TextView discription;
        TextView Discount,weight,title,MRP,gst;
        TextView offer;
        TextView offer_detail;
        TextView stockList;
        ImageView imageView;
    }

}
