/*
 * Displays one attachment image from the URL in the "image" extra and, when the caller sets
 * "Check" to "yes", offers a delete button. Delete sets url and calls removeItems, which posts the
 * attachment id to the server and returns to the previous screen only when the reply is exactly
 * "success".
 */
package com.zaltador.customer.Other;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class DisplayAttachment extends AppCompatActivity {
    ImageView imageView;
    String id,image,user,url,Check;
    private ProgressDialog mProgressDialog;
    Button Delete;
    LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_attachment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = findViewById(R.id.imaageView);
        image = getIntent().getStringExtra("image");
        user = getIntent().getStringExtra("user");
        id = getIntent().getStringExtra("id");
        Check = getIntent().getStringExtra("Check");
        Delete = findViewById(R.id.btnDelete);
        layout = (LinearLayout)findViewById(R.id.layoutDel);
        // Only "yes" reveals the delete layout; AttachmentTracker passes "no", so an image opened
        // from there is view-only.
        if(Check.matches("yes")){
            layout.setVisibility(View.VISIBLE);

        }else {
            layout.setVisibility(View.GONE);
        }
        // Invalidating Picasso's cached entry for this URL and then loading with
        // MemoryPolicy.NO_CACHE keeps the image from being served out of Picasso's memory cache.
        Picasso.with(this).invalidate(image);
        Picasso.with(this).load(image).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE);
        Picasso.with(this).load(image.toString())
                .placeholder(R.drawable.ic_noimage)
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageView);
        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                url = "https://orders.example/JSON/Customer/delete_attachment.php";
                removeItems(id);
            }
        });

    }
    /**
     * The progress dialog is created on first use and reused on later calls, and both response
     * paths dismiss it. The reply is compared as a whole to "success"; any other text, such as a
     * server error message, is shown as a centered toast and the screen stays. url must be set
     * first, which the Delete listener does.
     */
    public void removeItems(final String ids) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
        }
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                        if (response.matches("success")) {
                            onBackPressed();
                        } else {
                            Toast toast = Toast
                                    .makeText(getApplicationContext(),
                                            response,
                                            Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                Toast.makeText(DisplayAttachment.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the attachment's ksno value, passed in as the "id" extra,
                // under the key kid.
                params.put("kid", ids);
                return params;
            }


        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Every menu item, including the Up arrow enabled in onCreate, simply goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return true;
    }
}
