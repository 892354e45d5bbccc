/*
 * Shows one ordered item, passed in through Intent extras, and lets the logged-in customer post a
 * complaint about it. onCreate reads the item extras and the saved login into fields, fills the
 * views, and wires up the radio group and the submit button. The radio listener keeps the type
 * field current. Submit checks the message and then calls Feedback, which sends those fields as a
 * Volley form POST behind a blocking progress dialog. On success the app restarts at MainActivity
 * with a cleared back stack.
 */
package com.zaltador.customer.FeedBack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Local store that holds the saved login. It is created with the activity as its context.
     */
    database dbf = new database(this);
    TextView Title,Price,Quity,OutofStock;
    ImageView imageView;
    EditText editText;

    Button Submit;
    /**
     * Request values shared between onCreate, the radio listener and getParams. user, name and
     * shop stay null unless the login row exists.
     */
    String user,name,sales,id,orderid,item,image,type,qty,price,outofstuck,shop,salesname;

    private ProgressDialog mProgressDialog;

    RadioGroup feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Feedback");

        Title = (TextView)findViewById(R.id.txtItemNames);
        Price = (TextView)findViewById(R.id.txtPrices);
        Quity= (TextView)findViewById(R.id.txtQity);
        OutofStock = (TextView)findViewById(R.id.txtOutOfStock);
        imageView = (ImageView)findViewById(R.id.imgList);
        Submit = (Button)findViewById(R.id.button);
        editText =(EditText) findViewById(R.id.edMessage);

        // Every item value arrives as a string extra from the screen that opened this one. An
        // extra that was never put in reads as null.
        id = getIntent().getStringExtra("id");
        orderid = getIntent().getStringExtra("orderid");
        image = getIntent().getStringExtra("image");
        sales = getIntent().getStringExtra("sales");
        salesname = getIntent().getStringExtra("salesname");
        item = getIntent().getStringExtra("item");
        price = getIntent().getStringExtra("price");
        qty = getIntent().getStringExtra("qty");
        outofstuck= getIntent().getStringExtra("outofstuck");

        // Login details are read only when row "1" exists in the local database. getlogin's map
        // supplies the keys "logId", "Name" and "shopname".
        if(dbf.rowIdExists("1"))
        {
            map = new HashMap<String, String>();
            map=dbf.getlogin();

            user = map.get("logId");
            name = map.get("Name");
            shop = map.get("shopname");
        }

        Title.setText(item);
        // Prefixes the rupee sign to the raw price string, so "250" shows as "₹250".
        Price.setText("\u20B9"+price);
        Quity.setText("Qity : "+qty);
        // matches takes a regex, and "yes" has no special characters, so only the exact value
        // "yes" shows the label. Any other value clears it.
        if(outofstuck.matches("yes")){
            OutofStock.setText("Out of Stock");
        }else{
            OutofStock.setText("");
        }
        // set an image view
        Picasso.with(FeedbackActivity.this).load(image.toString())
                .placeholder(R.drawable.ic_noimage)
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageView);

        // Preset to the first reason, so a submit that never touches the radio group still sends a
        // type.
        type ="Product date is expire";

        feedback = (RadioGroup)findViewById(R.id.radioGroup1);

        // Maps each radio id to the reason text that is sent as "type". Any other id leaves the
        // previous value in place.
        feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd1:{
                        type="Product date is expire";
                    }
                    break;
                    case R.id.rd2: {
                        type="Wrong product is given";
                    }
                    break;
                }
            }
        });



        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim().matches("") is true only for an empty or whitespace-only message. In that
                // case nothing is sent.
                if (editText.getText().toString().trim().matches(""))
                {
                    Toast toast =  Toast.makeText(getApplicationContext(), "Enter the message",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else if (type.matches(""))
                {
                    Toast toast =  Toast.makeText(getApplicationContext(), "Select the feedback",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Feedback();
                }

            }
        });


    }





    HashMap<String, String> map;

    private void Feedback() {

        // The dialog is not cancelable, so the user is held on this screen until one of the
        // response paths below dismisses it.
        mProgressDialog = new ProgressDialog(FeedbackActivity.this);
        // Set progressdialog message
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        // Show progressdialog
        mProgressDialog.show();

        // Volley posts the map from getParams as form fields. The listeners below run on the main
        // thread.
        StringRequest sr = new StringRequest(Request.Method.POST,"https://orders.example/JSON/Customer/update_feedback.php", new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server reports its outcome in a JSON "success" field. Only the string
                    // "1" counts as success, and either way its "message" is shown.
                    if (json.getString("success").matches("1")) {
                        Toast toast =  Toast.makeText(getApplicationContext(), json.getString("message"),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // NEW_TASK together with CLEAR_TASK removes this activity and everything
                        // under it, so Back cannot return to the sent form.
                        Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);


                    } else {
                        Toast toast =  Toast.makeText(getApplicationContext(), json.getString("message"),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // Reached after either branch, so the dialog closes whether or not the server
                    // accepted the feedback.
                    mProgressDialog.dismiss();
                } catch (JSONException e1) {
                    // A reply that is not JSON, or that lacks "success" or "message", ends up here
                    // and is shown as a network error.
                    e1.printStackTrace();
                    mProgressDialog.dismiss();
                    Toast.makeText(FeedbackActivity.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers Volley failures such as timeouts, no connection, or an HTTP error status.
                mProgressDialog.dismiss();
                Toast.makeText(FeedbackActivity.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body, so the message is read from
                // the EditText at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("proid", id);
                params.put("orderid", orderid);
                params.put("user", user);
                params.put("sales", sales);
                params.put("salesname", salesname);
                params.put("name", name);
                params.put("shop", shop);
                params.put("item", item);
                params.put("image",image);
                params.put("type", type);
                params.put("message", editText.getText().toString().trim());
                return params;
            }
        };

        // The shared MyVolley queue runs the request off the main thread. Feedback returns right
        // away.
        MyVolley.getInstance(this).addToRequestQueue(sr);
    }

    /**
     * Every menu item, including the action bar's up arrow enabled in onCreate, acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
