/*
 * Shows the products of one pet sub-category in a grid. onCreate takes the category id and title
 * from the launching Intent, binds an empty ProductAdapter to mGridData and starts AsyncHttpTask
 * with a feed URL built from the id. The task downloads and parses the feed off the main thread
 * with streamToString and parseResult. onPostExecute then appends the rows to the shared list or
 * shows No Data. Tapping a cell opens ProductActivity for that product.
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

public class PetFood extends AppCompatActivity {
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

    public PetFood() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_food);
        Intent intent = getIntent();
        // Category id sent by PetType, for example 42 for DOG FOOD; it becomes the pet query
        // parameter and is forwarded again when a product is tapped.
        pet = intent.getStringExtra("id");
        // Title sent by PetType, such as DOG FOOD, shown in the header.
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
        // The adapter holds this same list instance, which onPostExecute fills later; until then
        // the grid is empty.
        mGridData = new ArrayList<>();
        mGridAdapter = new ProductAdapter(this, R.layout.custom_petfood_items, mGridData);
        grid.setAdapter(mGridAdapter);
        mGridAdapter.isEmpty();
        mGridAdapter.clear();
        mGridData.clear();
        // Example: id 42 produces sub_category.php?pet=42 on the backend host.
        FEED_URL = "https://shop-backend.example/JSON/Customer/sub_category.php?pet="+pet;

        //Start download
        new AsyncHttpTask().execute(FEED_URL);
        // This still happens before the task hides the bar: onPostExecute is posted to this main
        // thread and cannot run until onCreate returns.
        mProgressBar.setVisibility(View.VISIBLE);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cast to product, the element type of the list behind the adapter.
                product item = (product) parent.getItemAtPosition(position);
                Intent intent = new Intent(PetFood.this, ProductActivity.class);
                // Forwards the category id this screen received, an empty value, and the tapped
                // product's id and title.
                intent.putExtra("pet", pet);
                intent.putExtra("value", "");
                intent.putExtra("code", item.getid());
                intent.putExtra("name", item.getname());
                startActivity(intent);

            }
        });


    }
    /**
     * Joins the body's lines with their terminators dropped, so a multi-line JSON body becomes one
     * string; JSON treats newlines only as whitespace, so parsing is unaffected. Bytes are decoded
     * with the platform default charset.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(stream));

        String line = "";
        String result = "";

        while((line = bufferedReader.readLine()) != null ){
            result+= line ;
        }
        // The stream is closed only after readLine reaches end of input.
        if(stream != null)
            stream.close();
        return result;
    }
    /**
     * Example: {"posts":[{"id":"12","title":"Kibble","pettype":"dog"}]} yields one product with id
     * 12, name Kibble and type dog. optString turns any missing field into an empty string.
     */
    private ArrayList<product> parseResult(String result) {
        ArrayList<product> rows = new ArrayList<>();
        try {
            // A JSONException is rethrown below, so doInBackground returns 0 and No Data shows.
            JSONObject response = new JSONObject(result);
            // If posts is absent or not an array, this is null and posts.length() throws a
            // NullPointerException. doInBackground's catch absorbs it, leaving result 0.
            JSONArray posts = response.optJSONArray("posts");
            product item = null;
            for(int i=0; i < posts.length(); i++){
                // A non-object element gives null here, and the optString call then throws,
                // failing the whole parse rather than skipping that element.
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
         * Set in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to onPostExecute. It stays null on failure, and onPostExecute reads it only when
         * the result is 1.
         */
        private ArrayList<product> rows;

        @Override
        protected Integer doInBackground(String... params) {
            // Starts at 0 so that any exception jumps to the return with the failure code.
            Integer result = 0;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Only status 200 reads the body; any other status, such as 404 or 500, returns 0
                // without reading it.
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                //if response is a success
                if (statusCode == 200) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    // If parsing throws, the assignment to 1 below is skipped and result stays 0.
                    rows = parseResult(response);
                    result = 1; // Successful
                } else { //Response is a failure
                    result = 0; //Failed
                }
            }
            catch(Exception e) {
            } finally {
                // Runs on success, failure and exception alike, shutting down the client's
                // connection manager.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The result is 1 only when the status was 200 and the body was parsed. Any other
            // outcome shows No Data.
            if(result == 1){
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            }else{
                Toast.makeText(PetFood.this,"No Data",Toast.LENGTH_SHORT).show();
            }

            // Hidden in both branches, so the spinner goes away once the task finishes.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
