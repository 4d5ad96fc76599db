/*
 * Robolectric tests that drive the Find Doctor screen end to end against a MobileServiceStub.
 * Opening the screen downloads the lookup lists into the Database, or shows them from it when
 * offline. The tests then use the search dialogs, build indication groups, pick brands and send
 * the form. Sending is checked for the exact request body, the order of validation messages, a
 * refused request and offline saving, and failures must reach the day's log file and a report
 * e-mail. The shared app and service fixtures and helpers such as openFindDoctor, goOffline, alert
 * and dialog come from ScreenTest.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.shaiganpharma.Activities.ExtraClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FindDoctorModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.service.RequestToSaveDataTask;
import com.application.bmc.shaiganpharma.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mobileservice.LoginAndSync;
import mobileservice.MobileServiceStub;

public class FindDoctorActivityTest extends ScreenTest {

    /**
     * Reads every entry of a spinner or list through its adapter, turning each one into text with
     * String.valueOf, so a prompt entry such as "Select" shows up at index 0.
     */
    static List<String> items(android.widget.AdapterView<?> view) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            items.add(String.valueOf(view.getItemAtPosition(i)));
        }
        return items;
    }

    static String text(FindDoctorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a spinner with no selection into "null" instead of throwing.
     */
    static String selected(FindDoctorActivity activity, int id) {
        return String.valueOf(((Spinner) activity.findViewById(id)).getSelectedItem());
    }

    /**
     * commit writes synchronously, so the screen's next read of the preferences sees the new URL;
     * mode 0 is private mode.
     */
    void pointServiceAt(String key, String url) {
        app.getSharedPreferences(ExtraClass.MyPREFERENCES, 0).edit().putString(key, url).commit();
    }

    @Test
    public void opensWithTheDownloadedListsOnline() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        Database db = new Database(app).open();
        // Three doctors, and entries read from index 1 and 2 of each list, show the whole download
        // was stored, not only the first rows.
        assertEquals(3, db.getDoctorApprovalRecord().size());
        assertEquals("Diabetes", db.getExpertSpeciality().get(1).getGpspecialityname());
        assertEquals("Gastro Team", db.getDrGroup().get(1).getTeamMastertName());
        assertEquals("Acid Reflux", db.getIndicationList().get(2).getIndicationName());
        assertEquals("Multan", db.getDrCityList().get(2).getCity());
        assertEquals("Pressonil", db.getBrandsList().get(2).getBrand());
        db.close();
        // Each spinner holds its prompt first, then the entries of the table the sync fills.
        assertEquals(Arrays.asList("Select Designation", "Consultant", "Professor"), items(activity.findViewById(R.id.doc_desig)));
        assertEquals(Arrays.asList("Select Speciality", "Cardiology", "General Medicine"), items(activity.findViewById(R.id.doc_speciality)));
        assertEquals(Arrays.asList("Select Qualification", "MBBS", "FCPS"), items(activity.findViewById(R.id.doc_qualification)));
        assertEquals(Arrays.asList("Select Class", "A", "B", "C"), items(activity.findViewById(R.id.doc_class)));
        assertEquals(Arrays.asList("Select", "Hypertension", "Diabetes"), items(activity.findViewById(R.id.exp_speciality)));
    }

    @Test
    public void opensOfflineWithTheListsTheDatabaseKept() throws Exception {
        // The first open, made online, fills the database. The second open, made offline, must
        // show the same lists from it along with a Network Problem alert.
        openFindDoctor();
        goOffline();
        FindDoctorActivity activity = openFindDoctor();
        assertEquals("Network Problem", shadowOf(alert()).getTitle().toString());
        assertEquals(Arrays.asList("Select", "Hypertension", "Diabetes"), items(activity.findViewById(R.id.exp_speciality)));
        activity.findViewById(R.id.city).performClick();
        assertEquals(Arrays.asList("Select", "Lahore", "Karachi", "Multan"), items(dialogList()));
        dialog().dismiss();
        pickDoctor(activity, 1);
        // Picking a doctor still works offline, from the stored approval list.
        assertEquals("Imran Ali", text(activity, R.id.doc_name));
    }

    @Test
    public void cityDialogFiltersAndSetsTheCity() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        activity.findViewById(R.id.city).performClick();
        assertEquals(4, dialogList().getCount());
        // Lowercase search text matches a capitalized city, so the filter ignores case. Position 0
        // then refers to the filtered list, not the first city of the full list.
        search("kar", 1);
        dialogList().performItemClick(row(dialogList(), 0), 0, 0);
        assertEquals("Karachi", text(activity, R.id.city));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void findDoctorFiltersByNameOrIdAndFillsTheForm() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        activity.findViewById(R.id.findDocEdit).performClick();
        // The same search box matches a doctor ID here, and part of a name in a different case
        // just below.
        search("103", 1);
        assertEquals("Dr Sana Malik", ((TextView) row(dialogList(), 0).findViewById(R.id.fdocName)).getText().toString());
        search("imran", 1);
        row(dialogList(), 0).performClick();
        idle();
        assertEquals("Imran Ali", text(activity, R.id.findDocEdit));
        assertEquals("Imran Ali", text(activity, R.id.doc_name));
        assertEquals("Civil Hospital", text(activity, R.id.doc_add1));
        assertEquals("Ali Medical Centre", text(activity, R.id.doc_add2));
        // Choosing a doctor fills the text fields and selects each spinner by the doctor's stored
        // value, e.g. class B.
        assertEquals("Karachi", text(activity, R.id.city));
        assertEquals("B", selected(activity, R.id.doc_class));
        assertEquals("General Medicine", selected(activity, R.id.doc_speciality));
        assertEquals("MBBS", selected(activity, R.id.doc_qualification));
        assertEquals("Professor", selected(activity, R.id.doc_desig));

        pickDoctor(activity, 2);
        assertEquals("Sana Malik", text(activity, R.id.doc_name));
        // This doctor's request is already pending, so choosing it also raises the Waiting For
        // Approval alert.
        assertEquals("Waiting For Approval", shadowOf(alert()).getTitle().toString());

        // After logging in as another employee, index 0 of the reopened list is a different
        // doctor, so the list follows whoever is logged in.
        LoginAndSync.login(app, "E300", "Area Manager", service.url());
        activity = openFindDoctor();
        pickDoctor(activity, 0);
        assertEquals("Zara Hussain", text(activity, R.id.doc_name));
    }

    @Test
    public void indicationGroupIsCheckedThenAddedAndRemoved() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        activity.findViewById(R.id.sel_ind).performClick();
        idle();
        // Pressing Done with nothing chosen reports the first missing choice; the three toasts
        // show the order group, class, then indication.
        done();
        assertEquals("Select group First", ShadowToast.getTextOfLatestToast());
        ((Spinner) dialog().findViewById(R.id.doc_group)).setSelection(1);
        done();
        assertEquals("Select Class First", ShadowToast.getTextOfLatestToast());
        ((Spinner) dialog().findViewById(R.id.sp_doc_class)).setSelection(1);
        done();
        assertEquals("Please select indication First", ShadowToast.getTextOfLatestToast());
        tick(0);
        // A ticked indication stays ticked while the list is filtered and the filter cleared, so
        // the Done below adds both ticked rows.
        search("reflux", 1);
        row(dialogList(), 0);
        search("", 3);
        tick(2);
        done();

        LinearLayout box = activity.findViewById(R.id.boxIndicator);
        // Both ticked indications land in one group box titled with the group's name, one row
        // each, in list order.
        assertEquals(1, box.getChildCount());
        TextView title = (TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        assertEquals("Cardio Team", title.getText().toString());
        ViewGroup rows = (ViewGroup) ((ViewGroup) box.getChildAt(0)).getChildAt(1);
        assertEquals(2, rows.getChildCount());
        assertEquals("Hypertension", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Acid Reflux", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        // Clicking the group title removes the whole group box.
        title.performClick();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void brandDialogWritesTheTickedBrands() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        addGroup(activity, 1, 1, 0);
        rowField(activity, 0, 0, 5).performClick();
        idle();
        done();
        // Like the indication dialog, the brand dialog refuses Done when nothing is ticked.
        assertEquals("Please select indication First", ShadowToast.getTextOfLatestToast());
        tick(0);
        search("press", 1);
        row(dialogList(), 0);
        search("", 3);
        tick(1);
        done();
        // Each ticked brand is written followed by " , ", trailing separator included, in list
        // order.
        assertEquals("Cardiomed , Gastrocare , ", rowField(activity, 0, 0, 5).getText().toString());
    }

    @Test
    public void sendsTheCompleteFormToTheService() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        fillForm(activity);
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Confirmation", shadowOf(alert()).getTitle().toString());
        // The Confirmation alert must be accepted before anything is sent.
        press(alert(), BUTTON_POSITIVE);
        waitForProgress();
        assertEquals("Doctor profile sent for approval", ShadowToast.getTextOfLatestToast());

        // Exactly one request reaches the stub, and each form field arrives under its
        // FindDoctorModel key.
        assertEquals(1, service.received().size());
        JsonObject request = service.received().get(0);
        assertEquals("101", request.get("DoctorId").getAsString());
        assertEquals("Ayesha Khan", request.get("DocName").getAsString());
        assertEquals("Lahore", request.get("City").getAsString());
        assertEquals("A", request.get("DrClass").getAsString());
        assertEquals("Cardiology", request.get("Speciality").getAsString());
        assertEquals("Hypertension", request.get("ExpertSpeciality").getAsString());
        assertEquals("FCPS", request.get("Qualification").getAsString());
        assertEquals("Consultant", request.get("Designation").getAsString());
        assertEquals("Mayo Hospital, Ward 4", request.get("MorningAddress").getAsString());
        assertEquals("Khan Clinic, Gulberg", request.get("EveningAddress").getAsString());
        assertEquals("E100", request.get("EmployeeId").getAsString());
        // rows of indications 1 and 2 in one group keep their own values
        assertEquals("[{\"group\":\"Cardio Team\",\"groupClass\":\"A\",\"indList\":["
                + "{\"indId\":1,\"indName\":\"Hypertension\",\"totalPrescription\":20,\"shaiganPrescription\":5,\"brandName\":\"Cardiomed , \"},"
                + "{\"indId\":2,\"indName\":\"Angina\",\"totalPrescription\":12,\"shaiganPrescription\":3,\"brandName\":\"Cardiomed , Pressonil , \"}]},"
                + "{\"group\":\"Gastro Team\",\"groupClass\":\"B\",\"indList\":["
                + "{\"indId\":3,\"indName\":\"Acid Reflux\",\"totalPrescription\":8,\"shaiganPrescription\":1,\"brandName\":\"Gastrocare , \"}]}]",
                request.get("GroupIndList").toString());

        // The form is checked as cleared only after a second progress dialog has ended.
        waitForProgress();
        assertEquals("", text(activity, R.id.doc_name));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.boxIndicator)).getChildCount());
        activity.findViewById(R.id.findDocEdit).performClick();
        // The doctor just sent now shows as Pending in the search list.
        assertEquals("Pending", ((TextView) row(dialogList(), 0).findViewById(R.id.fdocStatus)).getText().toString());
    }

    @Test
    public void sendNamesEachMissingFieldInOrder() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        // With nothing chosen, the doctor check comes before any field check.
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Select Doctor First", ShadowToast.getTextOfLatestToast());
        pickDoctor(activity, 0);
        ((Spinner) activity.findViewById(R.id.exp_speciality)).setSelection(1);
        // Fields in the order the screen checks them, each paired with the toast expected when
        // only that field is missing.
        Object[][] fields = {{R.id.doc_name, "Doctor Name Required"}, {R.id.doc_add1, "Morning Address Required"},
                {R.id.city, "Select City First"}, {R.id.doc_class, "Select Class First"},
                {R.id.doc_speciality, "Select Speciality First"}, {R.id.exp_speciality, "Select Expert Speciality First"},
                {R.id.doc_qualification, "Select Qualification First"}, {R.id.doc_desig, "Select Designation First"}};
        for (Object[] field : fields) {
            Object view = activity.findViewById((Integer) field[0]);
            // Spinner is not a TextView, so this splits text fields, which are blanked, from
            // spinners, which go back to the prompt at position 0.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence kept = textView.getText();
                textView.setText("");
                activity.findViewById(R.id.sendbutton).performClick();
                // Each value is put back after its send, so the next send fails only on the next
                // field in the list.
                textView.setText(kept);
            } else {
                Spinner spinner = (Spinner) view;
                int kept = spinner.getSelectedItemPosition();
                spinner.setSelection(0);
                activity.findViewById(R.id.sendbutton).performClick();
                spinner.setSelection(kept);
            }
            assertEquals(field[1], ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.sendbutton).performClick();
        // With every field filled, the group checks follow in order: group, total prescriptions,
        // the second prescription count, then brand.
        assertEquals("Select Group and Indications First", ShadowToast.getTextOfLatestToast());
        addGroup(activity, 1, 1, 0);
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Total No of Prescription required", ShadowToast.getTextOfLatestToast());
        rowField(activity, 0, 0, 3).setText("10");
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Total No of Medora Prescription required", ShadowToast.getTextOfLatestToast());
        rowField(activity, 0, 0, 4).setText("2");
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Please select brand", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.city).performClick();
        // Row 0 of the city dialog is the Select entry, and choosing it counts as no city.
        dialogList().performItemClick(row(dialogList(), 0), 0, 0);
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Select City First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRequestShowsTheServerMessageAndKeepsTheForm() throws Exception {
        // A stub started from an empty JSON file knows no doctors, so it answers the upload with a
        // refusal.
        Path empty = Files.createTempFile("service", ".json");
        Files.write(empty, "{}".getBytes());
        MobileServiceStub other = MobileServiceStub.start(0, empty);
        try {
            FindDoctorActivity activity = openFindDoctor();
            // Only the upload base URL moves to the empty stub; the lists were already downloaded
            // from the main service.
            pointServiceAt("BaseUrl", other.url());
            fillForm(activity);
            activity.findViewById(R.id.sendbutton).performClick();
            press(alert(), BUTTON_POSITIVE);
            waitForProgress();
            assertEquals("Unknown doctor 101", ShadowToast.getTextOfLatestToast());
            assertEquals("Ayesha Khan", text(activity, R.id.doc_name));
            assertEquals(2, ((LinearLayout) activity.findViewById(R.id.boxIndicator)).getChildCount());
            // The refused request is not recorded by the stub, and the form keeps its two groups
            // for another try.
            assertTrue(other.received().isEmpty());
        } finally {
            // Stopped in finally so a failing assertion does not leave the stub running.
            other.stop();
        }
    }

    @Test
    public void offlineSendKeepsTheRequestOnYesAndNotOnNo() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        fillForm(activity);
        goOffline();
        activity.findViewById(R.id.sendbutton).performClick();
        assertEquals("Network Alert", shadowOf(alert()).getTitle().toString());
        // Answering No to the Network Alert keeps the form and saves nothing.
        press(alert(), BUTTON_NEGATIVE);
        Database db = new Database(app).open();
        assertTrue(db.getDoctorRequestSubmitForm().isEmpty());
        assertEquals("Ayesha Khan", text(activity, R.id.doc_name));

        activity.findViewById(R.id.sendbutton).performClick();
        press(alert(), BUTTON_POSITIVE);
        assertEquals("Data Save in Local Storage", ShadowToast.getTextOfLatestToast());
        List<FormRecordModel> saved = db.getDoctorRequestSubmitForm();
        db.close();
        assertEquals(1, saved.size());
        // The stamp begins with today's date, matching the dd-MM-yyyy part of the Database
        // pattern.
        assertTrue(saved.get(0).getDateTime().startsWith(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        // Record holds the request JSON, which parses back into a FindDoctorModel with both
        // groups.
        FindDoctorModel request = new Gson().fromJson(saved.get(0).getRecord(), FindDoctorModel.class);
        assertEquals("101", request.getDoctorId());
        assertEquals(2, request.getGroupIndList().size());
        assertEquals("", text(activity, R.id.doc_name));
        assertTrue(service.received().isEmpty());
    }

    @Test
    public void backAsksThenOpensTheDayView() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        activity.onBackPressed();
        // Answering No to the back alert keeps the screen open.
        press(alert(), BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(alert(), BUTTON_POSITIVE);
        // Answering Yes starts the day view and finishes this screen.
        assertEquals(DayViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuShowsTheUserAndOpensTheBottomSheet() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        assertEquals(Arrays.asList(R.id.menubottom, R.id.welcome, R.id.settings), visibleMenu(activity));
        shadowOf(activity).clickMenuItem(R.id.menubottom);
        assertTrue(dialog() instanceof BottomSheetDialog);
        assertFalse(activity.isFinishing());
        // Unlike menubottom, which only opens a sheet, att1 finishes the screen.
        shadowOf(activity).clickMenuItem(R.id.att1);
        assertTrue(activity.isFinishing());
    }

    static File todaysLog(FindDoctorActivity activity) {
        // Builds the same path and ddMMyyyy file name that ExtraClass.Log writes to in the
        // external cache.
        return new File(activity.getExternalCacheDir(), "ShaiganLogs/Logs_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".log");
    }

    @Test
    public void failedDownloadIsLoggedAndReported() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket leaves a port with nothing
        // listening, so the download fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointServiceAt("MobileServiceUrl", "http://localhost:" + closedPort + "/");
        FindDoctorActivity activity = openFindDoctor();
        File log = todaysLog(activity);
        // The failure is logged with the screen name. Accepting the report alert then opens an
        // e-mail chooser with only that day's log attached.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Screen : Find Doctor"));
        AlertDialog report = alert();
        assertTrue(report.isShowing());
        press(report, BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertTrue(files.get(0).toString().endsWith(log.getName()));
    }

    @Test
    public void unreadableUploadAnswerIsLoggedAndReported() throws Exception {
        FindDoctorActivity activity = openFindDoctor();
        // The upload base moves to a path under the stub whose reply the screen cannot read.
        pointServiceAt("BaseUrl", service.url() + "elsewhere/");
        fillForm(activity);
        activity.findViewById(R.id.sendbutton).performClick();
        press(alert(), BUTTON_POSITIVE);
        waitForProgress();
        // The alert now showing is the report offer, whose positive button reads Send, and the
        // form is kept.
        assertEquals("Send", alert().getButton(BUTTON_POSITIVE).getText().toString());
        assertTrue(alert().isShowing());
        File log = todaysLog(activity);
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Error : "));
        assertEquals("Ayesha Khan", text(activity, R.id.doc_name));
        AlertDialog report = alert();
        // Calling errorHandle directly shows a new report alert, separate from the first one.
        new RequestToSaveDataTask(activity, activity).errorHandle(new NullPointerException());
        idle();
        assertTrue(alert() != report && alert().isShowing());
    }
}
