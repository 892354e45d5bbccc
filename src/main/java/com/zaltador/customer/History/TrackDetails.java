/*
 * Shows one order's tracking details passed in through the launching Intent, loads the order's
 * line items into a grid, and lets the customer cancel the order. onCreate copies the Intent
 * extras into fields and text views, uses the order status to decide whether the cancel button
 * stays visible and whether the item list is fetched, then wires the click handlers. AsyncHttpTask
 * downloads the item JSON off the UI thread, parseResult turns it into Order rows, and
 * onPostExecute appends them to mGridData for OrderAdapter. Confirming the cancel dialog sets
 * Status and process before ChangeStatus posts them through the shared Volley queue.
 */
package com.zaltador.customer.History;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaltador.customer.FeedBack.FeedbackActivity;
import com.zaltador.customer.MainActivity;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.Products.Order;
import com.zaltador.customer.Products.OrderAdapter;
import com.zaltador.customer.R;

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

public class TrackDetails extends AppCompatActivity {
    private static final String TAG = TrackDetails.class.getSimpleName();
    /**
     * Backing list for the grid; it starts empty in onCreate and only grows when a fetch succeeds.
     */
    private ArrayList<Order> mGridData;
    private OrderAdapter mGridAdapter;
    private ProgressBar mProgressBar;
    String FEED_URL;
    private GridView mGridView;
    TextView trackid,orderdate,invoiceno,invocedate,total,salesrep,orderstatus , InvoiceTrack ,salesrepName;
    String TrackId,OrderDate, InvoiceNo,InvoiceDate,Total,SalesRep,OrderStatus ,SalesRepName ,invoiceImage,user;
    Button Cancel;
    ImageButton Back;
    /**
     * Set by the cancel dialog right before ChangeStatus runs, and read by its getParams when the
     * request body is built, so they must be assigned first.
     */
    String process ,Status;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_details);

        // The layout's own back button behaves the same as the system back key.
        Back = findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        trackid = findViewById(R.id.txtTrackId);
        orderdate = findViewById(R.id.txtOrderDate);

        invoiceno = findViewById(R.id.txtInvoiceNo);
        invocedate = findViewById(R.id.txtInvoiceDate);
        total = findViewById(R.id.txtOrderTotal);
        salesrep = findViewById(R.id.txtSalesRepID);
        salesrepName = findViewById(R.id.txtSalesRepName);
        orderstatus = findViewById(R.id.txtOrderStatus);
        Cancel = findViewById(R.id.btnCancel);
        InvoiceTrack = findViewById(R.id.txInvoce);

        // Every value shown on this screen comes from Intent extras; OrderStatus must be present
        // because the checks below call matches on it.
        user = getIntent().getStringExtra("user");
        TrackId = getIntent().getStringExtra("TrackId");
        OrderDate = getIntent().getStringExtra("OrderDate");
        InvoiceNo = getIntent().getStringExtra("InvoiceNo");
        InvoiceDate = getIntent().getStringExtra("InvoiceDate");
        Total = getIntent().getStringExtra("Total");
        SalesRep = getIntent().getStringExtra("SalesRep");
        SalesRepName = getIntent().getStringExtra("SalesRepName");
        OrderStatus = getIntent().getStringExtra("OrderStatus");
        invoiceImage = getIntent().getStringExtra("invoice");


        trackid.setText(TrackId);
        orderdate.setText(OrderDate);
        invoiceno.setText(InvoiceNo);
        invocedate.setText(InvoiceDate);
        total.setText(Total);
        salesrep.setText(SalesRep);
        salesrepName.setText(SalesRepName);
        orderstatus.setText(OrderStatus);

        // String.matches tests the whole string as a pattern, so each branch is an exact match for
        // these plain words. Any of these five statuses hides Cancel; other statuses, such as
        // Accepted, keep it visible.
        if (OrderStatus.matches("Cancelled")) {
            Cancel.setVisibility(View.GONE);
        } else if (OrderStatus.matches("Delivered")) {
            Cancel.setVisibility(View.GONE);
        }else if (OrderStatus.matches("Packaged")) {
            Cancel.setVisibility(View.GONE);
        }else if (OrderStatus.matches("Shipped")) {
            Cancel.setVisibility(View.GONE);
        }else if(OrderStatus.matches("outstanding")){
            Cancel.setVisibility(View.GONE);
        }

        mProgressBar = findViewById(R.id.progressBarOd);
        mGridView =  findViewById(R.id.gridviewItemsOd);


        //Initialize with empty data
        mGridData = new ArrayList<>();
        // The same list object is handed to setGridData again in onPostExecute after rows are
        // appended to it.
        mGridAdapter = new OrderAdapter(this, R.layout.custom_order_item, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // An outstanding order has no item list to load, so no request is sent and the progress
        // bar is never shown here.
        if(!OrderStatus.matches("outstanding")) {
            FEED_URL = "https://api.example/JSON/Customer/get_track_order_list.php?orderid=" + TrackId;

            // The task fills the grid asynchronously; the progress bar made visible on the next
            // line is hidden again in onPostExecute whether or not the fetch worked.
            new AsyncHttpTask().execute(FEED_URL);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(TrackDetails.this)
                        .setTitle("Cancel")
                        .setMessage("Are you sure you want to Cancel this product?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // These two values end up in the POST body built by getParams
                                // inside ChangeStatus.
                                process="100";
                                Status="Cancelled";
                                ChangeStatus();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is one of the Order objects built by parseResult.
                Order item = (Order) parent.getItemAtPosition(position);

                // Feedback is only offered on delivered orders; the extras carry the item's own
                // fields together with this order's id and sales rep.
                if (OrderStatus.matches("Delivered")) {
                    Intent intent = new Intent(TrackDetails.this, FeedbackActivity.class);
                    intent.putExtra("id",item.getid());
                    intent.putExtra("image", item.getImage());
                    intent.putExtra("orderid", TrackId);
                    intent.putExtra("sales", SalesRep);
                    intent.putExtra("salesname", SalesRepName);
                    intent.putExtra("item", item.getname());
                    intent.putExtra("price", item.getTotal());
                    intent.putExtra("qty", item.getqity());
                    intent.putExtra("outofstuck", item.getoutofstock());
                    startActivity(intent);
                } else {
                    Toast.makeText(TrackDetails.this, "Please wait until your order is delivered", Toast.LENGTH_SHORT).show();
                }
            }
        });

        InvoiceTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While an order is still Accepted only a toast shows; any other status opens the
                // invoice address from the Intent with whatever app handles ACTION_VIEW.
                if (OrderStatus.matches("Accepted")) {
                    Toast.makeText(TrackDetails.this, "Please wait until Admin add your invoice", Toast.LENGTH_SHORT).show();
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoiceImage));
                    startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, because readLine drops
     * line endings; for example the lines {"posts": and []} become {"posts":[]}, which still
     * parses as JSON. The stream is closed after reading.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        if (null != stream) {
            stream.close();
        }
        return result;
    }

    /**
     * Fetches the item list for one order on a background thread and reports 1 for success or 0
     * for any failure to onPostExecute.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        /**
         * Written in doInBackground and read in onPostExecute only when the result is 1, which is
         * set after parseResult has returned a list.
         */
        private ArrayList<Order> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 unless a 200 reply is read and parsed, so non-200 codes, network errors and
            // malformed JSON all lead to the failure toast.
            Integer result = 0;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpClient.execute(new HttpGet(params[0]));
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == 200) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    // parseResult wraps JSON errors in IllegalArgumentException, which the catch
                    // below absorbs, leaving result at 0.
                    rows = parseResult(response);
                    result = 1;
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            } finally {
                // Runs on every path, so the client's connections are released even after an
                // exception.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }
        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                // The rows were parsed on the background thread and are added to mGridData and
                // handed to the adapter here, on the UI thread.
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            } else {
                Toast.makeText(TrackDetails.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
            }

            // Hidden in both branches, so the spinner never outlives the request.
            mProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one Order per element of the top-level posts array, reading each k-prefixed field
     * with the opt getters, so a missing key yields an empty string instead of an error.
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
                String title = post.optString("kname");
                String price = post.optString("kprice");
                String total = post.optString("ktotal");
                String qity = post.optString("kqity");
                String image = post.optString("kimage");
                String code = post.optString("kcode");
                String offer_details = post.optString("koffer_details");
                String mrp = post.optString("kmrp");
                String gst = post.optString("kgst");
                // A missing or non-numeric stock counts as 0, out of stock.
                int stock = post.optInt("kstock");
                String discount = post.optString("kdiscount");
                String brand = post.optString("kbrand");
                String type = post.optString("ktype");
                String stock_detail = post.optString("kstock_detail");

                Order item = new Order();

                item.setid(id);
                item.setitemid(item_id);
                item.setname(title);
                item.setprice(price);
                item.setTotal(total);
                item.setqity(qity);
                item.setcode(code);
                item.setoffer_detail(offer_details);
                item.setmrp(mrp);
                item.setgst(gst);
                item.setstock(stock);
                item.setdiscount(discount);
                item.setbrand(brand);
                item.settype(type);
                item.setstock_detail(stock_detail);
                item.setOutofstock(post.optString("koutofstock"));

                // An empty kimage is not copied, so that Order keeps whatever image value it had
                // by default.
                if (!image.matches("")) {
                    item.setImage(image);
                }

                rows.add(item);
            }
        } catch (JSONException e) {
            // Only a body that is not a valid JSON object reaches here; it is rethrown unchecked
            // so that doInBackground treats it like any other failure.
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    /**
     * Sends the cancel request built from the TrackId, Status and process fields; a network error
     * or an unreadable reply shows a toast and the screen stays.
     */
    private void ChangeStatus() {

        // The request goes through the app-wide queue from MyVolley, and Volley runs both
        // listeners on the UI thread, so they can touch views directly.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/JSON/Customer/update_cancel_order.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jObj = new JSONObject(response);

                    // getString throws if "success" is missing; the catch below then shows a toast.
                    if (jObj.getString("success").matches("1")) {

                        Toast toast = Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // These view updates happen just before this screen is replaced, so they
                        // are only briefly visible.
                        Cancel.setVisibility(View.GONE);
                        orderstatus.setText(Status);

                        // NEW_TASK together with CLEAR_TASK discards the existing task, including
                        // this screen, so back cannot return to the cancelled order's stale
                        // details.
                        Intent newact = new Intent(TrackDetails.this, MainActivity.class);
                        newact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newact.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        newact.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(newact);

                    } else {
                        // A reply whose success is not 1 still shows the server's message, and the
                        // screen and the cancel button stay as they were.
                        Toast toast = Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TrackDetails.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TrackDetails.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("korder", TrackId);
                params.put("status", Status);
                params.put("process", process);

                return params;
            }
        };

        MyVolley.getInstance(this).addToRequestQueue(sr);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
