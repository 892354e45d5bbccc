/*
 * Turns two parallel arrays, labels and drawable ids, into menu grid cells from
 * custom_gridview_menu. It shows each drawable in an ImageView rather than as a background.
 * PetType uses it to draw its sub-category menus.
 */
package com.zaltador.customer.ProductNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltador.customer.R;

public class CutomGridMenu extends BaseAdapter {
    private Context mContext;
    private final String[] web;
    /**
     * Indexed by the same position as web, so it must be at least as long as web.
     */
    private final int[] Imageid ;

    public CutomGridMenu(Context c, String[] web, int[] Imageid ) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;
    }

    @Override
    public int getCount() { return web.length; }

    @Override
    public Object getItem(int position) {
        // Returns no item, so PetType's click handler reads web[position] directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // A fresh cell is inflated on every call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        vi = new View(mContext);
        vi = inflater.inflate(R.layout.custom_gridview_menu, null);
        LinearLayout layout = (LinearLayout) vi.findViewById(R.id.layput);
        TextView txt = (TextView) vi.findViewById(R.id.grid_text);
        ImageView img = (ImageView) vi.findViewById(R.id.imageMenu);

        // This is an exact, case-sensitive whole-string match, so PetType's uppercase labels such
        // as DOG FOOD never hide the layput container here.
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
        // setImageResource sets the ImageView's content, unlike CustomGrid, which sets a layout
        // background.
        img.setImageResource(Imageid[position]);

        return vi;


    }
}
