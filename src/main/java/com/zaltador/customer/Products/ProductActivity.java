/*
 * Shows a grid of product rows for the code and value passed in the launching Intent, and opens
 * ItemProduct for the tapped row. onCreate reads the extras, attaches a ProductAdapter over the
 * initially empty mGridData, starts an AsyncHttpTask with the feed URL and shows the progress bar.
 * The task downloads the response on a background thread and turns it into rows with
 * streamToString and parseResult. onPostExecute then appends the rows to mGridData on the UI
 * thread and hides the progress bar whether or not data came back.
 */
package com.zaltador.customer.Products;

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

import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {
    private ProductAdapter mGridAdapter;
    private ArrayList<product> mGridData;
    String FEED_URL ,FEED_PRO;
    private ProgressBar mProgressBar;
    TextView name,user, MyPetFood;
    database dbf = new database(this);
    HashMap<String,String> map;
    String Petname, Pet, Code,  itemname , value;
    GridView grid;
    ImageButton Back;
    LinearLayout layoutMenu,layoutPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        Petname = getIntent().getStringExtra("petname");
        MyPetFood = (TextView) findViewById(R.id.txpetfood);


        Back=(ImageButton)findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Pet is kept only to forward it to ItemProduct; Code is forwarded too and, with value,
        // also goes into the feed query.
        Pet = getIntent().getStringExtra("pet");
        Code = getIntent().getStringExtra("code");
        itemname = getIntent().getStringExtra("name");
        value = getIntent().getStringExtra("value");

        MyPetFood.setText(itemname);
        setTitle(itemname);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarfd);
        grid = (GridView) findViewById(R.id.gridview);
        mGridData = new ArrayList<>();


        // The adapter and this activity share mGridData, so rows that onPostExecute adds become
        // visible once setGridData notifies.
        mGridAdapter = new ProductAdapter(this,R.layout.custom_petfood_items,mGridData);
        grid.setAdapter(mGridAdapter);
        mGridAdapter.isEmpty();
        // Empties the list before the request so the grid starts blank. Adapter and activity hold
        // the same list, so clearing either one empties both.
        mGridAdapter.clear();
        mGridData.clear();

        FEED_URL ="https://shop.example/JSON/Customer/product_brand.php?code="+Code+"&value="+value;
        // The task reads only its first argument, as the URL to fetch.
        new AsyncHttpTask().execute(FEED_URL);

        // Shown after the task has been started; onPostExecute hides it on both success and
        // failure.
        mProgressBar.setVisibility(View.VISIBLE);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's name holds the feed's brand value, so ItemProduct receives the brand
                // as name and the row id as pro.
                product item1 = (product) adapterView.getItemAtPosition(position);
                {
                         Intent intent = new Intent(ProductActivity.this, ItemProduct.class);
                         intent.putExtra("pet", Pet);
                         intent.putExtra("code", Code);
                         intent.putExtra("pro", item1.getid());
                         intent.putExtra("name", item1.getname());

                         startActivity(intent);


                }
            }
        });

    }

    /**
     * Reads until the end of the stream and joins the lines with no separator, dropping line
     * breaks. The stream is closed after the loop.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        if(null!=stream){
            stream.close();}
        return result;
    }
    /**
     * Expects {"posts":[{"id","brand","type"},...]}, and missing keys give "". Malformed JSON or a
     * missing "posts" array throws out of this method, so the task reports failure.
     */
    private ArrayList<product> parseResult(String result){
        ArrayList<product> rows = new ArrayList<>();
        try{
            JSONObject response = new JSONObject(result);
            JSONArray posts=response.optJSONArray("posts");
            for(int i=0;i<posts.length();i++){
                JSONObject post=posts.optJSONObject(i);
                String id=post.optString("id");
                String name=post.optString("brand");
                String type=post.optString("type");
                product item1=new product();
                item1.setid(id);
                item1.setname(name);
                item1.settype(type);
                rows.add(item1);
            }}
        catch (JSONException e){
            throw new IllegalArgumentException(e);
        }
        return rows;
    }

    public  class AsyncHttpTask extends AsyncTask<String,Void,Integer>{
        /**
         * Written in doInBackground and read in onPostExecute only when result is 1, so it is
         * never read unset.
         */
        private ArrayList<product> rows;

        @Override
        protected Integer doInBackground(String... strings) {
            // Stays 0 unless the status is 200 and parsing finishes. Any exception, including one
            // from parseResult, is swallowed and leaves it at 0, which onPostExecute reports as No
            // Data.
            Integer result=0;
            HttpClient httpClient=new DefaultHttpClient();
            try{
                HttpGet httpGet=new HttpGet(strings[0]);
                HttpResponse httpResponse=httpClient.execute(httpGet);

                int statusCode=httpResponse.getStatusLine().getStatusCode();
                if(statusCode==200){
                    HttpEntity httpEntity=httpResponse.getEntity();
                    String response=streamToString(httpEntity.getContent());
                    rows=parseResult(response);
                    result=1;
                }
            }catch (Exception e){
            }finally {
                // Runs on every path, so the client's connections are released after success,
                // after a non-200 status or after an exception.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(result==1){
                // Appends rather than replaces, so running the task twice would list the rows
                // twice. setGridData passes the same list back and triggers the redraw.
                mGridData.addAll(rows);
                mGridAdapter.setGridData(mGridData);
            }else{
                Toast.makeText(ProductActivity.this, "No Data", Toast.LENGTH_SHORT).show();
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
