/*
 * Shows the signed-in customer's cart. A POST fetches the cart total and item count, and once it
 * answers with valid JSON, a background GET loads the cart rows into a grid. Tapping an in-stock
 * row opens a popup where the quantity can be stepped up to the row's stock and the row updated or
 * removed. Each change is a POST carrying the item's fields, and a success re-runs the whole load
 * so the totals and rows match again. The user id read from the local login table at start goes
 * with every request, and the pay button hands the last loaded total to the order confirmation
 * screen.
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
import com.zaltador.customer.MainActivity;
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

public class CartActivity extends AppCompatActivity {

    private static final String TAG = CartActivity.class.getSimpleName();

    private GridView mGridView;
    /**
     * Backing list handed to the adapter. It is cleared before each reload and only appended to in
     * AsyncHttpTask.onPostExecute.
     */
    private ArrayList<Order> mGridData;
    private OrderAdapter mGridAdapter;
    ImageButton Back;
    private ImageView imageView;
    LinearLayout paymentLayout,LayoutHide;
    /**
     * Totals and TotalItem show the server's total and item count from OrderItem.
     */
    TextView Totals,TotalItem,DeliveryChare;
    Button Submit,Shopping;
    PopupWindow popupWindow;
    /**
     * totalamount stays null until the first successful total response, and Submit checks it.
     * ButtonTitle is set to "Remove" in onCreate, which makes the popup show update instead of
     * add. discount through mrp are copied from the last tapped row; the popup's buttons read gst
     * and mrp from these fields.
     */
    String UserId,totalamount,FEED_URL,ButtonTitle
            ,discount,brand,type,stock_detail,gst,mrp;
    /**
     * Quantity being edited in the open popup. It is seeded from the row's quantity and moved only
     * by the plus and minus handlers within 0..stock.
     */
    int counter;
    String url;
    /**
     * Local login store, created with this activity as its context and read once in onCreate for
     * the user id.
     */
    database dbf = new database(this);
    HashMap<String, String> map;
    /**
     * Replaced by each OrderItem and AddCart call, and callbacks dismiss whichever dialog is
     * current at that moment.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        Back = (ImageButton) findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Totals = (TextView) findViewById(R.id.txTotals);
        TotalItem = findViewById(R.id.txtContItem);
        DeliveryChare = findViewById(R.id.txtDelivery);
        Submit = findViewById(R.id.btnPaynow);
        mGridView = findViewById(R.id.listItemss);
        Shopping = findViewById(R.id.btnStartShopping);
        ButtonTitle = "Remove";
        paymentLayout = findViewById(R.id.layoutPayment);
        LayoutHide = findViewById(R.id.layoutPaymentShow);
        // Both the payment area and its alternative stay hidden until AsyncHttpTask reports
        // whether the row load succeeded.
        LayoutHide.setVisibility(View.GONE);
        paymentLayout.setVisibility(View.GONE);


        // The user id comes only from login row "1"; if that row is absent, UserId stays null.
        boolean exist = dbf.rowIdExists("1");
        if(exist){
            map = new HashMap<String, String>();
            map = dbf.getlogin();
            UserId = map.get("logId");
        }

        Shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK drops this task's activities, so the main
                // screen starts as the only activity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        mGridView = findViewById(R.id.listItemss);
        mGridData = new ArrayList<>();
        mGridAdapter = new OrderAdapter(this, R.layout.custom_order_item, mGridData);
        mGridView.setAdapter(mGridAdapter);
        // Starts from an empty list so the first load fills a blank grid.
        mGridAdapter.isEmpty();
        mGridAdapter.clear();
        mGridData.clear();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped row's fields for the popup. Stock is read as an int so it can
                // gate the popup and bound the plus button.
                Order item = (Order) parent.getItemAtPosition(position);
                String idss = item.getid();
                String products = item.getitemid();
                String names = item.getname();
                String prices = item.getprice();
                String imag = item.getImage();
                String Qtty = item.getqity();
                String code = item.getcode();
                String offer_detail = item.getoffer_detail();
                discount = item.getdiscount();
                brand = item.getbrand();
                type = item.gettype();
                stock_detail = item.getstock_detail();
                gst = item.getgst();
                mrp = item.getmrp();
                int outofstock = item.getstock();

                // A stock of 0 or below only shows a toast, so out-of-stock rows can't be edited.
                if(outofstock <1){
                    Toast.makeText(CartActivity.this, "Sorry this item is out of stock", Toast.LENGTH_LONG).show();
                }else {
                    popupWindow(idss, products, names, prices,discount, brand, type, imag, Qtty, code, offer_detail, outofstock, stock_detail);
                }
            }


        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Guards against paying before a total has loaded or when it is exactly "0". The
                // regex match is whole-string, so "0" is refused but "0.00" goes through.
                if(totalamount == null || totalamount.matches("0")){
                    Toast toast =  Toast.makeText(getApplicationContext(),"Please refresh",Toast.LENGTH_LONG );
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }else{
                    Intent intent = new Intent(getApplicationContext(), ConfirmOrder.class);
                    intent.putExtra("total",totalamount);
                    intent.putExtra("attach","no");
                    startActivity(intent);
                }



            }

        });


        // Loading starts here, after all views and listeners are wired.
        OrderItem();
    }

    /**
     * Shows a non-cancelable dialog and POSTs the user id for the cart total and count. If the
     * response parses as JSON, the grid is cleared and the row load starts whether or not success
     * was "1". The dialog is dismissed on both the response and the error paths.
     */
    private void OrderItem() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/JSON/Customer/total_amount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The success flag is compared as the string "1", so a success value
                            // of 1 arrives as "1" through getString and matches.
                            if (jsonObject.getString("success").matches("1")){
                                String counts = jsonObject.getString("count");
                                totalamount = jsonObject.getString("total");
                                Totals.setText(totalamount);
                                TotalItem.setText(counts);

                            }else{
                                // A failed total still shows the server's message and falls
                                // through to reload the rows.
                                Toast toast =  Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG );
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                            // Clearing first matters because onPostExecute appends with addAll;
                            // without it, rows from an earlier load would repeat.
                            mGridAdapter.isEmpty();
                            mGridAdapter.clear();
                            mGridData.clear();
                            // The user id is appended to the query string as is for the GET.
                            FEED_URL = "https://shop.example/JSON/Customer/get_order_list.php?kuser="+UserId;
                            new AsyncHttpTask().execute(FEED_URL);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CartActivity.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed right after the background task is started, so the dialog does
                        // not wait for the row load.
                        mProgressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a timeout with no network response shows a message; every other failure
                // just closes the dialog, leaving the earlier totals in place.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        Toast toast =  Toast.makeText(CartActivity.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG );
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
                mProgressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("user",UserId);
                return params;
            }

        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Reads every line and joins them with no separator. For example, the lines {"posts": and []}
     * become {"posts":[]}, which is still valid JSON. The stream is closed after reading.
     */
    String streamToString(final InputStream stream) throws IOException{

        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while( (line = br.readLine()) != null ) {
            result += line;
        }

        // Close stream
        if (null != stream) {
            stream.close();
        }

        return result;
    }

    /**
     * Turns the "posts" array into Order rows, one per element, in server order. Missing string
     * keys come back as "" from optString, and a missing "kstock" becomes 0 from optInt, so such a
     * row counts as out of stock when tapped. A JSONException becomes an IllegalArgumentException,
     * which doInBackground's catch absorbs.
     */
    private ArrayList<Order> parseResult(String result) {
        ArrayList<Order> rows = new ArrayList<>();
        try {

            JSONObject response = new JSONObject(result);
            JSONArray posts = response.optJSONArray("posts");

            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                String id = post.optString("ksno");
                String item_id = post.optString("kitem_id");
                String name = post.optString("kname");
                String price = post.optString("kprice");
                String totals = post.optString("ktotal");
                String quantity = post.optString("kqity");
                String image_path = post.optString("kimage");
                String codes = post.optString("kcode");
                String offer_detail = post.optString("koffer_details");
                String mrp = post.optString("kmrp");
                String gst = post.optString("kgst");
                int outofStock = post.optInt("kstock");
                String discount = post.optString("kdiscount");
                String brand = post.optString("kbrand");
                String type = post.optString("ktype");
                String stock_detail = post.optString("kstock_detail");
                Order item = new Order();
                item.setid(id);
                item.setitemid(item_id);
                item.setname(name);
                item.setprice(price);
                item.setTotal(totals);
                item.setqity(quantity);
                item.setcode(codes);
                item.setoffer_detail(offer_detail);
                item.setmrp(mrp);
                item.setgst(gst);
                item.setstock(outofStock);
                item.setdiscount(discount);
                item.setbrand(brand);
                item.settype(type);
                item.setstock_detail(stock_detail);

                // The image is set only when the path is non-empty, so otherwise Order keeps
                // whatever default it has.
                if (!image_path.matches("")) {
                    item.setImage(image_path);
                }
                rows.add(item);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    /**
     * Runs the row GET and the parsing on a background thread, then applies the rows on the UI
     * thread. The result is 1 only when the status was 200 and parsing finished; otherwise it is
     * 0.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        private ArrayList<Order> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 on any exception, including a failed parse, so such failures show the
            // empty-cart layout.
            Integer result = 0;
            // Create Apache HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Make GET Request
                HttpGet httpGet = new HttpGet(params[0]);

                HttpResponse httpResponse = httpclient.execute(httpGet);
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                // 200 represents HTTP OK
                if (statusCode == 200) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    rows = parseResult(response);
                    result = 1; // Successful
                } else {
                    result = 0; // Failed
                }
            } catch (Exception e) {

            } finally {
                // The connection manager is shut down in finally on success, on a non-200 status
                // and on exceptions alike.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // An HTTP 200 with an empty "posts" array still returns 1, so the payment area shows
            // above an empty grid.
            if (result == 1) {
                // Appends to the shared list and hands it to the adapter; this relies on OrderItem
                // having cleared the list first.
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
                paymentLayout.setVisibility(View.VISIBLE);
                LayoutHide.setVisibility(View.GONE);


            } else {
                paymentLayout.setVisibility(View.GONE);
                LayoutHide.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Builds a focusable popup for one cart row at its measured natural size and fills it from the
     * row. Its add, update and delete buttons all send the item through AddCart, differing only in
     * the endpoint. The quantity shown is kept in the shared counter field.
     */
    private void popupWindow(String ids,String itemid,String itemName,String itemPrice,String discount,String brand,
                             String type,String imageURL,String quantity,String code,String offerDetails,int stock, String stockDetail){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.custom_cart_item,null);
        // Measuring with UNSPECIFIED lets the measured width and height equal the content's own
        // size, which then sizes the popup.
        customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(customView, customView.getMeasuredWidth(), customView.getMeasuredHeight(), true);
        popupWindow.showAtLocation(customView, Gravity.CENTER,  0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setIgnoreCheekPress();
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(customView);
        imageView = (ImageView) customView.findViewById(R.id.itemImage);
        TextView name = (TextView) customView.findViewById(R.id.txtnames);
        TextView codes = (TextView) customView.findViewById(R.id.txtCodes);
        EditText Qty = (EditText) customView.findViewById(R.id.txtQty);
        TextView offer = (TextView) customView.findViewById(R.id.txtoffePOPsg);
        TextView offer_details = (TextView) customView.findViewById(R.id.txtOffer_detailpop);
        TextView txtPOP = (TextView) customView.findViewById(R.id.txtstockpop);
        txtPOP.setText(stockDetail);
        // The stock is turned into a string once, for AddCart's "outofstock" parameter.
        String outofstock = String.valueOf(stock);
        // The offer label appears only when there is offer text; "" matches only an empty string.
        if(offerDetails.matches("")){
            offer.setVisibility(View.GONE);
        }else{
            offer.setVisibility(View.VISIBLE);
        }

        name.setText(itemName);

        codes.setText("Product Code : "+code);

        Qty.setText(quantity);

        offer_details.setText(offerDetails);


        // The row's quantity must be an integer string, or parseInt throws NumberFormatException
        // before any button is wired.
        counter = Integer.parseInt(quantity);

        Button btnAdd = (Button) customView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With ButtonTitle at "Remove" the item counts as already in the cart, so add only
                // shows a snackbar.
                if(ButtonTitle.matches("Remove")){
                    Snackbar.make(view, "Already added", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else{
                    AddCart(ids,itemid,itemName,itemPrice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),"https://shop.example/JSON/Customer/insert_cart_item.php",code, offerDetails,outofstock);
                }


            }
        });

        Button btnPlus = (Button) customView.findViewById(R.id.BtnPlus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is capped at the row's stock. With stock 3 and counter 3, the tap
                // shows "not available more then 3" and the counter stays at 3.
                if (counter < stock) {
                    counter++;
                    Qty.setText(String.valueOf(counter));
                } else {
                    Snackbar.make(view, "Sorry stock is not available more then " + counter, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }


            }
        });

        Button btnMin = (Button) customView.findViewById(R.id.BtnMinus);
        btnMin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The counter stops at 0 and never goes negative.
                if (counter > 0) {
                    counter--;
                    Qty.setText(String.valueOf(counter));
                }
            }
        });

        Button btnUpd = (Button) customView.findViewById(R.id.btnUpdate);
        btnUpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the quantity field's text. The plus and minus buttons keep it equal to
                // counter, but the user can also type into it.
                AddCart(ids,itemid,itemName,itemPrice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),"https://shop.example/JSON/Customer/update_cart_order.php",code, offerDetails,outofstock);
            }
        });

        // Exactly one of add and update is visible, chosen by ButtonTitle.
        if(ButtonTitle.matches("Remove")){
            btnAdd.setVisibility(View.GONE);
            btnUpd.setVisibility(View.VISIBLE);

        }else{
            btnAdd.setVisibility(View.VISIBLE);
            btnUpd.setVisibility(View.GONE);
        }
        Button btnDel = (Button) customView.findViewById(R.id.btnRemove);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is refused only when ButtonTitle is "Add"; otherwise the row is posted to
                // the delete endpoint.
                if(ButtonTitle.matches("Add")){
                    Snackbar.make(view, "There is no item to delete", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else{
                    AddCart(ids,itemid,itemName,itemPrice,discount,gst,mrp,brand,type,imageURL,Qty.getText().toString(),"https://shop.example/JSON/Customer/delete_cart_order.php",code, offerDetails,outofstock);
                }
            }
        });

        LinearLayout layoutClose = (LinearLayout)customView.findViewById(R.id.layoutClose);
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing dismisses the popup without a request, so any quantity edits are
                // dropped.
                popupWindow.dismiss();
            }
        });

        // With an empty image URL, only the image load is skipped; the rest of the popup is
        // already set up and working.
        if (imageURL.equals("")) {
            // When Image url is not defined
            Toast.makeText(this, "Please enter a URL", Toast.LENGTH_LONG).show();
            return;
        }

        // The same fallback drawable shows while the image loads and if it fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_noimage)
                .error(R.drawable.ic_noimage);

        Glide.with(this)
                .asBitmap()
                .load(imageURL)
                .apply(options)
                .into(imageView);
    }

    /**
     * Shared by add, update and delete; the url picks the server action, and every item field is
     * posted. On success it shows the message, closes the popup and reloads the cart through
     * OrderItem. On a failure flag it shows the message and leaves the popup open for another try.
     */
    private void AddCart(String ids,String itemid, String name, String price,String discount,String gst,String mrp, String brand, String type, String image, String qity,String url, String code, String offer_detail,String stock){

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please wait");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Response.Listener<String> responseListener;
        responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("success").matches("1")){
                        Toast toast =  Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG );
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        // The popup closes before OrderItem runs, so the reload's dialog and the
                        // refreshed grid are not covered by it.
                        popupWindow.dismiss();
                        mProgressDialog.dismiss();
                        OrderItem();

                    }else{
                        Toast toast =  Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG );
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                    mProgressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    Toast.makeText(CartActivity.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error only closes the dialog; the popup stays open and no message is
                // shown.
                mProgressDialog.dismiss();
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("id", ids);
                parameters.put("user", UserId);
                parameters.put("pro_id", itemid);
                parameters.put("name", name);
                parameters.put("price", price);
                parameters.put("qty", qity);
                parameters.put("discount", discount);
                parameters.put("brand", brand);
                parameters.put("type", type);
                parameters.put("image", image);
                parameters.put("code", code);
                parameters.put("offer_detail", offer_detail);
                parameters.put("outofstock", stock);
                parameters.put("gst", gst);
                parameters.put("mrp", mrp);
                return parameters;
            }

        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }


 }
