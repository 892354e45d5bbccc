/*
 * Shows a grid of products for one category and lets the customer add, update or remove a chosen
 * product in a cart kept on the server. onCreate reads the category and user id, wires the views
 * and calls TotalRecords. TotalRecords posts the user id to get the cart's item count and total.
 * Only when that succeeds does it clear the grid and start AsyncHttpTask to download the product
 * list. Tapping an in-stock product fills the detail panel and opens a popup whose buttons call
 * AddCart with a different URL per action; a successful AddCart runs TotalRecords again, so the
 * cart summary and the grid reload after each change. Fields such as ButtonTitle, gst, mrp, image1
 * and counter are set by the last grid tap and read by the popup's listeners.
 */
package com.zaltador.customer.Products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemProduct extends AppCompatActivity {
    /**
     * Copies of the last tapped grid item. The popup's image listeners read image1 from here
     * rather than from a parameter, so they show the image of the most recent tap.
     */
    String ids,names,price,image1,image2,image3,pro,myweight,Petname;
    /**
     * ButtonTitle holds the item's button text from the server; the popup compares it with
     * "Remove" and "Add" to decide whether the item is already in the cart. gst and mrp are passed
     * to AddCart from these fields. user is the login id read in onCreate and sent with every
     * request; it stays null when no login row exists.
     */
    String itemname,brand,discount,type,gst,mrp,codes,Qty,ButtonTitle,user;
    /**
     * Local database helper, used here only to look up the stored login.
     */
    database dbf=new database(this);
    HashMap<String,String>map;
    /**
     * Quantity shown in the popup. It starts from the item's quantity from the server and is moved
     * by the plus and minus buttons, which keep it between zero and the item's stock.
     */
    int counter;
    LinearLayout ShowLayout, HideLayout, DetailsLayout,imgeButton;
    ImageButton Back;
    PopupWindow popupWindow;
    TextView GoBack, Name, Price, MRP, Discount, Brand, Discrption, Specifiton, Weights, offers,gst_detail;
    TextView itemCount, ViewCard, ProductCode, StockAvil, MyPetFood;
    ImageView imageViewF;
    EditText Search;
    /**
     * Set to "1" while the enlarged-image panel is showing and back to "0" when the listing
     * returns; the shown code only writes it.
     */
    String displaycode;
    /**
     * Code is the category code from the intent. FEED_URL is rebuilt in TotalRecords from pro,
     * user and Code before each product download.
     */
    String Code, FEED_URL;
    private ProgressBar mProgressBar;
    GridView grid;
    private itemAdapter mGridAdapter;
    /**
     * Backing list for mGridAdapter; it is cleared before each download and refilled in
     * onPostExecute.
     */
    private ArrayList<item> mGridData;
    /**
     * Shared by AddCart and TotalRecords. Each call replaces it with a new dialog, so the field
     * always points at the dialog created last.
     */
    private ProgressDialog mProgressDialog;
    private ImageView imageView;
        String offerdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_product);
        displaycode = "0";
        Petname = getIntent().getStringExtra("petname");

        MyPetFood = findViewById(R.id.txpetfood);
        Back = findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // pro and Code both go into the product feed URL built in TotalRecords; itemname is used
        // only as the screen title.
        pro = getIntent().getStringExtra("pro");
        Code = getIntent().getStringExtra("code");
        itemname = getIntent().getStringExtra("name");
        MyPetFood.setText(itemname);
        GoBack = findViewById(R.id.GoBacks);
        Name = findViewById(R.id.txtNameFd);
        Price = findViewById(R.id.txtPriceFd);
        MRP = findViewById(R.id.txtMrps);
        Discount = findViewById(R.id.txtDiscount);
        Brand = findViewById(R.id.txtBrand);
        imageViewF = findViewById(R.id.imageViewF);
        Discrption = findViewById(R.id.txtdiscriptions);
        Specifiton = findViewById(R.id.txtspecifitions);
        ProductCode = findViewById(R.id.txtProductCode);
        offers = findViewById(R.id.txtOfferspops);
        gst_detail=findViewById(R.id.txtgstdetail);
        StockAvil = findViewById(R.id.txtstocks);
        Weights = findViewById(R.id.txtWeight);
        Search = findViewById(R.id.edSearch);

        itemCount = findViewById(R.id.txtTotals);
        ViewCard = findViewById(R.id.txtViewCart);
        //get user id
        if (dbf.rowIdExists("1")) {
            // The user id is taken only when the login row with id "1" exists. Otherwise user
            // stays null and is still put into every request map.
            map = new HashMap<>();
            map = dbf.getlogin();
            user = map.get("logId");
        }

        // ShowLayout is the product listing and HideLayout the enlarged-image panel. Every handler
        // here shows one and hides the other, and the screen starts on the listing.
        ShowLayout = findViewById(R.id.layoutPaymentShow);
        ShowLayout.setVisibility(View.VISIBLE);
        HideLayout = findViewById(R.id.layoutPaymenthide);
        HideLayout.setVisibility(View.GONE);
        DetailsLayout = findViewById(R.id.layoutDetails);


        mProgressBar = findViewById(R.id.progressBarfd);
        grid = findViewById(R.id.gridview);

        // The adapter wraps mGridData, so clearing both and later calling setGridData keeps the
        // grid and the list in step.
        mGridData = new ArrayList<item>();
        mGridAdapter = new itemAdapter(this, R.layout.custom_item_list, mGridData);

        grid.setAdapter(mGridAdapter);
        mGridAdapter.isEmpty();
        mGridAdapter.clear();
        mGridData.clear();
        // Loads the cart summary first. The product grid is fetched only from inside TotalRecords
        // after that request succeeds, so a failed summary leaves the grid empty.
        TotalRecords();

        //on item click

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every field of the tapped item is copied into activity fields before the popup
                // opens, because the popup and its listeners read ButtonTitle, gst, mrp and image1
                // from those fields.
                item item = (item) parent.getItemAtPosition(position);
                //open item detail
                ids = item.getid();
                names = item.getname();
                price = item.getprice();
                image1 = item.getimage();
                image2 = item.getimage2();
                image3 = item.getimage3();
                myweight = item.getweight();
                ButtonTitle = item.getbutton();
                Qty = item.getQty();
                discount = item.getDiscount();
                brand = item.getbrand();
                type = item.gettype();
                codes = item.getCode();
                offerdetail = item.getOffer_detail();

                int outStock = item.getstock();
                String stockDetails = item.getstock_detail();
                // The stock text and the detail panel below are filled even for an out-of-stock
                // item, so they always show the last tapped product.
                StockAvil.setText(stockDetails);

                gst = item.getgst();
                mrp = item.getmrp();

                // matches("") is true only for the empty string, so the offer line is hidden
                // exactly when the server sent no offer text. optString turns a missing key into
                // an empty string, so a missing offer is hidden too.
                if (offerdetail.matches("")) {
                    offers.setVisibility(View.GONE);
                } else {
                    offers.setVisibility(View.VISIBLE);
                    offers.setText(offerdetail);
                }

                Name.setText(names);
                Price.setText("Supply Price : " + price);
                MRP.setText("MRP : " + mrp);
                Discount.setText("Discount " + discount);
                Brand.setText("Brand : " + brand);
                Weights.setText("Pack : " +myweight);
                Discrption.setText("Description : " + item.getdiscription());
                Specifiton.setText("Specifications : " + item.getspeification());
                ProductCode.setText("Product Code: " + codes);
                gst_detail.setText("GST "+gst);

                // A stock below 1 blocks the popup. For example, a missing stock key gives 0
                // through optInt and shows this toast instead of the popup.
                if (outStock < 1) {
                    Toast.makeText(ItemProduct.this, "Sorry this item is out of stock", Toast.LENGTH_LONG).show();
                } else {

                // The popup gets the item's own values; the stock count is passed on so the plus
                // button can be capped.
                popupWindow(ids, names, price, discount, brand, type, image1, Qty, codes,offerdetail,outStock,stockDetails);
                }
            }

        });

         /*data to shopping cart*/
        ViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart screen; the cart contents come from the server, not from this
                // activity.
                Intent intend = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intend);
            }
        });


        /*back*/
        HideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image panel returns to the listing.
                ShowLayout.setVisibility(View.VISIBLE);
                HideLayout.setVisibility(View.GONE);
            }
        });

        /*show details*/
        DetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details area also switches back to the listing.
                ShowLayout.setVisibility(View.VISIBLE);
                HideLayout.setVisibility(View.GONE);
            }
        });
        /*back main*/
        imgeButton = findViewById(R.id.imgMoreImage);
        imgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the image view returns to the listing and resets displaycode.
                ShowLayout.setVisibility(View.VISIBLE);
                HideLayout.setVisibility(View.GONE);
                displaycode = "0";
            }
        });

        /*Go back from more image*/
        GoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same return to the listing as the image button, from the back label on the image
                // panel.
                ShowLayout.setVisibility(View.VISIBLE);
                HideLayout.setVisibility(View.GONE);
                displaycode = "0";
            }
        });
    }

    // method to convert stream to string
    String streamToString(InputStream stream) throws IOException {
        // Joins lines with no separator, so line breaks in the body are dropped. JSON parsing is
        // unaffected, because newlines between tokens are only whitespace. Only the underlying
        // stream is closed below.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        // Close stream
        if (null != stream) {
            stream.close();
        }
        return result;
    }

    // Asynctask to get the json
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        /**
         * Filled on the background thread and read in onPostExecute only when the result is 1,
         * which is set after this assignment, so it is never read while unset.
         */
        private ArrayList<item> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // 0 means failure and 1 success. A non-200 status, or any exception, leaves it at 0.
            // That includes the IllegalArgumentException that parseResult throws on malformed
            // JSON.
            Integer result = 0;
            // Create Apache HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Make Http call to feedUrl
                HttpResponse httpResponse = httpclient.execute(new HttpGet(params[0]));
                // 200 represents HTTP OK
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    // Read response to string
                    String responseString = streamToString(httpResponse.getEntity().getContent());
                    // Parse JSON
                    rows = parseResult(responseString);
                    //Mark success
                    result = 1;
                }
            } catch (Exception e) {
            } finally {
                // Runs on both paths, so the client's connection manager is shut down after every
                // call.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Rows are appended to mGridData, which TotalRecords cleared before starting this
            // task, and then handed to the adapter.
            if (result == 1) {
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            } else {
                Toast.makeText(ItemProduct.this, "No Data", Toast.LENGTH_SHORT).show();
            }

            // The progress bar that TotalRecords made visible is hidden whatever the result.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    // Method to parse json data, into rows that onPostExecute hands to the grid on the UI thread
    private ArrayList<item> parseResult(String result) {
        ArrayList<item> rows = new ArrayList<>();
        try {
            // Expects an object holding a "posts" array, and each entry becomes one item. The opt
            // getters return empty strings or 0 for missing keys, so an entry with only an id
            // still yields an item with blank text and zero stock.
            JSONObject response = new JSONObject(result);
            JSONArray array = response.optJSONArray("posts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject post = array.optJSONObject(i);
                String ids = post.optString("id");
                String names = post.optString("name");
                String brand = post.optString("brand");
                String price = post.optString("price");
                String type = post.optString("type");
                String myweights = post.optString("weight");
                String mrp = post.optString("mrp");
                String discount = post.optString("discount");
                String discription = post.optString("description");
                String speification = post.optString("specifications");
                String image = post.optString("image");
                String image2 = post.optString("image2");
                String image3 = post.optString("image3");
                String code = post.optString("code");
                String button = post.optString("button");
                String offer_details = post.optString("offer_details");
                String qty = post.optString("qtyC");
                String gst = post.optString("gst");
                // A missing stock key reads as 0, which the grid tap treats as out of stock.
                int stock= post.optInt("stock");
                String stock_details = post.optString("stock_detail");

                item item = new item();
                item.setid(ids);
                item.setname(names);
                item.setbrand(brand);
                item.setprice(price);
                item.setweight(myweights);
                item.setmrp(mrp);
                item.settype(type);
                item.setDiscount(discount);
                item.setdiscription(discription);
                item.setspeification(speification);
                item.setCode(code);
                item.setbutton(button);
                item.setOffer_detail(offer_details);
                item.setQty(qty);
                item.setgst(gst);
                item.setstock(stock);
                item.setstock_detail(stock_details);

                // Image setters run only for non-empty values, so an item's image fields are left
                // unset when the server sends an empty string.
                if (!image.matches("")) {
                    item.setimage(image);
                }
                if (!image2.matches("")) {
                    item.setimage2(image2);
                }
                if (!image3.matches("")) {
                    item.setimage3(image3);
                }
                rows.add(item);
            }
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked. doInBackground's catch turns it into result 0
            // and the "No Data" toast.
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    /**
     * Builds the quantity popup for one product. quentity must parse as an integer, since it seeds
     * counter. stock caps the plus button and is also sent, as text in the outofstock field, with
     * every cart request made from this popup.
     */
    private void popupWindow(final String itemid, final String ItemName, final String Itemprice, final String discount,
                             final String brand, final String type, final String imageURL,String quentity,
                             final String codes,final String offer_details,final int stock,final String stockDetail) {
        // Creating the LayoutInflater instance
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Getting the View object from the layout file
        View view = layoutInflater.inflate(R.layout.popupwindow_layout, null);

        // Measure the view
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Creating the PopupWindow instance and show the view
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
        // The popup is created focusable, through the last constructor argument, sized to the
        // view's measured size and centred on screen.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setOutsideTouchable(true);
        popupWindow.setIgnoreCheekPress();

        // Removes default background.
        popupWindow.setBackgroundDrawable(null);

        popupWindow.showAsDropDown(view);

        // Getting references to the popup's views
        imageView = (ImageView) view.findViewById(R.id.itemImage);
        TextView popup_name = (TextView) view.findViewById(R.id.txtnames);
        TextView pro_code = (TextView) view.findViewById(R.id.txtCodes);
        final EditText Qty = (EditText) view.findViewById(R.id.txtQty);
        TextView offer = (TextView) view.findViewById(R.id.txtoffePOPsg);
        TextView offer_details_view = (TextView) view.findViewById(R.id.txtOffer_detailpop);
        TextView txtstockpop=view.findViewById(R.id.txtstockpop);
        txtstockpop.setText(stockDetail);
        // The stock count travels to the server as a string in the outofstock field.
        final String outofstock=String.valueOf(stock);

        if (offer_details.matches("")) {
            offer.setVisibility(View.GONE);
        } else {
            offer.setVisibility(View.VISIBLE);
        }
        popup_name.setText(ItemName);
        pro_code.setText("Product Code : " + codes);
        Qty.setText(quentity);
        offer_details_view.setText(offer_details);




        // counter starts from the item's quantity from the server; for example "2" gives 2. Plus
        // then allows up to stock and minus down to 0.
        counter=Integer.parseInt(quentity);
        Button button_add = (Button) view.findViewById(R.id.btnAdd);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ButtonTitle of "Remove" means the item is already in the cart, so adding is
                // refused with a message. Since "Remove" has no regex characters, only that exact
                // text matches.
                if(ButtonTitle.matches("Remove")){
                    Snackbar.make(v, "Already added", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }else{
                    // Sends the text in the quantity field rather than counter, so a value typed
                    // by hand is what reaches the server.
                    AddCart(itemid,ItemName,Itemprice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),
                            "https://shop.example/JSON/Customer/insert_cart_item.php",codes,offer_details,outofstock);
                }
            }
        });

        //increse button
        Button buttonplus=(Button)view.findViewById(R.id.BtnPlus);
        buttonplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with stock 5 and counter 4 a press raises counter to 5; a further press
                // is refused and the message names 5.
                if(counter<stock) {
                    counter++;
                    Qty.setText(String.valueOf(counter));
                }else{
                    Snackbar.make(v, "Sorry stock is not available more then "+ counter, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }} );

        Button buttonminus=(Button)view.findViewById(R.id.BtnMinus);
        buttonminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at 0, so the quantity never goes negative.
                if(counter>0) {
                    counter--;
                    Qty.setText(String.valueOf(counter));
                }
            }} );

        TextView more = (TextView) view.findViewById(R.id.txtMore);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the last tapped item's first image into the large viewer, closes the popup
                // and swaps the listing for the image panel. The same no-image icon is shown while
                // loading and on failure.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_noimage)
                        .error(R.drawable.ic_noimage);
                Glide.with(ItemProduct.this).asBitmap().load(image1).apply(options).into(imageViewF);
                popupWindow.dismiss();
                ShowLayout.setVisibility(View.GONE);
                HideLayout.setVisibility(View.VISIBLE);
                displaycode = "1";
            }
        });

        //show the large image
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_noimage)
                        .error(R.drawable.ic_noimage);
                // Tapping the popup image does the same as the More link.
                Glide.with(ItemProduct.this).asBitmap().load(image1).apply(options).into(imageViewF);
                popupWindow.dismiss();
                ShowLayout.setVisibility(View.GONE);
                HideLayout.setVisibility(View.VISIBLE);
                displaycode = "1";

            }
        });

        //update item
        Button button_update = (Button) view.findViewById(R.id.btnUpdate);
        button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Update posts the same fields as add, but to the update URL, and it is not gated
                // on ButtonTitle.
                AddCart(itemid,ItemName,Itemprice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),
                        "https://shop.example/JSON/Customer/upload_cart_list.php",codes,offer_details,outofstock);

            }
        });

        // Only one of add or update is visible: update when the item is already in the cart, add
        // otherwise.
        if(ButtonTitle.matches("Remove")){
            button_add.setVisibility(View.GONE);
            button_update.setVisibility(View.VISIBLE);
        }else{
            button_add.setVisibility(View.VISIBLE);
            button_update.setVisibility(View.GONE);
        }


        Button button_coun_remove = (Button) view.findViewById(R.id.btnRemove);
        button_coun_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A ButtonTitle of "Add" means the item is not in the cart, so there is nothing to
                // delete. Any other title sends the delete request with the current quantity text.
                if(ButtonTitle.matches("Add")){
                    Snackbar.make(v, "There is no item to delete", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }else{
                    AddCart(itemid,ItemName,Itemprice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),
                            "https://shop.example/JSON/Customer/delete_cart_item.php",codes,offer_details,outofstock);
                }
            }
        });

        LinearLayout close = (LinearLayout) view.findViewById(R.id.layoutClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The emptiness check is on the imageURL argument, while Glide loads the image1 field.
        // Grid taps pass image1 as imageURL, so both name the same image, and an empty value skips
        // the load.
        if (imageURL.equals("")) {
            Toast.makeText(this, "Please enter a URL", Toast.LENGTH_LONG).show();
        } else {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_noimage)
                    .error(R.drawable.ic_noimage);
            Glide.with(ItemProduct.this).asBitmap().load(image1).apply(options).into(imageView);
        }
    }

    //add cart
    private void AddCart(final String itemid, final String name, final String price, final String discount,
                         final String gst,final String mrp, final String brand, final String type,
                         final String image, final String qity,String url,final String code,
                         final String offer_detail,final String stocks) {
        // Posts the item fields plus the user id to url. The same method serves add, update and
        // delete, with only url differing. A dialog that cannot be cancelled stays up until the
        // response or error arrives.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please wait");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // success must be the string "1". getString throws JSONException when success
                    // or message is missing, which lands in the catch below with a
                    // connection-error toast.
                    if(jsonObject.getString("success").matches("1"))
                    {

                        Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                        toast.show();
                        mProgressDialog.dismiss();
                        popupWindow.dismiss();
                        // Refreshing reloads the cart summary and, through it, the whole product
                        // list, so ButtonTitle and quantities match the server on the next tap.
                        TotalRecords();
                    }

                    else{

                        Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // On failure the popup stays open so the customer can try again. The dialog is
                    // dismissed on both branches.
                    mProgressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    Toast.makeText(ItemProduct.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error closes both the popup and the dialog without showing a message.
                popupWindow.dismiss();
                mProgressDialog.dismiss();

            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These become the form fields of the POST body. gst and mrp come from the
                // activity fields set by the last grid tap.
                Map<String, String> map = new HashMap<>();
                map.put("user", user);
                map.put("pro_id", itemid);
                map.put("name", name);
                map.put("price", price);
                map.put("discount", discount);
                map.put("brand",brand);
                map.put("type", type);
                map.put("image", image); //path
                map.put("qty", qity);
                map.put("code",code);
                map.put("offer_detail", offer_detail);
                map.put("outofstock",stocks);
                map.put("gst", gst);
                map.put("mrp", mrp);
                return map;
            }
        };
        // Queued through MyVolley's request queue; the listeners above handle the reply.
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    //gte total
    private void TotalRecords() {
        // Fetches the cart's item count and amount for user and, only on success, clears the grid
        // and starts the product download. It is the single path that reloads the listing, called
        // from onCreate and after every successful cart change.
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable( false);
        mProgressDialog.show();

        final StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://shop.example/JSON/Customer/total_show_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("success").matches("1")) {

                                // For item "3" and amount "450" the label reads "3 Items | ₹450".
                                itemCount.setText(jsonObject.getString("item")+" Items | ₹"+jsonObject.getString("amount"));
                                // Clears both the adapter and its list before the new download, so
                                // onPostExecute's append does not duplicate rows from the previous
                                // load.
                                mGridAdapter.isEmpty();
                                mGridAdapter.clear();
                                mGridData.clear();
                                // The feed is keyed by the intent's pro and code values plus the
                                // user id.
                                FEED_URL = "https://shop.example/JSON/Customer/product_item.php?id="+pro+"&user="+user+"&code="+Code;
                                new AsyncHttpTask().execute(FEED_URL);
                                // The bar is hidden again in onPostExecute, whether or not the
                                // download succeeds.
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            else{
                                Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ItemProduct.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                        }
                        // The dialog closes after any parsed or unparsed response.
                        mProgressDialog.dismiss();
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a timeout with no server response gets a toast; other errors just close the
                // dialog, and the grid is not loaded.
                if(error.networkResponse==null){
                    if(error.getClass().equals(TimeoutError.class)){
                        Toast toast=Toast.makeText(ItemProduct.this,"Oops Network Connection Error. Try again",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER,0,0);
                        toast.show();
                    }
                }

                mProgressDialog.dismiss();
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String,String> MyData=new HashMap<String, String>();
                // The summary request sends only the user id.
                MyData.put("user",user);

                return MyData;
            }
        };

        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

}
