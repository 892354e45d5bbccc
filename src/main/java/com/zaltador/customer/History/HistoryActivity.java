/*
 * Lists the logged-in customer's past orders in a grid and opens a detail screen for the order
 * that is tapped. onCreate takes the user id from the saved login, binds an empty list to a
 * TrackAdapter, and starts AsyncHttpTask with a URL that carries that id. The task downloads and
 * parses the JSON off the UI thread into Track rows. onPostExecute then appends those rows to the
 * shared list and refreshes the adapter. A tap sends the order's fields as extras to TrackDetails
 * or AttachmentTracker, depending on the row's attachment value.
 */
package com.zaltador.customer.History;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltador.customer.Other.AttachmentTracker;
import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {

    private static final String TAG = HistoryActivity.class.getSimpleName();

    ImageButton Back;

    /**
     * Stays null when the login row is missing. It is used in the request URL and in every detail
     * Intent.
     */
    String UserId;
    String FEED_URL;

    private GridView mGridView;
    private ProgressBar mProgressBar;

    private TrackAdapter mGridAdapter;
    /**
     * The same list object is passed to TrackAdapter and is the only list that is ever filled, so
     * the adapter and this field always see the same rows.
     */
    private ArrayList<Track> mGridData;

    /**
     * Local store that holds the saved login. It is created with the activity as its context.
     */
    database dbf = new database(this);
    HashMap<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Back = (ImageButton) findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarTr);

        // Only the "logId" key of the login map is used on this screen.
        if(dbf.rowIdExists("1"))
        {
            map = new HashMap<String, String>();
            map=dbf.getlogin();

            UserId = map.get("logId");
        }

        mGridView = (GridView) findViewById(R.id.listITr);
        //Initialize with empty data
        mGridData = new ArrayList<Track>();
        // ArrayAdapter keeps a reference to mGridData rather than a copy, so later changes to this
        // list show in the grid once the adapter is notified.
        mGridAdapter = new TrackAdapter(this, R.layout.custom_track_order, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // Both branches pass the same ten extras and differ only in the target activity.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Track item = (Track) adapterView.getItemAtPosition(i);
                //Open new activity
                if(item.getAttachment().matches("no")) {
                    Intent intent = new Intent(HistoryActivity.this, TrackDetails.class);
                    intent.putExtra("user", UserId);
                    intent.putExtra("TrackId", item.getid());
                    intent.putExtra("OrderDate", item.getOrderdate());
                    intent.putExtra("InvoiceNo", item.getinvoiceNo());
                    intent.putExtra("InvoiceDate", item.getinvoiceDate());
                    intent.putExtra("Total", item.getTotal());
                    intent.putExtra("SalesRep", item.getsalesRep());
                    intent.putExtra("SalesRepName", item.getSalesName());
                    intent.putExtra("OrderStatus", item.getStatus());
                    intent.putExtra("invoice", item.getinvoice());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(HistoryActivity.this, AttachmentTracker.class);
                    intent.putExtra("user", UserId);
                    intent.putExtra("TrackId", item.getid());
                    intent.putExtra("OrderDate", item.getOrderdate());
                    intent.putExtra("InvoiceNo", item.getinvoiceNo());
                    intent.putExtra("InvoiceDate", item.getinvoiceDate());
                    intent.putExtra("Total", item.getTotal());
                    intent.putExtra("SalesRep", item.getsalesRep());
                    intent.putExtra("SalesRepName", item.getSalesName());
                    intent.putExtra("OrderStatus", item.getStatus());
                    intent.putExtra("invoice", item.getinvoice());
                    startActivity(intent);
                }
            }
        });

        //Start download
        mGridAdapter.isEmpty();
        // Both calls empty the same shared list, so the grid starts out empty before the download.
        mGridAdapter.clear();
        mGridData.clear();

        // The user id is appended as the kuser query parameter as it is, with no encoding.
        FEED_URL = "https://orders.example/JSON/Customer/get_history_order.php?kuser="+UserId;
        new AsyncHttpTask().execute(FEED_URL);
        // Set after execute, which is still in time: onPostExecute runs on this UI thread and
        // cannot hide the bar before onCreate returns.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        /**
         * Filled only on a successful download, and read by onPostExecute only when the result is
         * 1.
         */
        private ArrayList<Track> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // The result is 1 when a 200 response is parsed without error. A non-200 status or any
            // exception leaves it at 0.
            Integer result = 0;
            // Create Apache HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpclient.execute(new HttpGet(params[0]));
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                // 200 represents HTTP OK
                if (statusCode == 200) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    // parseResult builds the rows off the UI thread. onPostExecute adds them to
                    // mGridData, on the UI thread, and tells the grid.
                    rows = parseResult(response);
                    result = 1; // Successful
                } else {
                    result = 0; //"Failed
                }
            } catch (Exception e) {
            } finally {
                // Runs on every path, so the client's connections are released even after a
                // failure.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Download complete. Let us update UI
            if (result == 1) {
                // Appends rather than replaces. A second run of this task on the same list would
                // add duplicate rows.
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            } else {
                // Shown for network errors, non-200 status codes and parse failures alike, because
                // all of them return 0.
                Toast.makeText(HistoryActivity.this, "No data!", Toast.LENGTH_SHORT).show();
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the lines with their line breaks dropped. That is harmless for JSON, where line breaks
     * are only whitespace.
     */
    String streamToString(InputStream stream) throws IOException {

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

    /**
     * Missing fields become "" through optString. A missing "posts" array or a non-object entry
     * makes a NullPointerException, and malformed JSON is rethrown. Either reaches the catch in
     * doInBackground, which returns 0.
     */
    private ArrayList<Track> parseResult(String result) {
        ArrayList<Track> rows = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result);
            JSONArray posts = response.optJSONArray("posts");
            Track item;
            // One Track is built for each element of "posts", in array order, so grid positions
            // follow the server's order.
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                // The JSON keys differ from the Track fields: "ksno" becomes the id, "invoice" the
                // invoice number, "repid" the sales rep, "date" the order date, and "image" the
                // invoice.
                String id = post.optString("ksno");
                String InvoiceNo = post.optString("invoice");
                String Total = post.optString("Total");
                String InvoiceDate = post.optString("invoiceDate");
                String Status = post.optString("status");
                String SalesRep = post.optString("repid");
                String SalesName = post.optString("repname");
                String OrderDate = post.optString("date");
                String process = post.optString("process");
                String attachment = post.optString("attachment");
                String invoice = post.optString("image");

                item = new Track();
                item.setid(id);
                item.setinvoiceNo(InvoiceNo);
                item.setTotal(Total);
                item.setinvoiceDate(InvoiceDate);
                item.setStatus(Status);
                item.setsalesRep(SalesRep);
                item.setSalesName(SalesName);
                item.setOrderdate(OrderDate);
                item.setprocess(process);
                item.setAttachment(attachment);
                item.setinvoice(invoice);

                rows.add(item);
            }
        } catch (JSONException e) {
            // Wrapping the JSONException in an unchecked exception lets it reach doInBackground's
            // general catch.
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
