package com.application.bmc.shaiganpharma.Activities.FindDoctor;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FindDoctorModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationForm;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationMainModel;
import com.application.bmc.shaiganpharma.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tall screen, so that every saved request shows at once. */
@Config(qualifiers = "w320dp-h2000dp")
public class SavedDoctorAsmListTest extends ScreenTest {

    /** Keeps a request offline as Find Doctor does. */
    void keep(String recordId, String doctorId, String name) {
        FindDoctorModel request = new FindDoctorModel();
        request.setDoctorId(doctorId);
        request.setDocName(name);
        request.setCity("Lahore");
        request.setSpeciality("Cardiology");
        IndicationMainModel group = new IndicationMainModel();
        group.setGroup("Cardio Team");
        // Each kept request has one group with a single indication, so its card should hold
        // exactly one block; scrolledCardsShowOnlyTheirOwnIndications depends on this.
        group.setIndList(Collections.singletonList(new IndicationForm(1, "Hypertension", 20, 5, "Cardiomed , ")));
        request.setGroupIndList(Collections.singletonList(group));
        FormRecordModel record = new FormRecordModel();
        record.setRecordID(recordId);
        // The screen reads this JSON back to fill the card, and recordId is the value keptIds
        // later reports.
        record.setRecord(new Gson().toJson(request));
        // Each helper opens and closes its own Database connection, independent of the one the
        // activity uses.
        Database db = new Database(app).open();
        db.insertDoctorRequestSubmitForm(record);
        db.close();
    }

    /**
     * Reads the stored record ids directly, so a test can tell removal from storage apart from
     * removal from the list.
     */
    List<String> keptIds() {
        Database db = new Database(app).open();
        List<String> ids = new ArrayList<>();
        for (FormRecordModel record : db.getDoctorRequestSubmitForm()) {
            ids.add(record.getRecordID());
        }
        db.close();
        return ids;
    }

    static RecyclerView open() {
        // setup() drives the activity through its lifecycle up to visible, so the adapter is
        // already attached when the list is returned.
        SavedDoctorAsmList activity = Robolectric.buildActivity(SavedDoctorAsmList.class).setup().get();
        return activity.findViewById(R.id.asmDocRec);
    }

