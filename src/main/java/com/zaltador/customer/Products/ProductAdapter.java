/*
 * Binds product objects to grid cells that show each product's id, name and type. A view-holder
 * cached in the inflated view's tag lets recycled cells skip the view lookups. The Context must be
 * an Activity because inflation uses its layout inflater, and the row layout must contain txtid,
 * grid_text and txtType.
 */
package com.zaltador.customer.Products;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltador.customer.R;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<product>  {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<product> mGridData = new ArrayList<>();

    public ProductAdapter(Context mContext, int layoutResourceId, ArrayList<product> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<product> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Overwritten on every getView, so it is valid only while one cell is being bound.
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
            holder.Type=(TextView)view.findViewById(R.id.txtType);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        product item1=mGridData.get(i);
        holder.id.setText(mGridData.get(i).getid());
        holder.Name.setText(mGridData.get(i).getname());
        // In ProductActivity, the name field holds the feed's brand value.
        holder.Type.setText(mGridData.get(i).gettype());

        return view;
    }
    static class ViewHolder{
        TextView id;
        TextView Name;
        TextView Type;

    }

}
