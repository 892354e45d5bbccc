/*
 * Covers shop 7's payment entries and the screens reached from them: the orders of an invoice, an
 * order's details or attachments, and the payment summary. It also checks the empty list and a
 * failed summary. payments logs in and waits for the two entries; other tests start a screen
 * directly with the extras it needs. The last test starts a product's image pager without logging
 * in.
 */
package com.zaltador.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zaltador.customer.History.TrackDetails;
import com.zaltador.customer.Other.AttachmentTracker;
import com.zaltador.customer.Products.SingleItem;
import com.zaltador.customer.payment.PaymentActivity;
import com.zaltador.customer.payment.Payment_Tracker;
import com.zaltador.customer.payment.SundryCreditors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class PaymentsTest extends AppTest {
    /** Shop 7's payment entries. */
    private SundryCreditors payments() throws Exception {
        login("7");
        SundryCreditors payments = start(SundryCreditors.class, new Intent());
        waitForCount(payments.findViewById(R.id.listITr), 2);
        return payments;
    }

    @Test
    public void paymentEntriesOpenTheirInvoiceOrdersAndThePaymentSummary() throws Exception {
        SundryCreditors payments = payments();
        GridView entries = payments.findViewById(R.id.listITr);
        assertEquals("Happy Paws", cell(entries, 0, R.id.txtPetShop));
        assertEquals("Invoice No : INV-1001", cell(entries, 0, R.id.txtInvoceNo));
        assertEquals("Payment : ₹3580", cell(entries, 0, R.id.txtPayment));
        assertEquals("Due date : 2026-12-31", cell(entries, 0, R.id.txtpaidDate));

        tap(entries, 0);
        // Tapping an entry opens the orders of its invoice, two of them here.
        Payment_Tracker tracker = next(payments, Payment_Tracker.class);
        GridView orders = tracker.findViewById(R.id.listITr);
        waitForCount(orders, 2);
        assertEquals("503", cell(orders, 1, R.id.txtTrackId));
        tap(orders, 1);
        assertEquals("503", text(next(tracker, TrackDetails.class), R.id.txtTrackId));

        payments.findViewById(R.id.buttonPayment).performClick();
        // The summary shows the same figures as the confirm screen in CheckoutTest, but its limit
        // reads ₹50000 where that screen shows ₹50000.0.
        PaymentActivity summary = next(payments, PaymentActivity.class);
        // The limit text fills last, once the summary reply has arrived.
        waitFor(() -> !text(summary, R.id.txtLimit).isEmpty());
        assertEquals("Payment : ₹1200", text(summary, R.id.txtbalance));
        assertEquals("Paid : ₹800", text(summary, R.id.txtpaid));
        assertEquals("Credit Limit : ₹50000", text(summary, R.id.txtLimit));
    }

    @Test
    public void paidEntryIsGreenAndOthersRed() throws Exception {
        GridView entries = payments().findViewById(R.id.listITr);
        TextView pending = entries.getAdapter().getView(0, null, entries).findViewById(R.id.txtcheck);
        TextView paid = entries.getAdapter().getView(1, null, entries).findViewById(R.id.txtcheck);
        assertEquals("Payment Status : Paid", paid.getText().toString());
        // A paid entry's status text is dark green; any other status is red.
        assertEquals(Color.parseColor("#0e6b01"), paid.getCurrentTextColor());
        assertEquals(Color.RED, pending.getCurrentTextColor());
    }

    @Test
    public void invoiceOrderWithAttachmentsOpensAttachmentTracker() throws Exception {
        login("7");
        // Invoice INV-1002 holds one order, which has attachments, so tapping it opens the
        // attachment tracker.
        Payment_Tracker tracker = start(Payment_Tracker.class, new Intent().putExtra("invoice", "INV-1002"));
        GridView orders = tracker.findViewById(R.id.listITr);
        waitForCount(orders, 1);
        tap(orders, 0);
        next(tracker, AttachmentTracker.class);
    }

    @Test
    public void listWithoutPostsShowsNoData() throws Exception {
        // Shop 8 has no payment entries, so the list reply carries no posts and the screen toasts
        // No data!.
        login("8");
        start(SundryCreditors.class, new Intent());
        waitFor(() -> "No data!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentSummaryShowsTheFailureMessage() throws Exception {
        login("7");
        // With its logId changed, shop 7 can no longer be found by login 7, so the summary reply
        // fails with this message.
        Backend.shop("7").put("logId", "70");
        start(PaymentActivity.class, new Intent());
        waitFor(() -> "No such shop".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void singleItemShowsItsImageWithOneDot() {
        // A single image extra gives one page and one indicator dot.
        SingleItem item = start(SingleItem.class, new Intent().putExtra("image1", "https://shop.example/img/acme-adult.png"));
        ViewPager pager = item.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(ImageView.class, pager.getChildAt(0).getClass());
        assertEquals(1, ((CirclePageIndicator) item.findViewById(R.id.indicator)).getCount());
    }
}
