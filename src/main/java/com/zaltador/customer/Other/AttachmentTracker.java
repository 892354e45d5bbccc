/*
 * Shows one order's details, passed in through Intent extras, lets the customer cancel the order,
 * and lists its attachments in a grid. onCreate fills the text views and hides the Cancel button
 * for statuses that can no longer be cancelled. Unless the status is "outstanding", it also starts
 * AsyncHttpTask to download the attachment list, which streamToString and parseResult turn into
 * attachment rows. Tapping a grid item opens DisplayAttachment with delete hidden. Confirming the
 * cancel dialog sets Status and process, then ChangeStatus posts them with TrackId through the
 * shared Volley queue.
 */
package com.zaltador.customer.Other;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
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
import com.zaltador.customer.MainActivity;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentTracker extends AppCompatActivity {
    ImageButton Back;
    private static final String TAG = AttachmentTracker.class.getSimpleName();
    TextView trackid, orderdate, invoiceno, invocedate,total,salesrep,salesrepName,orderstatus,InvoiceTrack;
    Button Cancel;
    String OrderStatus,OrderDate,InvoiceNo,InvoiceDate,Total,SalesRep,SalesRepName,UserId,TrackId,user,FEED_URL,process
    ,Status,invoiceImage;
    /**
     * Backing list shared with mGridAdapter; rows are only added to it on the UI thread, in
     * onPostExecute.
     */
    private ArrayList<attachment> mGridData;
    private attachmentAdapter mGridAdapter;
    private ProgressDialog progressDialog;
    database dbf = new database(this);
    HashMap<String, String> map;
    private GridView mGridView = null;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_tracker);
        Back = findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        trackid = (TextView) findViewById(R.id.txtTrackId);
        orderdate = (TextView) findViewById(R.id.txtOrderDate);
        invoiceno = (TextView) findViewById(R.id.txtInvoiceNo);
        invocedate = (TextView) findViewById(R.id.txtInvoiceDate);
        total = (TextView) findViewById(R.id.txtOrderTotal);
        salesrep = (TextView) findViewById(R.id.txtSalesRepID);
        salesrepName = (TextView) findViewById(R.id.txtSalesRepName);
        orderstatus = (TextView) findViewById(R.id.txtOrderStatus);
        Cancel = (Button)findViewById(R.id.btnCancel);

        InvoiceTrack = (TextView)findViewById(R.id.txInvoce);

        // Only a stored login row "1" yields UserId; otherwise it stays null and is concatenated
        // into FEED_URL as the text "null".
        if (dbf.rowIdExists("1")) {
            map = new HashMap<String, String>();
            map = dbf.getlogin();
            UserId = map.get("logId");


        }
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
        // matches compares the whole string as a regex, and these plain words have no
        // metacharacters, so each acts as an exact, case-sensitive equality check. Cancel stays
        // visible for any other status, including one that differs only in case.
        if(OrderStatus.matches("Cancelled")){
            Cancel.setVisibility(View.GONE);
        }

        else if(OrderStatus.matches("Delivered")){
            Cancel.setVisibility(View.GONE);
        }

        else if(OrderStatus.matches("Packing")){
            Cancel.setVisibility(View.GONE);
        }
        else if(OrderStatus.matches("Shipped")){
            Cancel.setVisibility(View.GONE);
        }
        else if(OrderStatus.matches("outstanding")){
            Cancel.setVisibility(View.GONE);
        }
        mGridView = (GridView) findViewById(R.id.listItemss);

        mGridData = new ArrayList<attachment>();
        mGridAdapter = new attachmentAdapter(this, R.layout.custom_attachment_list, mGridData);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get item at position
                attachment item = (attachment) parent.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), DisplayAttachment.class);
                //Pass the image url and id to DisplayAttachment
                intent.putExtra("image", item.getimage());
                intent.putExtra("user", user);
                intent.putExtra("id", item.getid());
                // "no" makes DisplayAttachment hide its delete layout, so attachments opened from
                // here can only be viewed.
                intent.putExtra("Check", "no");
                startActivity(intent);
            }
        });
        // Orders in "outstanding" status skip the attachment fetch, which leaves the grid empty.
        // Clearing both lists before the request keeps rows from an earlier load from being
        // duplicated when addAll runs.
        if (!OrderStatus.matches("outstanding")){
            mGridAdapter.clear();
            mGridData.clear();

            // kuser and id are concatenated without URL encoding, so UserId and TrackId are sent
            // exactly as received.
            FEED_URL = "https://orders.example/JSON/Customer/get_attachment_tracker_id.php?kuser=" + UserId + "&id=" + TrackId;
            new AsyncHttpTask().execute(FEED_URL);
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(AttachmentTracker.this)
                        .setTitle("Cancel")
                        .setMessage("Are you sure you want to Cancel this product?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Status and process must be set before ChangeStatus runs, because
                                // getParams reads these fields when Volley builds the request
                                // body.
                                process = "100";
                                Status = "Cancelled";
                                ChangeStatus();

                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        InvoiceTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the parsed "invoice" extra lets whichever installed app handles
                // that URI open the invoice.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoiceImage));
                startActivity(myIntent);
            }
        });
    }

    /**
     * Fetches the attachment JSON off the UI thread; parseResult builds the rows in the
     * background, and onPostExecute adds them to mGridData and the adapter on the UI thread.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        /**
         * Rows handed from doInBackground to onPostExecute; they are set only when the server
         * answers 200 and parsing succeeds.
         */
        private ArrayList<attachment> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 for any non-200 status or any exception, including parse failures, so
            // onPostExecute shows the failure toast; it becomes 1 only after rows were parsed.
            Integer result = 0;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpget = new HttpGet(params[0]);
                HttpResponse httpresponse = httpclient.execute(httpget);
                int statusCode = httpresponse.getStatusLine().getStatusCode();
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:
                        HttpEntity httpentity = httpresponse.getEntity();
                        InputStream inputstream = httpentity.getContent();
                        String datas = streamToString(inputstream);
                        rows = parseResult(datas);
                        result = 1; // Successful
                        break;
                    default:
                        break;
                }


            } catch (Exception e) {
            } finally {
                // Running shutdown in finally releases the client's connections whether the
                // request succeeded, failed or threw.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == 1) {
                // Appends to the existing list rather than replacing it, then hands the same list
                // back to the adapter so the grid refreshes.
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);

            } else {
                Toast.makeText(AttachmentTracker.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reads the whole body line by line and joins the lines with no separator, so "a\nb" becomes
     * "ab"; the stream is closed after reading finishes.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        String result = "";
        while ((line = bufferedreader.readLine()) != null) {
            result += line;
        }
        if (null != stream) {
            stream.close();
        }
        return result;
    }

    /**
     * Expects {"posts":[{...},...]}, and each element becomes one attachment with ksno as its id,
     * message as its name and kimage as its image. optString returns "" for absent keys, so
     * missing fields become empty strings instead of failing. Invalid JSON is rethrown as
     * IllegalArgumentException, and a missing "posts" array throws on length(); doInBackground
     * catches both, giving result 0.
     */
    private ArrayList<attachment> parseResult(String result) {
        ArrayList<attachment> rows = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result);
            JSONArray posts = response.optJSONArray("posts");
            attachment item;
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                String id = post.optString("ksno");
                String message = post.optString("message");
                String image = post.optString("kimage");
                item = new attachment();
                item.setid(id);
                item.setname(message);

                // An empty kimage leaves the item's image unset rather than storing "".
                if (!image.matches("")) {
                    item.setimage(image);
                }
                rows.add(item);

            }

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

