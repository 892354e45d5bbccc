/*
 * Binds Track rows to grid cells in the layout passed to the constructor, filling eight text
 * fields and a progress bar. The constructor gives the same list to ArrayAdapter, which uses it
 * for the count, and to mGridData, which getView reads. The two must stay the same list, or
 * positions and count drift apart. Row views are reused through a ViewHolder that is stored as
 * each view's tag.
 */
package com.zaltador.customer.History;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltador.customer.R;

import java.util.ArrayList;

public class TrackAdapter extends ArrayAdapter<Track> {
    /**
     * Reassigned on each getView call and used only within that call.
     */
    ViewHolder holder;
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<Track> mGridData = new ArrayList<Track>();
    /**
     * Holds the last parsed progress value. It only passes that value from parseInt to
     * setProgress.
     */
    int progressStatusCounter = 0;

    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public TrackAdapter(Context mContext, int layoutResourceId, ArrayList<Track> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     * @param mGridData
     */
    public void setGridData(ArrayList<Track> mGridData) {
        // Only the list that getView reads changes here. ArrayAdapter's count still comes from the
        // list given to the constructor, so callers should pass that same list, as HistoryActivity
        // does.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A null convertView means a new cell: inflate it once and cache its child views. A
        // recycled cell already carries its holder as a tag.
        if (convertView == null) {
            // If holder not exist then locate all view from UI file
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            // set view holder for cache the view components
            holder = new ViewHolder();
            holder.id = (TextView)row.findViewById(R.id.txtTrackId);
            holder.OrderDate = (TextView)row.findViewById(R.id.txtOrderDate);
            holder.InvoiceNO = (TextView)row.findViewById(R.id.txtInvoiceNo);
            holder.Total = (TextView)row.findViewById(R.id.txtOrderTotal);
            holder.InvoiceDate = (TextView)row.findViewById(R.id.txtInvoiceDate);
            holder.Status = (TextView)row.findViewById(R.id.txtOrderStatus);
            holder.SalesRep = (TextView)row.findViewById(R.id.txtSalesRepID);
            holder.SalesRepName = (TextView)row.findViewById(R.id.txtSalesRepName);
            holder.androidProgressBar =(ProgressBar) row.findViewById(R.id.horizontal_progress_bar);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Get total current model object
        final Track item = mGridData.get(position);
        // Set total data or value
        holder.id.setText(mGridData.get(position).getid());
        holder.OrderDate.setText(mGridData.get(position).getOrderdate());
        holder.InvoiceNO.setText(mGridData.get(position).getinvoiceNo());
        holder.Total.setText(mGridData.get(position).getTotal());
        holder.InvoiceDate.setText(mGridData.get(position).getinvoiceDate());
        holder.Status.setText(mGridData.get(position).getStatus());
        holder.SalesRep.setText(mGridData.get(position).getsalesRep());
        holder.SalesRepName.setText(mGridData.get(position).getSalesName());

        // The process string must be a decimal integer, such as "40", which sets the bar to 40 of
        // its max. setProgress clamps values outside 0 to max. parseInt throws on anything else,
        // including the empty string that optString returns for a missing field.
        progressStatusCounter = Integer.parseInt(mGridData.get(position).getprocess());
        holder.androidProgressBar.setProgress(progressStatusCounter);
        return row;

    }

    /**
     * Static, so it keeps no reference to the adapter. Its fields match the views that getView
     * looks up by id.
     */
    static class ViewHolder {
        TextView id, OrderDate,InvoiceNO,Total,InvoiceDate,Status,SalesRep,SalesRepName;
        ProgressBar androidProgressBar;

    }
}
