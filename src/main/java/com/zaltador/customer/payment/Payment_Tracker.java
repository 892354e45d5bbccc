/*
 * Shows the tracking rows for one invoice of the logged-in customer and opens a detail screen for
 * the row the user taps. onCreate reads the user id from the local database and the invoice number
 * from the launching intent, builds the query and starts AsyncHttpTask. The task downloads the
 * response on a worker thread and turns it into Track rows through streamToString and parseResult.
 * onPostExecute then appends the rows to mGridData on the main thread and hides the progress bar.
 * The tap handler passes the tapped row's fields to one of two screens, chosen by the row's
 * attachment flag.
 */
package com.zaltador.customer.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltador.customer.History.Track;
import com.zaltador.customer.History.TrackAdapter;
import com.zaltador.customer.History.TrackDetails;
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

public class Payment_Tracker extends AppCompatActivity {
	/**
	 * UserId is set only when the login row with id 1 exists. invoiceno comes from the intent
	 * extra invoice, which SundryCreditors fills with the tapped row's invoice number.
	 */
	String UserId, invoiceno;
	String FEED_URL;
	ImageButton Back;
	HashMap<String, String> map;
	private ProgressBar mProgressBar;
	private GridView mGridView;
	/**
	 * The same list is handed to the adapter and later filled by onPostExecute, so every change to
	 * it happens on the main thread.
	 */
	private ArrayList<Track> mGridData;
	private TrackAdapter mGridAdapter;
	private static final String TAG = Payment_Tracker.class.getSimpleName();
	database dbf = new database(Payment_Tracker.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment__tracker);
		Back = findViewById(R.id.btnBk);
		Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		mProgressBar=(ProgressBar) findViewById(R.id.progressBarTr);
		Intent in=getIntent();
		invoiceno=in.getStringExtra("invoice");
		if(dbf.rowIdExists("1")){
			map = new HashMap<String, String>();
			map = dbf.getlogin();
			UserId = map.get("logId");
		}
		mGridView = findViewById(R.id.listITr);
		mGridData = new ArrayList<>();
		mGridAdapter = new TrackAdapter(this, R.layout.custom_track_order, mGridData);
		mGridView.setAdapter(mGridAdapter);
		mGridAdapter.isEmpty();
		mGridAdapter.clear();
		mGridData.clear();
		// Both values go into the query as they are; for example, user 12 and invoice INV5 give
		// kuser=12&invoice=INV5.
		FEED_URL="https://petvetenterprises.com/JSON/Customer/payment/get_payment_tracker.php?kuser="+UserId+"&invoice="+invoiceno;
		new AsyncHttpTask().execute(FEED_URL);
		// Showing the bar after execute still works, because onPostExecute runs on this main
		// thread and cannot run before onCreate returns.
		mProgressBar.setVisibility(View.VISIBLE);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//Get item at position
				Track item = (Track) parent.getItemAtPosition(position);
				// matches needs the whole string to equal no, so only an attachment of exactly no
				// opens TrackDetails. Any other value opens AttachmentTracker, including the empty
				// string that optString gives for a missing key. Both screens get the same extras.
				if (item.getAttachment().matches("no")){
					Intent traView = new Intent(Payment_Tracker.this, TrackDetails.class);
					traView.putExtra("user", UserId);
					traView.putExtra("TrackId",item.getid());
					traView.putExtra("OrderDate",item.getOrderdate());
					traView.putExtra("InvoiceNo",item.getinvoiceNo());
					traView.putExtra("InvoiceDate",item.getinvoiceDate());
					traView.putExtra("Total",item.getTotal());
					traView.putExtra("SalesRep",item.getsalesRep());
					traView.putExtra("SalesRepName",item.getSalesName());
					traView.putExtra("OrderStatus",item.getStatus());
					traView.putExtra("invoice",item.getinvoice());
					startActivity(traView);
				}
				else{
					Intent traView = new Intent(Payment_Tracker.this, AttachmentTracker.class);
					traView.putExtra("user", UserId);
					traView.putExtra("TrackId",item.getid());
					traView.putExtra("OrderDate",item.getOrderdate());
					traView.putExtra("InvoiceNo",item.getinvoiceNo());
					traView.putExtra("InvoiceDate",item.getinvoiceDate());
					traView.putExtra("Total",item.getTotal());
					traView.putExtra("SalesRep",item.getsalesRep());
					traView.putExtra("SalesRepName",item.getSalesName());
					traView.putExtra("OrderStatus",item.getStatus());
					traView.putExtra("invoice",item.getinvoice());
					startActivity(traView);

				}

			}
		});
	}
	
	/**
	 * AsyncTask to download and parse json feed
	 */
	public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Written on the worker thread and read in onPostExecute only when the result is 1. That
		 * result is set after parseResult returns, so rows is non-null there.
		 */
		private ArrayList<Track> rows;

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
					// Rows are parsed here, and onPostExecute adds them to mGridData and passes the
					// list to the adapter.
					rows = parseResult(responseString);
					result = 1; // Successful
				} else {
					result = 0; //"Failed
				}
			} catch (Exception e) {
			} finally {
				// Any exception from the request, the read or parseResult leaves result at 0, so
				// onPostExecute shows the toast. The connection manager is shut down in every
				// case, after the body has been fully read.
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			/* Download complete. Lets update UI */
			if (result == 1) {
				mGridData.addAll(rows);
				mGridAdapter.setGridData(mGridData);
			} else {
				Toast.makeText(Payment_Tracker.this, "No data!", Toast.LENGTH_SHORT).show();
			}
			mProgressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Joins the lines with no separator, because readLine drops line endings. A body of {"posts":,
	 * a line break and []} becomes {"posts":[]}, which still parses. The stream is closed after
	 * the last line is read.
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
	/**
	 * Parsing the feed results and get the list
	 */
	private ArrayList<Track> parseResult(String result) {
		ArrayList<Track> rows = new ArrayList<>();
		try {
			// A missing or non-array "posts" makes optJSONArray return null, so posts.length()
			// throws NullPointerException. That is not a JSONException, so the catch in
			// doInBackground handles it and the result is 0.
			JSONObject response = new JSONObject(result);
			JSONArray posts = response.optJSONArray("posts");
			for (int i = 0; i < posts.length(); i++) {
				// optJSONObject returns null for an element that is not an object, and the next
				// optString call then throws; doInBackground's catch turns that into result 0 as
				// well.
				JSONObject post = posts.optJSONObject(i);
				// optString gives an empty string for a missing key, so every Track field is
				// non-null text. The image key fills the invoice field, which the tap handler
				// passes on as the invoice extra.
				String id = post.optString("ksno");
				String invoiceNo = post.optString("invoice");
				String Total = post.optString("Total");
				String invoiceDate = post.optString("invoiceDate");
				String Status = post.optString("status");
				String salesRep = post.optString("repid");
				String salesName = post.optString("repname");
				String OrderDate = post.optString("date");
				String process = post.optString("process");
				String Attachment = post.optString("attachment");
				String invoice = post.optString("image");
				Track item = new Track();
				item.setid(id);
				item.setinvoiceNo(invoiceNo);
				item.setTotal(Total);
				item.setinvoiceDate(invoiceDate);
				item.setStatus(Status);
				item.setsalesRep(salesRep);
				item.setSalesName(salesName);
				item.setOrderdate(OrderDate);
				item.setprocess(process);
				item.setAttachment(Attachment);
				item.setinvoice(invoice);
				rows.add(item);
			}
		} catch (JSONException e) {
			/* JSON Exception: fails the download too */
			throw new IllegalArgumentException(e);
		}
		return rows;
	}
}
