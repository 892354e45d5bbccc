/*
 * Shows grooming products for a pet id in a grid, following the same flow as PetFood. onCreate
 * reads the id and title, binds an empty ProductAdapter to mGridData and starts AsyncHttpTask
 * against get-pet-grooming.php. The task fetches and parses the feed off the main thread;
 * onPostExecute appends the rows or shows No Data. A tap opens ProductActivity with value 3
 * instead of PetFood's empty value.
 */
package com.zaltador.customer.ProductNew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltador.customer.Products.ProductActivity;
import com.zaltador.customer.Products.ProductAdapter;
import com.zaltador.customer.Products.product;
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

public class PetGrooming extends AppCompatActivity {
    ImageButton Back;
    LinearLayout layoutMenu,layoutPro;
    TextView MyPetFood;
    TextView user;
    TextView name;
    String Petname;
    HashMap<String, String> map;
    String pet;
    database dbf = new database(this);
    GridView grid;
    private ProductAdapter mGridAdapter;
    private ArrayList<product> mGridData;
    private ProgressBar mProgressBar;
    String FEED_URL;
    String FEED_PRO;

    public PetGrooming() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_grooming);
        Intent intent = getIntent();
        // The id is appended as the pet query parameter and passed on to ProductActivity on tap.
        pet = intent.getStringExtra("id");
        // Title text for the header view.
        Petname = intent.getStringExtra("petname");

        Back = findViewById(R.id.btnBk) ;
        Back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        MyPetFood =findViewById(R.id.txpetfood);
        MyPetFood.setText(Petname);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarfd);


        // Initialize with empty data
        grid = (GridView) findViewById(R.id.gridview);
        // The adapter and onPostExecute share this one list instance; it is filled only after the
        // download completes.
        mGridData = new ArrayList<>();
        mGridAdapter = new ProductAdapter(this, R.layout.custom_petfood_items, mGridData);
        grid.setAdapter(mGridAdapter);
        mGridAdapter.isEmpty();
        mGridAdapter.clear();
        mGridData.clear();
        // Example: id 5 yields get-pet-grooming.php?pet=5.
        FEED_URL = "https://shop-backend.example/JSON/Customer/get-pet-grooming.php?pet="+pet;

        //Start download
        new PetGrooming.AsyncHttpTask().execute(FEED_URL);
        // Shown after execute, yet always before onPostExecute hides it, since that callback waits
        // for the main thread, which is still inside onCreate.
        mProgressBar.setVisibility(View.VISIBLE);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's element type is product, so the cast returns the parsed row.
                product item = (product) parent.getItemAtPosition(position);
                Intent intent = new Intent(PetGrooming.this, ProductActivity.class);
                intent.putExtra("pet", pet);
                // value is 3 here; otherwise the extras match PetFood's: the pet id, then the
                // product's id and title.
                intent.putExtra("value", "3");
                intent.putExtra("code", item.getid());
                intent.putExtra("name", item.getname());
                startActivity(intent);

            }
        });


    }
    /**
     * Reads until end of stream and concatenates the lines with their line breaks removed,
     * decoding with the platform default charset.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(stream));

        String line = "";
        String result = "";

        while((line = bufferedReader.readLine()) != null ){
            result+= line ;
        }
        // Reached only when reading finishes without an IOException.
        if(stream != null)
            stream.close();
        return result;
    }
    /**
     * Each element of posts becomes one product whose id, name and type come from id, title and
     * pettype; absent keys give empty strings.
     */
    private ArrayList<product> parseResult(String result) {
        ArrayList<product> rows = new ArrayList<>();
        try {
            // A JSONException is rethrown below, so the task reports 0 and No Data shows.
            JSONObject response = new JSONObject(result);
            // When posts is missing this is null, and the loop's posts.length() throws a
            // NullPointerException that doInBackground's generic catch absorbs, so the result is
            // 0.
            JSONArray posts = response.optJSONArray("posts");
            product item = null;
            for(int i=0; i < posts.length(); i++){
                JSONObject post = posts.optJSONObject(i);
                String pid = post.optString("id");
                String ti = post.optString("title");
                String pt = post.optString("pettype");
                item = new product();



                item.setid(pid);
                item.setname(ti);
                item.settype(pt);


                rows.add(item);

            }


        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        /**
         * Written on the background thread and consumed by onPostExecute only when the result is
         * 1; it remains null after any failure.
         */
        private ArrayList<product> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // Defaults to failure, so a swallowed exception returns 0.
            Integer result = 0;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Any status other than 200 takes the failure branch without reading the body.
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                //if response is a success
                if (statusCode == 200) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    // An exception from reading or parsing skips the next line, so result stays 0.
                    rows = parseResult(response);
                    result = 1; // Successful
                } else { //Response is a failure
                    result = 0; //Failed
                }
            }
            catch(Exception e) {
            } finally {
                // Executes whether the request succeeded, failed or threw, shutting down the
                // connection manager.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // result is 1 only after a 200 status and a parse that did not throw; the new rows
            // reach the grid through setGridData, and anything else shows No Data.
            if(result == 1){
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            }else{
                Toast.makeText(PetGrooming.this,"No Data",Toast.LENGTH_SHORT).show();
            }

            // Done in both branches, so the progress bar never outlives the task.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