    /** The rows on the screen, once the list has settled. */
    static List<View> rows(RecyclerView list) {
        // Idling the main looper lets posted layout and adapter work run; before that,
        // getChildCount may not reflect the data. Only laid-out children are counted, which is why
        // the class asks for a tall screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.dcName));
        }
        return names;
    }

    /** Taps a button on the row that shows the doctor. */
    static void tap(RecyclerView list, String name, int button) {
        for (View row : rows(list)) {
            // Matching by the shown name rather than by position keeps the tap on the intended
            // request after earlier rows have been removed.
            if (text(row, R.id.dcName).equals(name)) {
                row.findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void listsTheRequestSavedOfflineByFindDoctor() throws Exception {
        FindDoctorActivity findDoctor = openFindDoctor();
        fillForm(findDoctor);
        goOffline();
        // With no network, the send and the alert's positive button are expected to leave the
        // request in offline storage, which the list then shows as its only row.
        findDoctor.findViewById(R.id.sendbutton).performClick();
        press(alert(), BUTTON_POSITIVE);

        List<View> rows = rows(open());
        assertEquals(1, rows.size());
        View row = rows.get(0);
        // The clock supplies the timestamp, so only its shape is checked: two-digit day and month,
        // four-digit year, then a 12-hour time with AM or PM.
        assertTrue(text(row, R.id.dcDateTime).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("Ayesha Khan", text(row, R.id.dcName));
        assertEquals("ID 101", text(row, R.id.dcID));
        assertEquals("City Lahore", text(row, R.id.dcCity));
        assertEquals("Cardiology", text(row, R.id.dcSpecial));
        // Group names are joined with no separator, so Cardio Team and Gastro Team from fillForm
        // appear as one run of text.
        assertEquals("Cardio TeamGastro Team", text(row, R.id.groupList));
        ViewGroup indications = (ViewGroup) ((ViewGroup) row.findViewById(R.id.boxLayout)).getChildAt(0);
        // Each group's indications share one TextView, with every name followed by a newline:
        // Hypertension and Angina for Cardio Team, Acid Reflux for Gastro Team.
        assertEquals("Hypertension\nAngina\n", ((TextView) indications.getChildAt(0)).getText().toString());
        assertEquals("Acid Reflux\n", ((TextView) indications.getChildAt(1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void scrolledCardsShowOnlyTheirOwnIndications() {
        // This test's 480dp height overrides the class qualifier, so eight cards cannot all fit.
        // Scrolling 2000 pixels then makes the list rebind recycled views. More than one child in
        // boxLayout would mean a reused card kept the blocks of the request it showed before.
        for (int i = 1; i <= 8; i++) {
            keep(String.valueOf(i), "101", "Doctor " + i);
        }
        RecyclerView list = open();
        list.scrollBy(0, 2000);
        for (View row : rows(list)) {
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.boxLayout)).getChildCount());
        }
    }

    @Test
    public void deleteRemovesTheRequest() {
        keep("1", "101", "Ayesha Khan");
        RecyclerView list = open();
        tap(list, "Ayesha Khan", R.id.deletebtn);
        assertEquals("Data Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(keptIds().isEmpty());
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void sendPostsTheRequestAndRemovesIt() throws Exception {
        keep("1", "101", "Ayesha Khan");
        RecyclerView list = open();
        tap(list, "Ayesha Khan", R.id.sendBtn);
        waitForProgress();
        assertEquals("Doctor profile sent for approval", ShadowToast.getTextOfLatestToast());
        assertEquals("101", service.received().get(0).get("DoctorId").getAsString());
        assertTrue(keptIds().isEmpty());
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void refusedOrOfflineSendKeepsTheRequest() throws Exception {
        keep("1", "999", "Unknown Doctor");
        RecyclerView list = open();
        tap(list, "Unknown Doctor", R.id.sendBtn);
        waitForProgress();
        assertEquals("Unknown doctor 999", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1"), keptIds());
        assertEquals(Arrays.asList("Unknown Doctor"), names(list));

        // Offline, the send fails at once with a toast and shows no progress dialog, so there is
        // nothing to wait for here.
        goOffline();
        tap(list, "Unknown Doctor", R.id.sendBtn);
        assertEquals("Request not proceed, please try again letter", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1"), keptIds());
        assertEquals(Arrays.asList("Unknown Doctor"), names(list));
    }

    @Test
    public void actsOnTheTappedRequestAfterEarlierRemovals() throws Exception {
        // After Ayesha and Sana are deleted, Bilal, inserted fourth, shows at position 1. If the
        // adapter acted on stale positions, the send would post a different doctor than 201, or
        // remove the wrong record instead of leaving only record "2".
        keep("1", "101", "Ayesha Khan");
        keep("2", "102", "Imran Ali");
        keep("3", "103", "Sana Malik");
        keep("4", "201", "Bilal Ahmed");
        RecyclerView list = open();
        tap(list, "Ayesha Khan", R.id.deletebtn);
        assertEquals(Arrays.asList("Imran Ali", "Sana Malik", "Bilal Ahmed"), names(list));
        tap(list, "Sana Malik", R.id.deletebtn);
        assertEquals(Arrays.asList("Imran Ali", "Bilal Ahmed"), names(list));
        tap(list, "Bilal Ahmed", R.id.sendBtn);
        waitForProgress();
        assertEquals("201", service.received().get(0).get("DoctorId").getAsString());
        assertEquals(Arrays.asList("2"), keptIds());
        assertEquals(Arrays.asList("Imran Ali"), names(list));
    }

    @Test
    public void menuShowsTheUserAndTheBottomSheetOpensBothScreens() {
        SavedDoctorAsmList activity = Robolectric.buildActivity(SavedDoctorAsmList.class).setup().get();
        // Only the bottom-sheet entry, the user's name and settings stay visible, in that order;
        // visibleMenu also checks that the name item reads Area Manager.
        assertEquals(Arrays.asList(R.id.menubottom, R.id.welcome, R.id.settings), visibleMenu(activity));
        shadowOf(activity).clickMenuItem(R.id.menubottom);
        BottomSheetDialog sheet = (BottomSheetDialog) dialog();
        // The sheet's content sits in the first child of design_bottom_sheet: entry 0 opens Find
        // Doctor and entry 1 opens this list again.
        ViewGroup entries = (ViewGroup) ((ViewGroup) sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals("Find Doctor", ((TextView) entries.getChildAt(0)).getText().toString());
        entries.getChildAt(0).performClick();
        // Tapping an entry dismisses the sheet as well as starting the screen.
        assertFalse(sheet.isShowing());
        assertEquals(FindDoctorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sheet was dismissed by the previous tap, so it is opened again before its second
        // entry is tapped.
        shadowOf(activity).clickMenuItem(R.id.menubottom);
        ((ViewGroup) ((ViewGroup) ((BottomSheetDialog) dialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(SavedDoctorAsmList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sampledetails item finishes this activity rather than starting another one.
        shadowOf(activity).clickMenuItem(R.id.sampledetails);
        assertTrue(activity.isFinishing());
    }
}
