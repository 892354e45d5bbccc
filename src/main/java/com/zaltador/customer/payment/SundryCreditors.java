/*
 * Lists the logged-in customer's payment records and lets the user open the tracker for one
 * invoice or a separate payment screen. onCreate binds the grid to expireAdapter over mGridData,
 * reads the user id from the local database and starts AsyncHttpTask with it. The task fetches the
 * response off the main thread and builds expire rows through streamToString and parseResult.
 * onPostExecute appends the rows to the shared list and refreshes the adapter, or shows a toast on
 * any failure. Tapping a row starts Payment_Tracker with that row's invoice number.
 */
package com.zaltador.customer.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class SundryCreditors extends AppCompatActivity {
    /**
     * UserId is filled from the login row with id 1, and only when that row exists.
     */
    String UserId,user,invoice,status;
    String FEED_URL;
    database dbf = new database(SundryCreditors.this);
    ImageButton Back;
    HashMap<String, String> map;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    /**
     * This list is the one passed to expireAdapter's constructor and later to setGridData, so the
     * adapter's count and its getView read the same rows.
     */
    private ArrayList<expire> mGridData;
    private expireAdapter mGridAdapter;
    Button paymentHistory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sundry_creditors);
        Back = (ImageButton)findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        paymentHistory=(Button)findViewById(R.id.buttonPayment);
        mProgressBar =(ProgressBar) findViewById(R.id.progressBarTr);
        mGridView =(GridView) findViewById(R.id.listITr);
        mGridData = new ArrayList<>();
        mGridAdapter = new expireAdapter(this, R.layout.custom_sunday_creditors, mGridData);
        mGridView.setAdapter(mGridAdapter);
        if(dbf.rowIdExists("1")){
            map = new HashMap<String, String>();
            map = dbf.getlogin();
            UserId = map.get("logId");
        }
        mGridAdapter.clear();
        mGridData.clear();
        mGridData.isEmpty();
        // The query carries only kuser; for example, user id 12 gives kuser=12.
        FEED_URL="https://petvetenterprises.com/JSON/Customer/payment/get_payment_history.php?kuser="+UserId;
        new SundryCreditors.AsyncHttpTask().execute(FEED_URL);
        mProgressBar.setVisibility(View.VISIBLE);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expire item = (expire) parent.getItemAtPosition(position);
                Intent tracker= new Intent(SundryCreditors.this,Payment_Tracker.class);
                // The invoice number goes out under the key invoice, which is the key
                // Payment_Tracker reads to build its own query.
                tracker.putExtra("invoice",item.getinvoiceNo());
                startActivity(tracker);
            }
        });
        paymentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PaymentActivity gets no extras from here.
                Intent paymentActivity= new Intent(SundryCreditors.this,PaymentActivity.class);
                startActivity(paymentActivity);
            }
        });
    }
    /**
     * Lines are concatenated with no separator because readLine strips line endings. JSON stays
     * valid when the breaks fall between tokens.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        /* Close Stream */
        if (null != stream) {
            stream.close();
        }
        return result;
    }
    private ArrayList<expire> parseResult(String result) {
        ArrayList<expire> rows = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result);
            // If "posts" is missing, posts.length() throws NullPointerException. doInBackground
            // catches it, returns 0 and the toast shows.
            JSONArray posts = response.optJSONArray("posts");
            // Each element becomes one expire row, in response order. An element that is not an
            // object makes the next optString throw, and doInBackground also turns that into
            // result 0.
            for (int i = 0; i < posts.length(); i++) {

                JSONObject post = posts.optJSONObject(i);
                String id = post.optString("ksno");
                String User = post.optString("user");
                String Shop = post.optString("shopname");
                String Address = post.optString("address");
                String Mobile = post.optString("mobile");
				// The Total key fills payment and the expire key fills date, which expireAdapter
				// shows as Payment and Due date. optString gives an empty string for missing keys,
				// so status is never null when the adapter compares it.
				String invoiceNo = post.optString("invoice");
				String payment = post.optString("Total");
				String date = post.optString("expire");
                String status = post.optString("status");
                expire item = new expire();
                item.setid(id);
                item.setuser(User);
                item.setShop(Shop);
                item.setaddress(Address);
                item.setmobile(Mobile);
                item.setinvoiceNo(invoiceNo);
                item.setpayment(payment);
                item.setdate(date);
                item.setstatus(status);
                rows.add(item);
            }
        } catch (JSONException e) {
            /* JSON Exception: fails the download too */
            throw new IllegalArgumentException(e);
        }
        return rows;
    }
        public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
            /**
             * Non-null in onPostExecute whenever the result is 1, because it is assigned just
             * before result is set.
             */
            private ArrayList<expire> rows;

            @Override
            protected Integer doInBackground(String... params) {
                Integer result = 0;
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpGet httpGet = new HttpGet(params[0]);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    /* 200 represents HTTP OK */
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String responseString = streamToString(httpResponse.getEntity().getContent());
                        rows = parseResult(responseString);
                        result = 1; // Successful
                    } else {
                        result = 0; //"Failed
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after success and failure alike. Any exception, including the
                    // IllegalArgumentException from parseResult, is caught by the empty catch and
                    // leaves result at 0.
                    httpClient.getConnectionManager().shutdown();
                }
                return result;
            }
            @Override
            protected void onPostExecute(Integer result) {
                /* Download complete. Lets update UI */
                if (result == 1) {
                    // Rows are appended to whatever the list already holds. setGridData then hands
                    // the same list back to the adapter and calls notifyDataSetChanged.
                    mGridData.addAll(rows);
                    mGridAdapter.setGridData(mGridData);
                } else {
                    Toast.makeText(SundryCreditors.this, "No data!", Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