private void ChangeStatus(){


    // Posts the form fields from getParams; the listener runs on the main thread and reads a JSON
    // reply holding "success" and "message".
    StringRequest stringRequest = new StringRequest(Request.Method.POST,
            "https://orders.example/JSON/Customer/update_cancel_order.php",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);

                        String success = jsonResponse.getString("success");
                        // Only the exact string "1" counts as success; any other value shows the
                        // server's message and leaves the screen unchanged.
                        if (success.matches("1")) {

                            Toast toast = Toast
                                    .makeText(getApplicationContext(),
                                            jsonResponse.getString("message"),
                                            Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Cancel.setVisibility(View.GONE);
                            orderstatus.setText(Status);
                            // NEW_TASK with CLEAR_TASK discards the current task's activities,
                            // this one included, so Back cannot return to the order view shown
                            // before the cancel.
                            Intent intent = new Intent(AttachmentTracker.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else {
                            Toast toast = Toast
                                    .makeText(getApplicationContext(),
                                            jsonResponse.getString("message"),
                                            Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AttachmentTracker.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                    }


                }

            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(AttachmentTracker.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
        }
    }) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            // Form body: korder is the order's TrackId, and status and process are the values set
            // by the confirm dialog, "Cancelled" and "100".
            params.put("korder", TrackId);
            params.put("status", Status);
            params.put("process", process);
            return params;
        }
    };

    // Uses the app-wide MyVolley queue, so the request runs asynchronously and this method returns
    // immediately.
    MyVolley.getInstance(this).addToRequestQueue(stringRequest);

}

}
