package com.zaltador.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the screen tests: the backend replacement on its seed data, and the app as a user
 * goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void backend() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /** Puts a seed shop in as the login row, through the app's own database. */
    protected static void login(String user) throws Exception {
        JSONObject shop = Backend.shop(user);
        ContentValues row = new ContentValues();
        row.put("id", 1);
        for (String key : new String[]{"logId", "Name", "shopname", "email", "mobile", "shopaddress", "state", "city", "pincode"}) {
            row.put(key, shop.getString(key));
        }
        new database(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("login", null, row);
    }

    /** Runs the main looper until the condition holds, while replies come in. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, which must be of this type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void tap(AdapterView<?> list, int position) {
        View cell = list.getAdapter().getView(position, null, list);
        list.performItemClick(cell, position, position);
    }

    /** The text of the view with this id in the list's cell at this position. */
    protected static String cell(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether every dialog shown so far is closed again. */
    protected static boolean dialogsClosed() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** Whether a TextView under this view's root shows the text, as a Snackbar does. */
    protected static boolean shows(View view, String text) {
        return below(view.getRootView(), text);
    }

    private static boolean below(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (below(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the list holds this many entries and its download has been handed over. */
    protected static void waitForCount(AdapterView<?> list, int count) throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> list.getAdapter().getCount() == count && tasks.getActiveCount() == 0);
    }
}
