/*
 * Screen that shows the doctor request forms saved on the device. init loads them from the
 * database and hands the list to SavedDoctorAsmAdapter, which deletes or sends each record. It
 * reuses a shared options menu: most items are hidden, the welcome item shows the stored username,
 * and the menu actions either do nothing, close the screen or open the bottom sheet.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.ExtraClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter.SavedDoctorAsmAdapter;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.R;

import java.util.ArrayList;

public class SavedDoctorAsmList extends AppCompatActivity {

    /**
     * Read in onPrepareOptionsMenu to show the logged-in user's name.
     */
    SharedPreferences sharedpreferences;
    RecyclerView recyclerView;
    ArrayList<FormRecordModel> formRecordModelArrayList;
    Database db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_doctor_asm_list);
        init();
    }

    public void init(){
        // This empty list is replaced by the database result a few lines below.
        formRecordModelArrayList = new ArrayList<>();
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES,0);
        db = new Database(SavedDoctorAsmList.this);
        recyclerView = findViewById(R.id.asmDocRec);
        recyclerView.setLayoutManager(new LinearLayoutManager(SavedDoctorAsmList.this));
        // The database is opened only for the read; the adapter works on the returned list and
        // changes it when records are deleted or sent.
        db.open();
        formRecordModelArrayList = db.getDoctorRequestSubmitForm();
        db.close();
        SavedDoctorAsmAdapter adapter = new SavedDoctorAsmAdapter(formRecordModelArrayList,SavedDoctorAsmList.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my7,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu layout is shared with other screens, so items with no use here are hidden one
        // by one.
        menu.findItem(R.id.refresh).setVisible(false);

        menu.findItem(R.id.dayview).setVisible(false);

        menu.findItem(R.id.weather).setVisible(false);

        menu.findItem(R.id.sampledetails).setVisible(false);

        menu.findItem(R.id.unplan).setVisible(false);

        menu.findItem(R.id.att1).setVisible(false);

        menu.findItem(R.id.newdoctors).setVisible(false);

        menu.findItem(R.id.savedata).setVisible(false);

        menu.findItem(R.id.depots).setVisible(false);

        menu.findItem(R.id.about).setVisible(false);

        menu.findItem(R.id.logout).setVisible(false);

        // The welcome item shows the stored username only when the key exists; otherwise it keeps
        // the title from the menu layout.
        if (sharedpreferences.contains("username")) {
            String username = sharedpreferences.getString("username", null);
            MenuItem item = menu.findItem(R.id.welcome);
            item.setTitle(username);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled even for the cases that take no action.
        switch (item.getItemId()) {

            case R.id.refresh:
                return true;

            case R.id.unplan:
                return true;

            case  R.id.savedata:
                return true;

            case R.id.settings:
                return true;

            case R.id.about:
                return true;

            case R.id.att1:
                // Three items just close this screen and return to the one beneath it in the back
                // stack.
                finish();
                return true;

            case R.id.sampledetails:
                finish();
                return true;

            case R.id.newdoctors:
                finish();
                return true;

            case R.id.menubottom:
                // Opens the app's shared bottom sheet over this screen.
                ExtraClass.BottomSheet(SavedDoctorAsmList.this);
                return true;

            case R.id.logout:
                return true;

            default:
                // Items not listed here fall back to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
