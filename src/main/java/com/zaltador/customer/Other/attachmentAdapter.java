/*
 * Fills grid cells from a list of attachment objects. getView inflates the given layout only when
 * no recycled view is passed, caches the cell's two child views in a ViewHolder stored as its tag,
 * then sets the message text and starts a Picasso load of the image URL into the cell.
 */
package com.zaltador.customer.Other;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaltador.customer.R;

import java.util.ArrayList;

/**
 * Grid of an order's attachments: each cell shows the attachment's image and its message.
 */
public class attachmentAdapter extends ArrayAdapter<attachment> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<attachment> mGridData = new ArrayList<>();

    public attachmentAdapter(Context mContext, int layoutResourceId, ArrayList<attachment> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Swaps in a new list and asks the grid to redraw, after which getView reads each position
     * from this new list.
     */
    public void setGridData(ArrayList<attachment> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Shared across getView calls, so it only ever points at the holder of the cell being bound at
     * the moment.
     */
    ViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
            view=inflater.inflate(layoutResourceId,viewGroup,false);
            holder=new ViewHolder();
            holder.message=(TextView)view.findViewById(R.id.txtMessage);
            holder.imageView=(ImageView)view.findViewById(R.id.imgList);
            view.setTag(holder);
        }else{
            // A recycled view already carries its holder as its tag, so the findViewById lookups
            // are skipped.
            holder=(ViewHolder) view.getTag();
        }
        holder.message.setText(mGridData.get(i).getname());
        // The placeholder shows until the download finishes, and a later load into the same
        // recycled ImageView replaces the earlier one.
        Picasso.with(mContext).load(mGridData.get(i).getimage()).placeholder(R.drawable.ic_noimage).into(holder.imageView);
        return view;
    }

    static class ViewHolder{
        TextView message;
        ImageView imageView;
    }
}
