/*
 * Drives shop 7's cart and order-confirmation screens against the Backend class, which keeps carts
 * and orders in memory. Each test first fills the cart over HTTP, then starts a screen and reads
 * its views back. addToCart runs before any screen opens. cart and confirm start CartActivity or
 * ConfirmOrder and wait, because their data arrives only after start returns. Several tests change
 * Backend.replies or a shop's fields before starting a screen to force failure paths, then check
 * the toasts, dialogs and recorded pushes that follow.
 */
package com.zaltador.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zaltador.customer.History.HistoryActivity;
import com.zaltador.customer.Products.CartActivity;
import com.zaltador.customer.Products.ConfirmOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

public class CheckoutTest extends AppTest {
    /** Puts an item in shop 7's cart, posting to the backend as ItemProduct does. */
    private static void addToCart(String item, int qty) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("https://shop.example/JSON/Customer/insert_cart_item.php").openConnection();
        // Turning on output makes HttpURLConnection send a POST, so the form body below reaches
        // the backend as POST parameters; user names the shop whose cart gets the line.
        connection.setDoOutput(true);
        connection.getOutputStream().write(("user=7&pro_id=" + item + "&qty=" + qty).getBytes(StandardCharsets.UTF_8));
        // Reading the reply is what sends the request. The backend refuses an item already in the
        // cart or a quantity under 1, so each item can be added once per cart and this assertion
        // fails on a repeat.
        try (InputStream reply = connection.getInputStream()) {
            assertTrue(new String(reply.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":\"1\""));
        }
    }

    private CartActivity cart(int lines) throws Exception {
        CartActivity cart = start(CartActivity.class, new Intent());
        // The cart list loads after the activity starts, so this waits until the grid holds the
        // expected number of lines.
        waitForCount(cart.findViewById(R.id.listItemss), lines);
        return cart;
    }

    private ConfirmOrder confirm(String total) throws Exception {
        ConfirmOrder confirm = start(ConfirmOrder.class, new Intent().putExtra("total", total).putExtra("attach", "no"));
        // The credit limit text fills only once the payment summary has arrived, so an empty field
        // means the screen is not ready to pay.
        waitFor(() -> !text(confirm, R.id.txtLimit).isEmpty());
        return confirm;
    }

    @Test
    public void cartShowsItsLinesAndUpdateAndRemoveFollow() throws Exception {
        login("7");
        addToCart("1001", 2);
        addToCart("1003", 3);
        CartActivity cart = cart(2);
        GridView lines = cart.findViewById(R.id.listItemss);
        // 3180 is 2 of item 1001 plus 3 of item 1003. The steps below show that 1003 costs 60,
        // since one more unit raises the total to 3240. Removing its 4 units (240) then leaves
        // 3000, which is 2 × 1500 for item 1001.
        assertEquals("3180", text(cart, R.id.txTotals));
        assertEquals("2", text(cart, R.id.txtContItem));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layoutPayment).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.layoutPaymentShow).getVisibility());

        // Lines keep the order they were added in, so position 1 is item 1003, whose popup shows
        // its quantity of 3.
        tap(lines, 1);
        View popup = popup();
        assertEquals("3", ((EditText) popup.findViewById(R.id.txtQty)).getText().toString());
        popup.findViewById(R.id.BtnPlus).performClick();
        popup.findViewById(R.id.btnUpdate).performClick();
        // The update goes to the backend, so the new total and list are awaited rather than read
        // at once.
        waitFor(() -> text(cart, R.id.txTotals).equals("3240"));
        waitForCount(lines, 2);
        assertEquals("Qity : 4", cell(lines, 1, R.id.txtQity));

        tap(lines, 1);
        popup().findViewById(R.id.btnRemove).performClick();
        waitFor(() -> text(cart, R.id.txTotals).equals("3000"));
        waitForCount(lines, 1);
        assertEquals("1", text(cart, R.id.txtContItem));

        cart.findViewById(R.id.btnPaynow).performClick();
        ConfirmOrder confirm = next(cart, ConfirmOrder.class);
        // The confirm screen receives the cart total that is left after the removal.
        assertEquals("Total: ₹3000", text(confirm, R.id.txTotals));
    }

    @Test
    public void cartLineWithoutStockShowsToast() throws Exception {
        login("7");
        addToCart("1002", 1);
        CartActivity cart = cart(1);
        tap((GridView) cart.findViewById(R.id.listItemss), 0);
        assertEquals("Sorry this item is out of stock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithoutTheTotalAsksToRefresh() throws Exception {
        login("7");
        addToCart("1001", 1);
        // Only the total endpoint fails here. The line list still loads, so the cart shows one
        // line, but paying has no total to use.
        Backend.replies.put("/JSON/Customer/total_amount.php", "{\"success\":\"0\",\"message\":\"Try later\"}");
        CartActivity cart = cart(1);
        cart.findViewById(R.id.btnPaynow).performClick();
        assertEquals("Please refresh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCartShowsStartShoppingWhichReturnsHome() throws Exception {
        login("7");
        CartActivity cart = start(CartActivity.class, new Intent());
        // With nothing added the cart comes back empty, which hides the payment bar and shows the
        // start-shopping panel.
        waitFor(() -> cart.findViewById(R.id.layoutPaymentShow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.layoutPayment).getVisibility());
        cart.findViewById(R.id.btnStartShopping).performClick();
        next(cart, MainActivity.class);
    }

    @Test
    public void confirmPlacesTheOrderSendsThePushAndOpensHistory() throws Exception {
        login("7");
        addToCart("1001", 2);
        ConfirmOrder confirm = confirm("3000");
        assertEquals("Shop Name : Happy Paws", text(confirm, R.id.txNames));
        assertEquals("₹1200", text(confirm, R.id.txtbalance));
        assertEquals("₹800", text(confirm, R.id.txtpaid));
        assertEquals("Credit Limit : ₹50000.0", text(confirm, R.id.txtLimit));

        confirm.findViewById(R.id.btnPaynow).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Placing the order made the app call the push endpoint, which the backend records with
        // its parameters.
        assertEquals("New Order", Backend.pushes.get(0).get("title"));
        HistoryActivity history = next(confirm, HistoryActivity.class);
        GridView orders = history.findViewById(R.id.listITr);
        // The new order is appended after the three existing ones, so it sits at position 3 with
        // the cart's total of 3000 and status Pending.
        waitForCount(orders, 4);
        assertEquals("3000", cell(orders, 3, R.id.txtOrderTotal));
        assertEquals("Pending", cell(orders, 3, R.id.txtOrderStatus));
        // Placing the order removes shop 7's cart, so reopening the cart shows the empty panel.
        CartActivity cart = start(CartActivity.class, new Intent());
        waitFor(() -> cart.findViewById(R.id.layoutPaymentShow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void confirmWithAFailedPushLeavesNoDialogOpen() throws Exception {
        login("7");
        addToCart("1001", 2);
        ConfirmOrder confirm = confirm("3000");
        // An empty reply makes the backend answer with status 500, so the push fails after the
        // order itself has succeeded.
        Backend.replies.put("/JSON/Admin/FcmExample/sendMultiplePush.php", "");
        confirm.findViewById(R.id.btnPaynow).performClick();
        // Three dialogs must have been shown and none may be left open, so a failed push still has
        // to close every dialog it opened.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 3 && dialogsClosed());
        assertEquals("Your order is placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmShowsAPaymentReplyItCannotRead() throws Exception {
        login("7");
        // An empty payment field in the summary reply makes the screen show the network error and
        // leave no dialog open.
        Backend.shop("7").put("payment", "");
        start(ConfirmOrder.class, new Intent().putExtra("total", "100").putExtra("attach", "no"));
        waitFor(() -> "Oops Network Connection Error. Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogsClosed());
    }

    @Test
    public void confirmRefusesPastTheCreditLimit() throws Exception {
        login("7");
        // 60000 is past shop 7's credit limit of 50000, so paying is refused.
        ConfirmOrder overOrder = confirm("60000");
        overOrder.findViewById(R.id.btnPaynow).performClick();
        assertEquals("Sorry! you have ordered beyound your Limit", ShadowToast.getTextOfLatestToast());

        // An amount owed of 50000 already reaches the limit, so even a 100 order is refused, with
        // the other message.
        Backend.shop("7").put("payment", "50000");
        ConfirmOrder owing = confirm("100");
        owing.findViewById(R.id.btnPaynow).performClick();
        assertEquals("Sorry! you have cross the Limit", ShadowToast.getTextOfLatestToast());
        // Neither refusal got as far as placing an order, so no push was sent.
        assertTrue(Backend.pushes.isEmpty());
    }

    @Test
    public void confirmMenuOpensTheCart() throws Exception {
        login("7");
        ConfirmOrder confirm = confirm("100");
        shadowOf(confirm).clickMenuItem(R.id.mybutton);
        next(confirm, CartActivity.class);
    }
}
