/*
 * Builds the home screen from a grid of six categories, fed by two parallel arrays, and three
 * buttons that each start one screen with no extras. A grid tap turns the zero-based position into
 * a one-based id string and sends it, with the label at that position, to the next screen.
 */
package com.zaltador.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltador.customer.History.HistoryActivity;
import com.zaltador.customer.ProductNew.CustomGrid;
import com.zaltador.customer.ProductNew.PetGrooming;
import com.zaltador.customer.ProductNew.PetType;
import com.zaltador.customer.Products.CartActivity;
import com.zaltador.customer.payment.SundryCreditors;

/**
 * Home screen: the six categories that PetType knows, ids 1 to 6, and the cart, orders and
 * payments. Pet Grooming (id 3) has no pet types, so it opens PetGrooming directly.
 */
public class MainActivity extends AppCompatActivity {
    GridView grid;
    Button Cart, Orders, Payments;
    /**
     * Order matters here: a label's index plus one is the id sent on tap, so reordering or
     * inserting entries changes which category each id names.
     */
    String[] web = {
            "Pet Accessories",
            "Pet Treat",
            "Pet Grooming",
            "Pet Hygiene",
            "Pet Health",
            "Pet Food"
    };
    /**
     * Parallel to web: entry i is the icon for web[i], so both arrays must keep the same length
     * and order.
     */
    int[] imageId = {
            R.drawable.ic_accessories,
            R.drawable.ic_treat,
            R.drawable.ic_grooming,
            R.drawable.ic_hygiene,
            R.drawable.ic_health,
            R.drawable.ic_food
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        grid = findViewById(R.id.grid);
        grid.setAdapter(new CustomGrid(this, web, imageId));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 becomes "1", position 2 becomes "3" and position 5 becomes "6".
                String myid = String.valueOf(position + 1);
                // matches needs the whole string to equal "3", so only the third cell goes to
                // PetGrooming, and positions 0, 1, 3, 4 and 5 open PetType.
                Intent intent = new Intent(MainActivity.this,
                        myid.matches("3") ? PetGrooming.class : PetType.class);
                // Both extras are put as Strings, so the receiving screen has to read them with
                // getStringExtra.
                intent.putExtra("id", myid);
                intent.putExtra("petname", web[position]);
                startActivity(intent);
            }
        });

        Cart = findViewById(R.id.btnCart);
        Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });
        Orders = findViewById(R.id.btnOrders);
        Orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
        Payments = findViewById(R.id.btnPayments);
        Payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SundryCreditors.class));
            }
        });
    }
}
