/*
 * Confirms a cart order for the logged-in shop. onCreate reads the order total and the "attach"
 * flag from the launching intent and fills the shop details from the local login row. It then
 * calls GetFullPayment, which asynchronously sets the payment and limits fields that the Submit
 * handler checks. If the checks pass, SubmitRequest posts the order; when the server reports
 * success, sendMultiplePush sends a notification, and its response opens HistoryActivity as a
 * fresh task. Every request goes through the shared MyVolley queue. The getParams blocks read the
 * user fields set in onCreate at the time Volley builds each body.
 */
package com.zaltador.customer.Products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaltador.customer.History.HistoryActivity;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrder extends AppCompatActivity {
    private static final String TAG = ConfirmOrder.class.getSimpleName();
    /**
     * Local store that holds the login row; it is read only in onCreate.
     */
    database dbf = new database(this);
    /**
     * Login row returned by dbf.getlogin(); its keys supply both the displayed text and the
     * request fields.
     */
    HashMap<String, String> map;
    String attach;
    TextView name, email, mobile, address, country, city, pincode, Totals;
    String total, mycity;
    Button Submit;
    TextView Paid, FullTotal, Limit;
    /**
     * Cart total as an integer, parsed only when attach is "no"; otherwise it stays 0.
     */
    int totalamount = 0;
    /**
     * payment is the amount the server says the shop owes and limits is its credit limit; Submit
     * compares both.
     */
    double payment, limits;
    String UserId, Email, shopname, Name, Mobile, Address;
    /**
     * Shared by SubmitRequest and sendMultiplePush. The order dialog is dismissed before
     * sendMultiplePush replaces it, so only one is showing at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Dialog used only while the payment and limit lookup is pending.
     */
    private ProgressDialog mProgressDialog;

    ImageButton Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        Back=(ImageButton) findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both branches below call attach.matches, so the launching intent must supply this extra.
        attach=getIntent().getStringExtra("attach");

        name=(TextView) findViewById(R.id.txNames);
        email=(TextView) findViewById(R.id.txEmail);
        mobile=(TextView) findViewById(R.id.txMobile);
        address=(TextView) findViewById(R.id.txAddress);
        country=(TextView) findViewById(R.id.txCountry);
        city=(TextView) findViewById(R.id.txCity);
        pincode=(TextView) findViewById(R.id.txPinCode);
        Totals=(TextView) findViewById(R.id.txTotals);

        Submit= (Button) findViewById(R.id.btnPaynow);

        Paid=findViewById(R.id.txtpaid);
        FullTotal=findViewById(R.id.txtbalance);
        Limit=findViewById(R.id.txtLimit);

        total = getIntent().getStringExtra("total");

        // matches tests the whole string as a pattern, so only exactly "no" takes this branch. Any
        // other value hides the total and leaves totalamount at 0.
        if (attach.matches("no")){
            // Integer.parseInt throws on a value like "1200.50", so total must be a plain integer
            // string here.
            totalamount=Integer.parseInt(total);
            Totals.setText("Total: ₹"+total);
            Totals.setVisibility(View.VISIBLE);
        }
        else {
            Totals.setText("Total: ₹"+total);
            Totals.setVisibility(View.GONE);
        }

        // Without the login row, nothing is looked up. UserId and the other fields stay null, and
        // payment and limits stay 0.
        if (dbf.rowIdExists("1")) {
            map = new HashMap<String, String>();
            map = dbf.getlogin();
            name.setText("Shop Name : " + map.get("shopname"));
            email.setText("Email : " + map.get("email"));
            mobile.setText("Mobile : " + map.get("mobile"));
            address.setText("Address : " + map.get("shopaddress"));
            country.setText("State " + map.get("state"));
            city.setText("City : " + map.get("city"));
            pincode.setText("Pincode : " + map.get("pincode"));

            // These values are kept in fields because the getParams methods of both requests read
            // them later, after onCreate has returned.
            UserId=map.get("logId");
            Email=map.get("email");
            shopname=map.get("shopname");
            Name=map.get("Name");
            Mobile=map.get("mobile");
            Address=map.get("shopaddress");
            mycity=map.get("city");
            // This fills payment and limits asynchronously. Until a successful response arrives
            // both are 0, so the check below is false and Submit only shows the limit toast.
            GetFullPayment();

        }
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount owed must be strictly below the credit limit before any order is
                // sent.
                if (payment < limits){
                    if (attach.matches("no")){
                        // Only the cart total is compared with the limit; it is not added to
                        // payment. With payment 4000, limit 5000 and total 1200, both 4000 < 5000
                        // and 1200 < 5000 hold, so the order is sent.
                        if (totalamount < limits){
                            SubmitRequest();
                        }
                        else {
                            Toast toasts = Toast.makeText(getApplicationContext(),
                                    "Sorry! you have ordered beyound your Limit", Toast.LENGTH_LONG);
                            toasts.setGravity(Gravity.CENTER, 0, 0);
                            toasts.show();
                        }

                    }
                    else {
                        // With an attachment order there is no parsed total, so only the
                        // outstanding-payment check applies.
                        SubmitRequest();
                    }

                }else {

                    Toast toasts = Toast.makeText(getApplicationContext(),
                            "Sorry! you have cross the Limit", Toast.LENGTH_LONG);
                    toasts.setGravity(Gravity.CENTER, 0, 0);
                    toasts.show();
                }

            }
        });
    }

    /**
     * Posts the order with the shop fields captured in onCreate. A reply whose success is "1"
     * leads on to the push notification. Any other success value shows the server's message and
     * stays on this screen.
     */
    private void SubmitRequest() {

        progressDialog = new ProgressDialog(ConfirmOrder.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Volley delivers both listeners on the main thread, so the toasts and dialog calls inside
        // them can touch the UI directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://orders.example/JSON/Customer/insert_order_item.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String suc = jsonObj.getString("success");
                    // success is read as a string, so the server must send the exact text "1". A
                    // missing "success" or "message" key throws JSONException and ends in the
                    // catch.
                    if (suc.matches("1")) {

                        Toast toasts = Toast.makeText(getApplicationContext(),
                                jsonObj.getString("message"), Toast.LENGTH_LONG);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                        // The notification goes out only after the order insert succeeds, and it
                        // is what moves the user on to the history screen.
                        sendMultiplePush();

                    } else {
                        Toast toasts = Toast.makeText(getApplicationContext(),
                                jsonObj.getString("message"), Toast.LENGTH_LONG);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(ConfirmOrder.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure only closes the dialog: no message is shown and the user can
                // press Submit again.
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The sales fields are fixed at "0" and "-" for orders placed from this screen.
                params.put("salesid", "0");
                params.put("salename", "-");
                params.put("user", UserId);
                params.put("name", Name);
                params.put("email", Email);
                params.put("shopname", shopname);
                params.put("address", Address);
                params.put("mobile", Mobile);
                params.put("city", mycity);
                // The attach flag goes to the server unchanged.
                params.put("attach",attach);
                return params;

            }

        };
        MyVolley.getInstance(this).addToRequestQueue(strReq);

    }
    /**
     * Fetches the shop's outstanding payment and credit limit for UserId. It fills the three
     * labels and sets payment and limits. The dialog cannot be cancelled, so the screen is blocked
     * until a response or an error arrives.
     */
    private void  GetFullPayment(){

        mProgressDialog = new ProgressDialog(ConfirmOrder.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                "https://orders.example/JSON/Customer/single_payment.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String suc = jsonObj.getString("success");

                    if (suc.matches("1")) {

                        // A non-numeric "payment" or "limit" value throws NumberFormatException,
                        // which is handled below like unreadable JSON.
                        payment = Double.parseDouble(jsonObj.getString("payment"));
                        // Paid and FullTotal show the server strings as sent, while the limit
                        // label shows the parsed double.
                        Paid.setText("₹"+jsonObj.getString("paid"));
                        FullTotal.setText("₹"+jsonObj.getString("payment"));
                        limits = Double.parseDouble(jsonObj.getString("limit"));
                        // Concatenating a double adds a decimal part, so a limit of "5000" is
                        // shown as "Credit Limit : ₹5000.0".
                        Limit.setText("Credit Limit : ₹"+limits);

                    }else{
                        // On a non-"1" success the fields keep their previous values, 0 on first
                        // load, so Submit will refuse the order.
                        Toast toasts = Toast.makeText(getApplicationContext(),
                                jsonObj.getString("message"), Toast.LENGTH_LONG);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(ConfirmOrder.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                Toast.makeText(ConfirmOrder.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // UserId is null when no login row exists, and that null is put into the body
                // unchanged.
                MyData.put("user",UserId);
                return MyData;
            }

        };

        MyVolley.getInstance(this).addToRequestQueue(MyStringRequest);

    }

    /**
     * Sends a fixed "New Order" notification through the server. Whatever the response body
     * contains, it then opens HistoryActivity.
     */
    private void sendMultiplePush() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sending Push");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://orders.example/JSON/Admin/FcmExample/sendMultiplePush.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Intent i =new Intent(getApplicationContext(), HistoryActivity.class);
                // NEW_TASK together with CLEAR_TASK makes HistoryActivity the root of a new task.
                // This screen and earlier ones are removed from the back stack, so Back cannot
                // return to the confirmed order.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user stays here even though the order has already been stored.
                progressDialog.dismiss();
            }

        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The title and message are constant; nothing about the order itself is sent with
                // the push.
                params.put("title", "New Order");
                params.put("message", "You have received New Order");
                if (!TextUtils.isEmpty("")) {
                    params.put("image", "");
                }
                return params;

            }


        };
        MyVolley.getInstance(this).addToRequestQueue(strReq);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The cart menu item opens CartActivity. Every other item, including the toolbar up arrow,
        // acts as Back. In both cases the superclass result is returned.
        if (menuItem.getItemId() == R.id.mybutton) {
            Intent intent = new Intent(getApplicationContext(), CartActivity.class);
            startActivity(intent);
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu comes from R.menu.mymenu, which holds the mybutton item handled above.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
