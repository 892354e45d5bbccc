/*
 * Shows a menu of pet sub-categories selected by the id extra. For ids 1, 2, 4, 5 and 6, one
 * branch fills a label array and a parallel drawable array and sets the header, and CutomGridMenu
 * renders the two arrays. A tap reads the label at that position and launches PetFood with a fixed
 * category id for that label and the label as title. The labels written in onCreate must therefore
 * equal the strings tested in the click handler. For id 3 only the header is set.
 */
package com.zaltador.customer.ProductNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltador.customer.R;
import com.zaltador.customer.database;

import java.util.HashMap;

public class PetType extends AppCompatActivity {
    ImageButton Back;
    TextView PetFoods;
    GridView grid;
    /**
     * Grid labels and also the keys of the click handler; position i pairs with imageId[i].
     */
    String[] web;
    /**
     * One drawable per label, in the same order and count as web.
     */
    int[] imageId;

    HashMap<String, String> map;
    String myid;
    database dbf = new database(this);

    public PetType() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_type);
        Back = (ImageButton) findViewById(R.id.btnBk);
        PetFoods = (TextView) findViewById(R.id.txpetfood);
        Intent intent = getIntent();
        // matches is a whole-string regex test; these digit patterns have no metacharacters, so it
        // acts as an exact comparison: 1 matches but 10 does not.
        myid = intent.getStringExtra("id");
        if (myid.matches("1")) {
            web = new String[]{
                    "DOG ACCESSORIES",
                    "CAT ACCESSORIES",
                    "BIRD ACCESSORIES",
                    "SMALL ANIMAL ACCESSORIES"
            };
            // Java allows the trailing comma in an array initializer and adds no element for it,
            // so this array has four entries, like web.
            imageId = new int[]{
                    R.drawable.ic_pet_dog,
                    R.drawable.ic_pet_cat,
                    R.drawable.ic_birds,
                    R.drawable.ic_small_animals,
            };
            PetFoods.setText("Pet Accessories");
        } else if (myid.matches("2")) {
            // Two labels, so only two drawables follow.
            web = new String[]{
                    "DOG TREATS",
                    "CAT TREATS"
            };
            imageId = new int[]{
                    R.drawable.ic_pet_dog,
                    R.drawable.ic_pet_cat,
            };
            PetFoods.setText("Pet Treat");
        } else if (myid.matches("3")) {
            // This branch sets only the header text and assigns neither web nor imageId.
            PetFoods.setText("Pet Grooming");
        } else if (myid.matches("4")) {
            web = new String[]{
                    "DOG HYGIENE",
                    "CAT HYGIENE",
                    "BIRD HYGIENE",
                    "SMALL ANIMAL HYGIENE"
            };
            // Same four drawables in the same order as the accessories menu.
            imageId = new int[]{
                    R.drawable.ic_pet_dog,
                    R.drawable.ic_pet_cat,
                    R.drawable.ic_birds,
                    R.drawable.ic_small_animals,
            };
            PetFoods.setText("Pet Hygiene");
        } else if (myid.matches("5")) {
            web = new String[]{
                    "DOG HEALTH",
                    "CAT HEALTH"
            };
            imageId = new int[]{
                    R.drawable.ic_pet_dog,
                    R.drawable.ic_pet_cat,
            };
            PetFoods.setText("Pet Health");
        } else if (myid.matches("6")) {
            // Food labels; each needs a matching branch in the click handler below.
            web = new String[]{
                    "DOG FOOD",
                    "CAT FOOD",
                    "BIRD FOOD",
                    "SMALL ANIMAL FOOD"
            };
            imageId = new int[]{
                    R.drawable.ic_pet_dog,
                    R.drawable.ic_pet_cat,
                    R.drawable.ic_birds,
                    R.drawable.ic_small_animals,
            };
            PetFoods.setText("Pet Food");
        }

        // Back returns to the previous screen through onBackPressed.
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        grid = findViewById(R.id.gridview);

        // CutomGridMenu keeps references to these arrays rather than copying them, so they must be
        // assigned before this line.
        CutomGridMenu adapter = new CutomGridMenu(this, web, imageId);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is identified by its label from web, because the adapter's getItem
                // returns null.
                String mainPosition = web[position];
                // Each label is tested in its own if; the labels are distinct, so at most one
                // branch starts an activity, and a label without a branch starts nothing.
                if (mainPosition.matches("DOG ACCESSORIES")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // Example: tapping DOG ACCESSORIES sends id 1, which PetFood turns into the
                    // feed query pet=1, and DOG ACCESSORIES becomes that screen's title.
                    intent.putExtra("id", "1");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("CAT ACCESSORIES")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "2");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("BIRD ACCESSORIES")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "3");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("SMALL ANIMAL ACCESSORIES")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // Ids are fixed per label and do not follow grid order: this fourth
                    // accessories cell sends 46, while the first three send 1, 2 and 3.
                    intent.putExtra("id", "46");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }

                if (mainPosition.matches("DOG TREATS")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // The two treat labels send 4 and 7.
                    intent.putExtra("id", "4");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("CAT TREATS")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "7");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("DOG HYGIENE")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // The hygiene labels send 36 to 39 in menu order, from dog through small
                    // animal.
                    intent.putExtra("id", "36");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("CAT HYGIENE")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "37");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("BIRD HYGIENE")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "38");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("SMALL ANIMAL HYGIENE")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "39");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("DOG HEALTH")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // The health labels send 40 and 41.
                    intent.putExtra("id", "40");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("CAT HEALTH")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "41");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("DOG FOOD")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    // The food labels send 42 to 45 in menu order.
                    intent.putExtra("id", "42");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("CAT FOOD")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "43");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                if (mainPosition.matches("BIRD FOOD")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "44");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }
                // This is the last branch; every branch opens PetFood, which queries
                // sub_category.php whatever the id.
                if (mainPosition.matches("SMALL ANIMAL FOOD")) {
                    Intent intent = new Intent(PetType.this, PetFood.class);
                    intent.putExtra("id", "45");
                    intent.putExtra("petname", mainPosition);
                    startActivity(intent);
                }

            }
        });
    }

}
