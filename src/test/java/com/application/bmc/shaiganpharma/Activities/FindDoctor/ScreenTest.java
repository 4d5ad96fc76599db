package com.application.bmc.shaiganpharma.Activities.FindDoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.application.bmc.shaiganpharma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobileservice.LoginAndSync;
import mobileservice.MobileServiceStub;

/**
 * Runs the screens as the app joins them: the mobile service stand-in on a free port, the login
 * and sync of the larger app, and a user's taps, typing and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    MobileServiceStub service;
    Application app;

    @Before
    public void startService() throws Exception {
        service = MobileServiceStub.start(0, MobileServiceStub.DATA);
        app = RuntimeEnvironment.getApplication();
        LoginAndSync.login(app, "E100", "Area Manager", service.url());
        LoginAndSync.sync(app);
    }

    @After
    public void stopService() {
        service.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the progress dialog that the last action showed is gone. */
    static void waitForProgress() throws InterruptedException {
        Dialog progress = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                progress = shown;
            }
        }
        Dialog last = progress;
        waitUntil(() -> !last.isShowing());
    }

    FindDoctorActivity openFindDoctor() throws InterruptedException {
        FindDoctorActivity activity = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        waitForProgress();
        return activity;
    }

    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        idle();
    }

    static ListView dialogList() {
        return dialog().findViewById(R.id.list_view);
    }

    /** Types into the open dialog's search field and waits for the list to show count rows. */
    static void search(String text, int count) throws InterruptedException {
        ((EditText) dialog().findViewById(R.id.edit_text)).setText(text);
        waitUntil(() -> dialogList().getCount() == count);
    }

    static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tick(int... positions) {
        for (int position : positions) {
            ((CheckBox) row(dialogList(), position).findViewById(R.id.mcheck)).performClick();
        }
    }

    static void done() {
        dialog().findViewById(R.id.myDone).performClick();
        idle();
    }

    /** Taps a doctor in the Find Doctor dialog. */
    static void pickDoctor(FindDoctorActivity activity, int position) {
        activity.findViewById(R.id.findDocEdit).performClick();
        row(dialogList(), position).performClick();
        idle();
    }

    /** Adds an indication group through the floating button's dialog. */
    static void addGroup(FindDoctorActivity activity, int group, int docClass, int... indications) {
        activity.findViewById(R.id.sel_ind).performClick();
        idle();
        ((Spinner) dialog().findViewById(R.id.doc_group)).setSelection(group);
        ((Spinner) dialog().findViewById(R.id.sp_doc_class)).setSelection(docClass);
        tick(indications);
        done();
    }

    /** The field of one indication row: 3 total, 4 own brand, 5 brand. */
    static EditText rowField(FindDoctorActivity activity, int block, int row, int field) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((LinearLayout) activity.findViewById(R.id.boxIndicator)).getChildAt(block)).getChildAt(1);
        return (EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(field);
    }

    /** Fills one row: the counts typed, the brands ticked in the brand dialog. */
    static void fillRow(FindDoctorActivity activity, int block, int row, String total, String own, int... brands) {
        rowField(activity, block, row, 3).setText(total);
        rowField(activity, block, row, 4).setText(own);
        rowField(activity, block, row, 5).performClick();
        idle();
        tick(brands);
        done();
    }

    /**
     * A complete form: doctor 101, expert speciality Hypertension, Cardio Team (class A) with
     * Hypertension and Angina, Gastro Team (class B) with Acid Reflux.
     */
    static void fillForm(FindDoctorActivity activity) {
        pickDoctor(activity, 0);
        ((Spinner) activity.findViewById(R.id.exp_speciality)).setSelection(1);
        addGroup(activity, 1, 1, 0, 1);
        addGroup(activity, 2, 2, 2);
        fillRow(activity, 0, 0, "20", "5", 0);
        fillRow(activity, 0, 1, "12", "3", 0, 2);
        fillRow(activity, 1, 0, "8", "1", 1);
    }

    /** The menu shows only the user name, settings and the bottom sheet; returns the visible ids. */
    static List<Integer> visibleMenu(android.app.Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                visible.add(item.getItemId());
            }
        }
        assertEquals("Area Manager", menu.findItem(R.id.welcome).getTitle().toString());
        return visible;
    }
}
