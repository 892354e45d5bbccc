/*
 * Sets up three text views and, when the login table has row 1, takes that row's logId and posts
 * it to the payment endpoint. Volley calls onResponse with the reply: a success of "1" fills the
 * payment, paid and credit-limit lines, and any other value shows the reply's message in a centred
 * toast.
 */
package com.zaltador.customer.payment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaltador.customer.Notification.MyVolley;
import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the logged-in shop's amount owed, amount paid and credit limit, from the reply that
 * ConfirmOrder reads too.
 */
public class PaymentActivity extends AppCompatActivity {
    /**
     * SQLiteOpenHelper opens no database in its constructor, so building it in a field
     * initializer, before onCreate, does not open the file yet.
     */
    database dbf = new database(this);
    HashMap<String, String> map;
    String UserId;
    ImageButton Back;
    TextView Paid, FullTotal, Limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Back = findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Paid = findViewById(R.id.txtpaid);
        FullTotal = findViewById(R.id.txtbalance);
        Limit = findViewById(R.id.txtLimit);

        // Without a login row no request is sent, and the three views keep whatever text the
        // layout gives them.
        if (dbf.rowIdExists("1")) {
            map = dbf.getlogin();
            // UserId must be set before the request is queued, because getParams reads it when
            // Volley builds the body.
            UserId = map.get("logId");
            GetFullPayment();
        }
    }

    private void GetFullPayment() {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                "https://orders.example/JSON/Customer/single_payment.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // matches compares the whole string, so only exactly "1" counts as success.
                    if (jsonObj.getString("success").matches("1")) {
                        // A reply without payment, paid or limit makes getString throw
                        // JSONException, which is only printed, so any lines already set before
                        // the missing key stay filled.
                        FullTotal.setText("Payment : ₹" + jsonObj.getString("payment"));
                        Paid.setText("Paid : ₹" + jsonObj.getString("paid"));
                        Limit.setText("Credit Limit : ₹" + jsonObj.getString("limit"));
                    } else {
                        Toast toasts = Toast.makeText(getApplicationContext(),
                                jsonObj.getString("message"), Toast.LENGTH_LONG);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form field user; Volley calls this when it builds the POST body,
                // which happens after the request has been queued.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("user", UserId);
                return MyData;
            }
        };
        // Volley delivers the reply on the main thread, so the listeners can update the views
        // directly.
        MyVolley.getInstance(this).addToRequestQueue(MyStringRequest);
    }
}
