/*
 * The start: runs the app in Robolectric, its host here. It starts the mobile service stand-in,
 * logs in and syncs as the larger app would, opens Find Doctor, waits for the download, prints
 * what the screen holds and saves screenshots of Find Doctor and of the saved requests under
 * target/. Run it with: mvn -B test -Dtest=AppStart
 */
package mobileservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.FindDoctorActivity;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.SavedDoctorAsmList;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FindDoctorModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetBrandsModels;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationForm;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationMainModel;
import com.application.bmc.shaiganpharma.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MobileServiceStub service = MobileServiceStub.start(0, MobileServiceStub.DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            LoginAndSync.login(app, "E100", "Area Manager", service.url());
            LoginAndSync.sync(app);
            System.out.println("Mobile service stand-in at " + service.url());

            FindDoctorActivity findDoctor = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            long end = System.currentTimeMillis() + 20000;
            while (progress.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            findDoctor.findViewById(R.id.findDocEdit).performClick();
            print("Doctors", ShadowDialog.getLatestDialog());
            ShadowDialog.getLatestDialog().dismiss();
            findDoctor.findViewById(R.id.city).performClick();
            print("Cities", ShadowDialog.getLatestDialog());
            ShadowDialog.getLatestDialog().dismiss();
            Database db = new Database(app).open();
            for (GetBrandsModels brand : db.getBrandsList()) {
                System.out.println("Brand: " + brand.getBrand());
            }
            for (int id : new int[]{R.id.doc_class, R.id.doc_speciality, R.id.exp_speciality, R.id.doc_qualification, R.id.doc_desig}) {
                Spinner spinner = findDoctor.findViewById(id);
                for (int i = 0; i < spinner.getCount(); i++) {
                    System.out.println("Spinner " + findDoctor.getResources().getResourceEntryName(id) + ": " + spinner.getItemAtPosition(i));
                }
            }
            screenshot(findDoctor, "target/find-doctor.png");

            FindDoctorModel request = new FindDoctorModel();
            request.setDoctorId("101");
            request.setDocName("Ayesha Khan");
            request.setCity("Lahore");
            request.setSpeciality("Cardiology");
            IndicationMainModel group = new IndicationMainModel();
            group.setGroup("Cardio Team");
            group.setIndList(Collections.singletonList(new IndicationForm(1, "Hypertension", 20, 5, "Cardiomed , ")));
            request.setGroupIndList(Arrays.asList(group));
            FormRecordModel record = new FormRecordModel();
            record.setRecordID("1");
            record.setRecord(new Gson().toJson(request));
            db.insertDoctorRequestSubmitForm(record);
            db.close();
            screenshot(Robolectric.buildActivity(SavedDoctorAsmList.class).setup().get(), "target/saved-requests.png");
        } finally {
            service.stop();
        }
    }

    private static void print(String what, Dialog dialog) {
        ListView list = dialog.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof DoctorASMModel) {
                DoctorASMModel doctor = (DoctorASMModel) item;
                item = doctor.getFirstName() + ", " + doctor.getCity() + ", " + doctor.getStatus();
            }
            System.out.println(what + ": " + item);
        }
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
