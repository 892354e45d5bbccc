/*
 * Turns two parallel arrays, labels and drawable resource ids, into grid cells. getCount follows
 * the label array. getView inflates custom_gridview, writes the label into its text view and
 * paints the drawable as the background of an image layout. It hides the layput container for the
 * exact labels Dog, Cat and Birds.
 */
package com.zaltador.customer.ProductNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltador.customer.R;

public class CustomGrid extends BaseAdapter{
    private Context mContext;
    private final String[] web;
    /**
     * Read with the same position as web, so it must hold at least web.length entries.
     */
    private final int[] Imageid ;

    public CustomGrid(Context c,String[] web,int[] Imageid ) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;
    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so a click handler has to look the label up by position
        // itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // Each call inflates a new cell; convertView is not consulted.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        view = new View(mContext);
        view = inflater.inflate(R.layout.custom_gridview, null);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layput);
        TextView txt = (TextView) view.findViewById(R.id.grid_text);
        LinearLayout img = (LinearLayout) view.findViewById(R.id.LayoutImages);


        // matches is a whole-string, case-sensitive regex test, so only these exact labels hide
        // the container; a label such as DOG FOOD matches none of them.
        if (web[position].matches("Dog")) {
            layout.setVisibility(View.GONE);
        }
        if (web[position].matches("Cat")) {
            layout.setVisibility(View.GONE);
        }
        if (web[position].matches("Birds")) {
            layout.setVisibility(View.GONE);
        }
        txt.setText(web[position]);
        img.setBackgroundResource(Imageid[position]);

        return view;
    }
}
