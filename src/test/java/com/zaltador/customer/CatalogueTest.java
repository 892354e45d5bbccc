/*
 * Drives the catalogue screens the way a user would, against the backend's seed data with seed
 * shop "7" logged in. acme walks from the home grid through pet type, subcategory and brand to an
 * item list, and the tests then work that list's popup: adding, updating and removing an item, an
 * unreadable reply, out of stock, and the large-image panel. Each step takes the next started
 * intent with next and waits with waitForCount, because list replies come back asynchronously.
 */
package com.zaltador.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zaltador.customer.ProductNew.PetFood;
import com.zaltador.customer.ProductNew.PetGrooming;
import com.zaltador.customer.ProductNew.PetType;
import com.zaltador.customer.Products.CartActivity;
import com.zaltador.customer.Products.ItemProduct;
import com.zaltador.customer.Products.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class CatalogueTest extends AppTest {
    @Before
    public void shop() throws Exception {
        // Superclass @Before methods run first, so the backend is reset before this login row is
        // written.
        login("7");
    }

    /** From the home screen to a brand's items: Pet Food, DOG FOOD, Dry Food, Acme. */
    private ItemProduct acme() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        // Position 5 is Pet Food with id "6", which is not "3", so MainActivity starts PetType.
        tap((GridView) home.findViewById(R.id.grid), 5);
        PetType type = next(home, PetType.class);
        tap((GridView) type.findViewById(R.id.gridview), 0);
        PetFood food = next(type, PetFood.class);
        assertEquals("DOG FOOD", text(food, R.id.txpetfood));
        GridView subcategories = food.findViewById(R.id.gridview);
        // The subcategories arrive from the backend, so the test waits for both cells before it
        // taps.
        waitForCount(subcategories, 2);
        assertEquals("Wet Food", cell(subcategories, 1, R.id.grid_text));
        tap(subcategories, 0);
        ProductActivity brands = next(food, ProductActivity.class);
        // A Pet Food subcategory passes an empty "value", whereas the grooming path below passes
        // "3".
        assertEquals("", brands.getIntent().getStringExtra("value"));
        GridView brandList = brands.findViewById(R.id.gridview);
        waitForCount(brandList, 1);
        assertEquals("Acme", cell(brandList, 0, R.id.grid_text));
        tap(brandList, 0);
        ItemProduct items = next(brands, ItemProduct.class);
        // Two items: the first in stock and the second out of stock, which the tests below rely
        // on.
        waitForCount(items.findViewById(R.id.gridview), 2);
        return items;
    }

    @Test
    public void browsesFromCategoryToItems() throws Exception {
        ItemProduct items = acme();
        GridView grid = items.findViewById(R.id.gridview);
        // Nothing is in the cart yet, so the totals line starts at zero items and zero rupees.
        assertEquals("0 Items | ₹0", text(items, R.id.txtTotals));
        assertEquals("Acme Adult 3kg", cell(grid, 0, R.id.grid_text));
        assertEquals("Add", cell(grid, 0, R.id.txttitle));
        assertEquals("Out of Stock", cell(grid, 1, R.id.txttitle));
    }

    @Test
    public void petTypeShowsItsLabelsAndMapsEachToItsPetId() {
        // Each row is the id extra, the header label and the number of pet-type cells; id 3 is
        // absent because the home screen never sends it to PetType.
        String[][] types = {{"1", "Pet Accessories", "4"}, {"2", "Pet Treat", "2"}, {"4", "Pet Hygiene", "4"},
                {"5", "Pet Health", "2"}, {"6", "Pet Food", "4"}};
        for (String[] t : types) {
            PetType type = start(PetType.class, new Intent().putExtra("id", t[0]));
            assertEquals(t[1], text(type, R.id.txpetfood));
            assertEquals(Integer.parseInt(t[2]), ((GridView) type.findViewById(R.id.gridview)).getAdapter().getCount());
        }
        PetType accessories = start(PetType.class, new Intent().putExtra("id", "1"));
        tap((GridView) accessories.findViewById(R.id.gridview), 3);
        PetFood food = next(accessories, PetFood.class);
        assertEquals("46", food.getIntent().getStringExtra("id"));
        assertEquals("SMALL ANIMAL ACCESSORIES", text(food, R.id.txpetfood));
    }

    @Test
    public void addsUpdatesAndRemovesAnItemAndTheCartFollows() throws Exception {
        ItemProduct items = acme();
        GridView grid = items.findViewById(R.id.gridview);

        tap(grid, 0);
        assertEquals("Acme Adult 3kg", text(items, R.id.txtNameFd));
        View popup = popup();
        // Removing before anything was added has to be refused, with the message shown inside the
        // popup.
        popup.findViewById(R.id.btnRemove).performClick();
        waitFor(() -> shows(popup, "There is no item to delete"));
        popup.findViewById(R.id.BtnPlus).performClick();
        popup.findViewById(R.id.BtnPlus).performClick();
        popup.findViewById(R.id.btnAdd).performClick();
        // Two plus taps make the quantity 2 and 2 × 1500 = 3000; the later update to 3 gives 3 ×
        // 1500 = 4500, so the seed unit price is 1500.
        waitFor(() -> text(items, R.id.txtTotals).equals("1 Items | ₹3000"));
        // Also waits for the reloaded list, so the cell label checked next reflects the cart.
        waitForCount(grid, 2);
        assertEquals("Remove", cell(grid, 0, R.id.txttitle));
        assertEquals("Item added to cart", ShadowToast.getTextOfLatestToast());
        items.findViewById(R.id.txtViewCart).performClick();
        CartActivity cart = next(items, CartActivity.class);
        waitForCount(cart.findViewById(R.id.listItemss), 1);
        assertEquals("3000", text(cart, R.id.txTotals));

        // Reopening an item that is already in the cart fills the quantity from the cart and
        // refuses a second add.
        tap(grid, 0);
        View again = popup();
        assertEquals("2", ((EditText) again.findViewById(R.id.txtQty)).getText().toString());
        again.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> shows(again, "Already added"));
        again.findViewById(R.id.BtnPlus).performClick();
        assertEquals("3", ((EditText) again.findViewById(R.id.txtQty)).getText().toString());
        again.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> text(items, R.id.txtTotals).equals("1 Items | ₹4500"));
        waitForCount(grid, 2);

        tap(grid, 0);
        popup().findViewById(R.id.btnRemove).performClick();
        waitFor(() -> text(items, R.id.txtTotals).equals("0 Items | ₹0"));
        waitForCount(grid, 2);
        assertEquals("Add", cell(grid, 0, R.id.txttitle));
    }

    @Test
    public void unreadableCartReplyIsShownAndClosesTheWaitDialog() throws Exception {
        ItemProduct items = acme();
        // Makes the add endpoint answer with text that is not JSON.
        Backend.replies.put("/JSON/Customer/insert_cart_item.php", "Server busy");
        tap((GridView) items.findViewById(R.id.gridview), 0);
        popup().findViewById(R.id.btnAdd).performClick();
        waitFor(() -> "Oops Network Connection Error. Try again".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog opened for the add must be closed again even though the reply could not
        // be read.
        assertTrue(dialogsClosed());
    }

    @Test
    public void outOfStockItemShowsToastInsteadOfPopup() throws Exception {
        ItemProduct items = acme();
        // Position 1 is the out-of-stock item, so no popup window is created at all.
        tap((GridView) items.findViewById(R.id.gridview), 1);
        assertEquals("Sorry this item is out of stock", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void largeImagePanelOpensAndGoesBack() throws Exception {
        ItemProduct items = acme();
        tap((GridView) items.findViewById(R.id.gridview), 0);
        // Tapping the popup image swaps the two panels, and GoBacks swaps them back.
        popup().findViewById(R.id.itemImage).performClick();
        assertEquals(View.GONE, items.findViewById(R.id.layoutPaymentShow).getVisibility());
        assertEquals(View.VISIBLE, items.findViewById(R.id.layoutPaymenthide).getVisibility());
        items.findViewById(R.id.GoBacks).performClick();
        assertEquals(View.VISIBLE, items.findViewById(R.id.layoutPaymentShow).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.layoutPaymenthide).getVisibility());
    }

    @Test
    public void groomingListsItsBrandsAndPlusStopsAtTheStock() throws Exception {
        // Opened with the extras MainActivity sends for position 2, which skips the pet type
        // screen.
        PetGrooming grooming = start(PetGrooming.class, new Intent().putExtra("id", "3").putExtra("petname", "Pet Grooming"));
        GridView subcategories = grooming.findViewById(R.id.gridview);
        waitForCount(subcategories, 2);
        tap(subcategories, 0);
        ProductActivity brands = next(grooming, ProductActivity.class);
        assertEquals("3", brands.getIntent().getStringExtra("value"));
        GridView brandList = brands.findViewById(R.id.gridview);
        waitForCount(brandList, 1);
        tap(brandList, 0);
        ItemProduct items = next(brands, ItemProduct.class);
        GridView grid = items.findViewById(R.id.gridview);
        waitForCount(grid, 1);

        tap(grid, 0);
        View popup = popup();
        // Six taps against a stock of 5: the quantity stops at 5 and the popup shows the stock
        // message.
        for (int i = 0; i < 6; i++) {
            popup.findViewById(R.id.BtnPlus).performClick();
        }
        assertEquals("5", ((EditText) popup.findViewById(R.id.txtQty)).getText().toString());
        waitFor(() -> shows(popup, "Sorry stock is not available more then 5"));
    }

    @Test
    public void listReplyWithoutPostsShowsNoData() throws Exception {
        // This id's list reply carries no posts, so a No Data toast appears and the grid stays
        // empty.
        PetFood food = start(PetFood.class, new Intent().putExtra("id", "46"));
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) food.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
