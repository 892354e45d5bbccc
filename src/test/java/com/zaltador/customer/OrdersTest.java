/*
 * Covers shop 7's order history and the screens it opens: order details, feedback, the attachment
 * tracker and a single attachment. history starts the history screen and waits for its three
 * orders. open taps one order and follows to the screen it starts. cancel drives the cancel
 * confirmation through to the home screen. Assertions read both the screens and the Backend
 * class's stored orders and feedback. Some tests put an empty body in Backend.replies so that an
 * endpoint fails with status 500.
 */
package com.zaltador.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.zaltador.customer.FeedBack.FeedbackActivity;
import com.zaltador.customer.History.HistoryActivity;
import com.zaltador.customer.History.TrackDetails;
import com.zaltador.customer.Other.AttachmentTracker;
import com.zaltador.customer.Other.DisplayAttachment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class OrdersTest extends AppTest {
    @Before
    public void shop() throws Exception {
        // Every test here runs as shop 7, the shop whose orders the history lists.
        login("7");
    }

    private HistoryActivity history() throws Exception {
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        // The list arrives after the screen starts, so this waits for the three orders that shop 7
        // begins with.
        waitForCount(history.findViewById(R.id.listITr), 3);
        return history;
    }

    /** Taps the order at this position of the history and opens the screen it starts. */
    private <T extends Activity> T open(int position, Class<T> type) throws Exception {
        HistoryActivity history = history();
        tap((GridView) history.findViewById(R.id.listITr), position);
        return next(history, type);
    }

    /** Taps the screen's Cancel, answers its dialog with yes, and waits for the return home. */
    private static void cancel(Activity screen) throws Exception {
        screen.findViewById(R.id.btnCancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The return home starts only after the cancel reply arrives, so it is awaited before next
        // checks it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
    }

    @Test
    public void historyListsOrdersWithProgressAndOpensByAttachmentFlag() throws Exception {
        HistoryActivity history = history();
        GridView orders = history.findViewById(R.id.listITr);
        assertEquals("INV-1001", cell(orders, 0, R.id.txtInvoiceNo));
        ProgressBar progress = orders.getAdapter().getView(2, null, orders).findViewById(R.id.horizontal_progress_bar);
        // Each row's progress bar shows that order's progress value, which is 10 for the third
        // order.
        assertEquals(10, progress.getProgress());

        // The screen that opens depends on whether the order has attachments. Order 501 has none
        // and opens the details; order 502 has some and opens the attachment tracker.
        TrackDetails details = open(0, TrackDetails.class);
        assertEquals("501", text(details, R.id.txtTrackId));
        AttachmentTracker attachments = open(1, AttachmentTracker.class);
        assertEquals("502", text(attachments, R.id.txtTrackId));
    }

    @Test
    public void detailsShowTheLinesAndCancelReturnsHome() throws Exception {
        TrackDetails details = open(2, TrackDetails.class);
        GridView lines = details.findViewById(R.id.gridviewItemsOd);
        waitForCount(lines, 1);
        assertEquals("Bowwow Pouch", cell(lines, 0, R.id.txtItemNames));
        // Lines of an order not yet delivered can't take feedback, so tapping one only shows this
        // toast.
        tap(lines, 0);
        assertEquals("Please wait until your order is delivered", ShadowToast.getTextOfLatestToast());

        cancel(details);
        // A freshly loaded history shows the cancelled status, which proves the cancel reached the
        // backend.
        assertEquals("Cancelled", cell((GridView) history().findViewById(R.id.listITr), 2, R.id.txtOrderStatus));
    }

    @Test
    public void statusHidesCancelAndAcceptedBlocksTheInvoice() throws Exception {
        TrackDetails delivered = open(0, TrackDetails.class);
        // A delivered order can no longer be cancelled.
        assertEquals(View.GONE, delivered.findViewById(R.id.btnCancel).getVisibility());
        delivered.findViewById(R.id.txInvoce).performClick();
        // The invoice opens in a viewer through an ACTION_VIEW intent on the invoice URL.
        Intent invoice = shadowOf(delivered).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        assertEquals("https://orders.example/img/invoice-1001.png", invoice.getDataString());

        // Started directly with status Accepted, the details screen still allows cancelling. Its
        // invoice link only shows a toast and starts nothing.
        TrackDetails accepted = start(TrackDetails.class, new Intent().putExtra("TrackId", "503")
                .putExtra("OrderStatus", "Accepted").putExtra("invoice", "https://orders.example/img/x.png"));
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.btnCancel).getVisibility());
        accepted.findViewById(R.id.txInvoce).performClick();
        assertEquals("Please wait until Admin add your invoice", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(accepted).getNextStartedActivity());
    }

    @Test
    public void feedbackOnADeliveredItemIsSentAndReturnsHome() throws Exception {
        TrackDetails details = open(0, TrackDetails.class);
        GridView lines = details.findViewById(R.id.gridviewItemsOd);
        waitForCount(lines, 2);
        // Position 1 of the delivered order opens the feedback form for that item.
        tap(lines, 1);
        FeedbackActivity feedback = next(details, FeedbackActivity.class);
        assertEquals("Acme Puppy 1kg", text(feedback, R.id.txtItemNames));
        assertEquals("Out of Stock", text(feedback, R.id.txtOutOfStock));

        // A send with no message is refused before any request is made, so nothing is recorded.
        feedback.findViewById(R.id.button).performClick();
        assertEquals("Enter the message", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.feedback.isEmpty());

        // The second radio button picks the wrong-product feedback type that is checked at the
        // end.
        feedback.findViewById(R.id.rd2).performClick();
        ((EditText) feedback.findViewById(R.id.edMessage)).setText("Got the adult food instead");
        // An empty reply makes the backend answer with status 500. That must give the network
        // error toast and leave no dialog open.
        Backend.replies.put("/JSON/Customer/update_feedback.php", "");
        feedback.findViewById(R.id.button).performClick();
        waitFor(() -> "Oops Network Connection Error. Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogsClosed());

        // Clearing the overrides lets the same form send again and succeed.
        Backend.replies.clear();
        feedback.findViewById(R.id.button).performClick();
        // A dialog stays open while the feedback is being sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        next(feedback, MainActivity.class);
        assertEquals("Wrong product is given", Backend.feedback.get(0).get("type"));
        // The request carries the item id of the tapped line.
        assertEquals("802", Backend.feedback.get(0).get("proid"));
    }

    @Test
    public void attachmentTrackerListsAttachmentsOpensOneAndCancels() throws Exception {
        AttachmentTracker tracker = open(1, AttachmentTracker.class);
        GridView attachments = tracker.findViewById(R.id.listItemss);
        waitForCount(attachments, 2);
        assertEquals("Photo of the shelf", cell(attachments, 1, R.id.txtMessage));
        tap(attachments, 0);
        DisplayAttachment display = next(tracker, DisplayAttachment.class);
        // The attachment screen receives the image URL as an extra. Opened from the tracker, it
        // keeps the delete bar hidden.
        assertEquals("https://orders.example/img/list-601.png", display.getIntent().getStringExtra("image"));
        assertEquals(View.GONE, display.findViewById(R.id.layoutDel).getVisibility());

        cancel(tracker);
        // Cancelling from the tracker also updates the stored order.
        assertEquals("Cancelled", Backend.order("502").getString("status"));
    }

    @Test
    public void displayAttachmentDeletesAndShowsAFailedDelete() throws Exception {
        DisplayAttachment display = start(DisplayAttachment.class, new Intent().putExtra("id", "601")
                .putExtra("image", "https://orders.example/img/list-601.png").putExtra("Check", "yes"));
        // A "Check" extra of "yes" shows the delete bar.
        assertEquals(View.VISIBLE, display.findViewById(R.id.layoutDel).getVisibility());
        display.findViewById(R.id.btnDelete).performClick();
        waitFor(display::isFinishing);
        // Order 502 had two attachments, so deleting 601 leaves one.
        assertEquals(1, Backend.order("502").getJSONArray("attachments").length());

        DisplayAttachment gone = start(DisplayAttachment.class, new Intent().putExtra("id", "601")
                .putExtra("image", "https://orders.example/img/list-601.png").putExtra("Check", "yes"));
        // Deleting 601 a second time fails. The backend answers with the plain text shown in the
        // toast, and the screen stays open.
        gone.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "No such attachment".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!gone.isFinishing());
    }
}
