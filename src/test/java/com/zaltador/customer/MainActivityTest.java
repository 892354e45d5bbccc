/*
 * Opens the home screen and checks its six category labels in order. It then taps two categories
 * to see which screen each one starts and what that screen shows.
 */
package com.zaltador.customer;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.zaltador.customer.ProductNew.PetGrooming;
import com.zaltador.customer.ProductNew.PetType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void homeShowsTheSixCategoriesAndOpensEach() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        String[] labels = {"Pet Accessories", "Pet Treat", "Pet Grooming", "Pet Hygiene", "Pet Health", "Pet Food"};
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
            assertEquals(labels[i], label.getText().toString());
        }

        // Position 5 is Pet Food, whose screen lists four subcategories.
        tap(grid, 5);
        PetType type = next(home, PetType.class);
        assertEquals("Pet Food", ((TextView) type.findViewById(R.id.txpetfood)).getText().toString());
        assertEquals(4, ((GridView) type.findViewById(R.id.gridview)).getAdapter().getCount());

        // Grooming opens its own screen, which receives the category id "3" as an extra.
        tap(grid, 2);
        PetGrooming grooming = next(home, PetGrooming.class);
        assertEquals("3", grooming.getIntent().getStringExtra("id"));
    }
}
