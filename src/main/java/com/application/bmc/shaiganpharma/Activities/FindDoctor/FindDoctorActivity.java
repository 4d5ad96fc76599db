/*
 * Runs a screen where the user picks a stored doctor record, edits its profile fields, attaches
 * groups of indications with prescription counts and a chosen brand, and submits the result. On
 * creation a BackgroundTask downloads an XML file on a worker thread, parses the JSON text held in
 * its child elements into doctor, speciality, group, indication, city and brand lists, writes them
 * to the local Database and then refills the spinners. When offline, each picker reloads its list
 * from the Database instead of the in-memory list. Indication blocks are built as views with
 * computed ids and read back by id in checkValidation, which serializes a FindDoctorModel with
 * Gson and then either hands it to RequestToSaveDataTask or stores it locally.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.shaiganpharma.Activities.ExePlannedCalls.Models.Cities;
import com.application.bmc.shaiganpharma.Activities.ExtraClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter.BrandAdapter;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter.IndicationAdapter;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter.SearchDoctorAdapter;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.CallBackResponse;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.IndicateOnClick;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.SelDoctorOnClick;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FindDoctorModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetBrandsModels;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetCitiesModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetExpertSpecialityModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetGroupsClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GroupIndicateModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationForm;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationMainModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.SelectBrandModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.service.RequestToSaveDataTask;
import com.application.bmc.shaiganpharma.Models.DocClassesModel;
import com.application.bmc.shaiganpharma.Models.DocDesignationModel;
import com.application.bmc.shaiganpharma.Models.DocQualificationModel;
import com.application.bmc.shaiganpharma.Models.DocSpecialityModel;
import com.application.bmc.shaiganpharma.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The activity is passed as the listener to SearchDoctorAdapter (SelDoctorOnClick),
 * IndicationAdapter (IndicateOnClick), BrandAdapter and RequestToSaveDataTask (CallBackResponse),
 * and it handles the clicks of four of its own views through onClick.
 */
public class FindDoctorActivity extends AppCompatActivity implements View.OnClickListener, IndicateOnClick, SelDoctorOnClick, CallBackResponse {

    /**
     * findDocEdit only opens the doctor search dialog; tv_city opens the city picker and holds the
     * chosen city as plain text, which checkValidation sends exactly as it is.
     */
    TextView tv_city, findDocEdit;
    /**
     * sp_group and sp_doc_class are not part of the activity layout: showIndicateDialog rebinds
     * them to the spinners of each new indication dialog, and callback reads their current
     * selections.
     */
    Spinner sp_designation, sp_qualification, sp_class, sp_speciality, sp_expert_speciality, sp_group, sp_doc_class;
    /**
     * boxIndicator receives one view block per added group of indications; clearData empties it.
     */
    LinearLayout searchBody, boxIndicator;

    /**
     * et_doc_name is disabled in init, so its text changes only through selDoctorCallback and
     * clearData.
     */
    EditText et_doc_name, et_morning_add, et_eve_add;
    FloatingActionButton sel_ind;

    Button sendButton;
    /**
     * One field is shared by every dialog and each show method overwrites it, so selDoctorCallback
     * dismisses whichever dialog was opened last.
     */
    Dialog dialog;
    Database db;
    ArrayList<String> cityList;
    ArrayList<Cities> cities;

    ArrayList<DocDesignationModel> docDesignation;
    ArrayList<DocSpecialityModel> docSpeciality;
    ArrayList<DocQualificationModel> docQualification;
    ArrayList<DocClassesModel> docClasses;

    /**
     * Each Name list and its Id list are built in parallel with a placeholder at index 0, so
     * spinner position p maps to index p in both lists and position 0 means nothing is chosen.
     */
    ArrayList<String> docDesignId;
    ArrayList<String> docDesignName;
    ArrayList<String> docSpecialityId;
    ArrayList<String> docSpecialityName;
    ArrayList<String> docQualificationId;
    ArrayList<String> docQualificationName;
    ArrayList<String> docClassesId;
    ArrayList<String> docClassesName;


    /**
     * Holds the group spinner position minus one: -1 is the "Select Group" placeholder and 0 is
     * the first entry of getGroupsClassArrayList.
     */
    int selectedGroupPos = -1;
    int totalNosOfRow = 0;
    ArrayList<GetGroupsClass> getGroupsClassArrayList = null;
    ArrayList<IndicationModel> indicationList = null;
    /**
     * An empty doctorId means no doctor is picked; checkValidation refuses to submit until
     * selDoctorCallback sets it, and clearData resets it to empty.
     */
    String doctorId = "";
    /**
     * Filled in init from the "empid" preference; it stays null if that key is missing, and it is
     * copied into every submitted model.
     */
    String empID = "";
    /**
     * The get... lists below are refilled by LoadFile when the device is online and replaced from
     * the Database by the pickers when it is offline.
     */
    ArrayList<GetCitiesModel> getCitiesModelArrayList;
    ArrayList<String> brandList;
    ArrayList<GetBrandsModels> getBrandsModelsArrayList;
    ArrayList<GetExpertSpecialityModel> getexpertSpecialityList;
    ArrayList<DoctorASMModel> doctorASMModelArrayList;
    /**
     * Holds one entry per group block shown in boxIndicator; callback adds both, the delete click
     * removes both, and checkValidation walks this list to find the views to read.
     */
    ArrayList<GroupIndicateModel> groupIndicateModelArrayList;


    /**
     * Static, and assigned in LoadFile on the worker thread.
     */
    static SharedPreferences settings;
    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);
        // Preferences must be loaded before init, because init reads "empid" from them.
        sharedpreferences = this.getSharedPreferences(ExtraClass.MyPREFERENCES, MODE_PRIVATE);
        // init binds the views, so it must run before the click listeners below are attached to
        // them.
        init();

        findDocEdit.setOnClickListener(this);
        sel_ind.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }


    /**
     * The BackgroundTask runs asynchronously, so FillSpinners here sees the stored Database rows
     * and the still-empty in-memory lists; onPostExecute fills the spinners again once the
     * download has finished.
     */
    private void init() {
        findDocEdit = findViewById(R.id.findDocEdit);
        searchBody = findViewById(R.id.searchBody);
        tv_city = findViewById(R.id.city);
        sp_designation = findViewById(R.id.doc_desig);
        sp_qualification = findViewById(R.id.doc_qualification);
        sp_class = findViewById(R.id.doc_class);
        sp_speciality = findViewById(R.id.doc_speciality);
        sp_expert_speciality = findViewById(R.id.exp_speciality);
        sel_ind = findViewById(R.id.sel_ind);
        boxIndicator = findViewById(R.id.boxIndicator);
        et_doc_name = findViewById(R.id.doc_name);
        et_morning_add = findViewById(R.id.doc_add1);
        et_eve_add = findViewById(R.id.doc_add2);
        sendButton = findViewById(R.id.sendbutton);

        getexpertSpecialityList = new ArrayList<>();
        getGroupsClassArrayList = new ArrayList<>();
        getCitiesModelArrayList = new ArrayList<>();
        getBrandsModelsArrayList = new ArrayList<>();
        cityList = new ArrayList<>();
        brandList = new ArrayList<>();
        indicationList = new ArrayList<>();
        groupIndicateModelArrayList = new ArrayList<>();
        doctorASMModelArrayList = new ArrayList<>();
        // Disabled so the doctor name can only come from a record picked in the search dialog.
        et_doc_name.setEnabled(false);
        db = new Database(FindDoctorActivity.this);
        // The task shows a progress dialog, runs LoadFile on a worker thread when online, and then
        // calls FillSpinners on the main thread.
        new BackgroundTask(this).execute();
        FillSpinners();
        empID = sharedpreferences.getString("empid", null);
        tv_city.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lifecycle", "resume");
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once; it asks for confirmation first.
        showBackConfirmation();
    }

    public void showBackConfirmation() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(FindDoctorActivity.this);
        alert.setTitle("Confirmation");
        alert.setMessage("Do you want to back ?");

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Yes starts DayViewActivity explicitly rather than returning to the previous
                // screen, and finish then removes this screen from the stack.
                Intent intent = new Intent(FindDoctorActivity.this, DayViewActivity.class);
                startActivity(intent);
                finish();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create().show();

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        // Dispatches on view id; the four ids handled here are the views that onCreate and init
        // register with this listener.
        switch (v.getId()) {
            case R.id.findDocEdit:
                showFindDoctorDialog();
                break;
            case R.id.sel_ind:
                showIndicateDialog();
                break;
            case R.id.sendbutton:
                checkValidation();
                break;
            case R.id.city:
                cityAlert();
                break;
            default:
                break;
        }
    }

    /**
     * Designation, speciality, qualification and class always come from the Database; expert
     * speciality and brands read the Database only when offline. FillBrands rebuilds brandList but
     * binds it to no spinner.
     */
    public void FillSpinners() {
        FillDocDesignation();
        FillDocSpeciality();
        FillDocQualification();
        FillDocClasses(sp_class);
        FillDocExpertSpeciality();
        FillBrands();
    }

    public void cityAlert() {
        // The list is rebuilt on each opening with "Select" at index 0; choosing that row puts
        // "Select" into tv_city, which checkValidation rejects.
        cityList = new ArrayList<>();
        cityList.add("Select");
        Log.e("city", "" + getCitiesModelArrayList.size());
        // Offline the stored cities are read from the Database; online the list filled by the last
        // LoadFile is used.
        if (!isNetwork()) {
            db.open();
            getCitiesModelArrayList = db.getDrCityList();
            db.close();
        }
        for (int i = 0; i < getCitiesModelArrayList.size(); i++) {
            cityList.add(getCitiesModelArrayList.get(i).getCity());
        }
        dialog = new Dialog(FindDoctorActivity.this);
        dialog.setContentView(R.layout.dialog_searchable_city_spinner);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listView = dialog.findViewById(R.id.list_view);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_list_item_1, cityList);
        listView.setAdapter(spinnerAdapter);
        // Each keystroke filters the adapter, which narrows the rows that the list view shows.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                spinnerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Uses the adapter's getItem rather than cityList.get, because after filtering,
                // the positions refer to the filtered rows; for example, typing a filter that
                // leaves one city makes position 0 that city, not "Select".
                tv_city.setText(spinnerAdapter.getItem(position));
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds brandList with a "Select" placeholder; createRow and showBrandDialog read
     * getBrandsModelsArrayList directly instead.
     */
    public void FillBrands() {
        brandList = new ArrayList<>();
        brandList.add("Select");
        Log.e("city", "" + getBrandsModelsArrayList.size());
        if (!isNetwork()) {
            db.open();
            getBrandsModelsArrayList = db.getBrandsList();
            db.close();
        }
        for (int i = 0; i < getBrandsModelsArrayList.size(); i++) {
            brandList.add(getBrandsModelsArrayList.get(i).getBrand());
        }


    }

    /**
     * Example: with two stored designations A and B the names are [Select Designation, A, B], so
     * spinner position 2 is B and docDesignId.get(2) is B's id.
     */
    public void FillDocDesignation() {
        docDesignName = new ArrayList<String>();
        docDesignId = new ArrayList<String>();
        docDesignation = new ArrayList<DocDesignationModel>();
        docDesignName.add(0, "Select Designation");
        docDesignId.add(0, "Select DesignationId");
        db.open();
        docDesignation = db.getDocDesignation();
        db.close();
        for (int i = 0; i < docDesignation.size(); i++) {
            docDesignName.add(docDesignation.get(i).getDesignationName());
            docDesignId.add(docDesignation.get(i).getDesignationId());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_spinner_dropdown_item, docDesignName);
        sp_designation.setAdapter(arrayAdapter);
    }

    /**
     * Same pattern as designations: the Database list is wrapped with a placeholder at index 0 so
     * that spinner positions and list indices match.
     */
    public void FillDocSpeciality() {
        docSpecialityName = new ArrayList<String>();
        docSpecialityId = new ArrayList<String>();
        docSpeciality = new ArrayList<DocSpecialityModel>();
        docSpecialityName.add(0, "Select Speciality");
        docSpecialityId.add(0, "Select SpecialityId");
        db.open();
        docSpeciality = db.getDocSpeciality();
        db.close();
        for (int i = 0; i < docSpeciality.size(); i++) {
            docSpecialityName.add(docSpeciality.get(i).getSpecialityName());
            docSpecialityId.add(docSpeciality.get(i).getSpecialityId());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_spinner_dropdown_item, docSpecialityName);
        sp_speciality.setAdapter(arrayAdapter);
    }

    /**
     * Unlike the other profile spinners this one keeps no id list; only the selected text is
     * submitted.
     */
    public void FillDocExpertSpeciality() {
        ArrayList<String> expertSpecialityNameList;
        expertSpecialityNameList = new ArrayList<String>();
        expertSpecialityNameList.add("Select");
        if (!isNetwork()) {
            db.open();
            getexpertSpecialityList = db.getExpertSpeciality();
            db.close();
        }
        for (int i = 0; i < getexpertSpecialityList.size(); i++) {
            expertSpecialityNameList.add(getexpertSpecialityList.get(i).getGpspecialityname());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_spinner_dropdown_item, expertSpecialityNameList);
        sp_expert_speciality.setAdapter(arrayAdapter);
    }

    /**
     * Takes the spinner as a parameter because the group spinner lives inside the indication
     * dialog and is recreated with each dialog.
     */
    public void FillGroup(final Spinner sp_group) {
        ArrayList<String> names = new ArrayList<String>();
        if (!isNetwork()) {
            db.open();
            getGroupsClassArrayList = db.getDrGroup();
            db.close();
        }
        // The placeholder is added after the Database read, so the groups start at position 1
        // whichever source was used.
        names.add("Select Group");
        for (int i = 0; i < getGroupsClassArrayList.size(); i++) {
            names.add(getGroupsClassArrayList.get(i).getTeamMastertName());
        }
        // spinner_item styles the closed spinner, and the standard dropdown layout styles the open
        // list.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, R.layout.spinner_item, names); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_group.setPrompt("Select Group");
        sp_group.setAdapter(spinnerArrayAdapter);
        sp_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "" + position);
                // Example: choosing the third row (position 2) gives selectedGroupPos 1, the
                // second group in getGroupsClassArrayList.
                selectedGroupPos = position - 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Same pattern as designations; the Qulification spellings are the model's getter names.
     */
    public void FillDocQualification() {
        docQualificationName = new ArrayList<String>();
        docQualificationId = new ArrayList<String>();
        docQualification = new ArrayList<DocQualificationModel>();
        docQualificationName.add(0, "Select Qualification");
        docQualificationId.add(0, "Select QualificationId");
        db.open();
        docQualification = db.getDocQualification();
        db.close();
        for (int i = 0; i < docQualification.size(); i++) {
            docQualificationName.add(docQualification.get(i).getQulificationName());
            docQualificationId.add(docQualification.get(i).getQulificationId());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_spinner_dropdown_item, docQualificationName);
        sp_qualification.setAdapter(arrayAdapter);
    }

    /**
     * Takes the spinner as a parameter because it fills both sp_class on the form and sp_doc_class
     * in the indication dialog; each call rebuilds the shared docClassesName list that
     * selDoctorCallback searches.
     */
    public void FillDocClasses(Spinner sp) {
        //fill class spinner
        docClassesName = new ArrayList<String>();
        docClassesId = new ArrayList<String>();
        docClasses = new ArrayList<DocClassesModel>();
        //getting class list from db
        docClassesName.add(0, "Select Class");
        docClassesId.add(0, "Select ClassId");
        db.open();
        docClasses = db.getDocClasses();
        db.close();
        for (int i = 0; i < docClasses.size(); i++) {
            docClassesName.add(docClasses.get(i).getClassName());
            docClassesId.add(docClasses.get(i).getClassId());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindDoctorActivity.this, android.R.layout.simple_spinner_dropdown_item, docClassesName);
        sp.setAdapter(arrayAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my7, menu);


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every listed menu item is hidden on this screen, leaving the others visible, such as the
        // welcome item and the bottom-sheet item.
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


        // The welcome item shows the stored username only when that preference exists; otherwise
        // it keeps its menu title.
        if (sharedpreferences.contains("username")) {
            String name = sharedpreferences.getString("username", null);
            menu.findItem(R.id.welcome).setTitle(name);

        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // att1, sampledetails and newdoctors close the screen; refresh, savedata, settings, logout
        // and unplan are consumed with no action; menubottom opens the bottom sheet and falls
        // through to return true.
        int id = item.getItemId();

        switch (id) {
            case R.id.menubottom:
                ExtraClass.BottomSheet(FindDoctorActivity.this);
                break;
            case R.id.about:
                break;
            case R.id.att1:
            case R.id.sampledetails:
            case R.id.newdoctors:
                finish();

                return true;

            case R.id.refresh:
            case R.id.savedata:
            case R.id.settings:
            case R.id.logout:
            case R.id.unplan:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * The adapter gets the activity as its SelDoctorOnClick, so choosing a row reaches
     * selDoctorCallback, which dismisses this dialog and fills the form; Done only dismisses it.
     */
    public void showFindDoctorDialog() {
        dialog = new Dialog(FindDoctorActivity.this);
        dialog.setContentView(R.layout.dialog_doc_searchable_spinner);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listView = dialog.findViewById(R.id.list_view);
        Button done = dialog.findViewById(R.id.myDone);

        // Offline the stored approval records are read; online the list filled by LoadFile is
        // shown.
        if (!isNetwork()) {
            db.open();
            doctorASMModelArrayList = db.getDoctorApprovalRecord();
            db.close();
        }


        SearchDoctorAdapter adapter = new SearchDoctorAdapter(FindDoctorActivity.this, doctorASMModelArrayList, this);
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * The new dialog's spinners are bound to sp_group and sp_doc_class before they are filled,
     * because callback later reads their selections.
     */
    public void showIndicateDialog() {
        dialog = new Dialog(FindDoctorActivity.this);
        dialog.setContentView(R.layout.dialog_searchable_spinner);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listView = dialog.findViewById(R.id.list_view);
        sp_group = dialog.findViewById(R.id.doc_group);
        sp_doc_class = dialog.findViewById(R.id.sp_doc_class);
        FillGroup(sp_group);
        FillDocClasses(sp_doc_class);

        Button done = dialog.findViewById(R.id.myDone);


        // Offline the indications come from the Database; online the same IndicationModel objects
        // from LoadFile are reused on each opening.
        if (!isNetwork()) {
            db.open();
            indicationList = db.getIndicationList();
            db.close();
        }


        // Clears every check flag so that choices from an earlier opening are not carried into the
        // new dialog; this matters online, where the model objects are reused.
        for (int i = 0; i < indicationList.size(); i++) {
            indicationList.get(i).setCheck(false);

        }
        // The adapter gets the dialog, the Done button and the activity as IndicateOnClick, and
        // reports the chosen indications through callback.
        IndicationAdapter adapter = new IndicationAdapter(FindDoctorActivity.this, indicationList, this, dialog, done);
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void callback(ArrayList<IndicationModel> indicationForms) {
        Log.e("check call", indicationForms.size() + "");
        // The spinner texts are stored as they are, including the placeholder text when nothing
        // was chosen.
        GroupIndicateModel groupIndicateModel = new GroupIndicateModel(sp_group.getSelectedItem().toString(), indicationForms, sp_doc_class.getSelectedItem().toString());
        // elapsedRealtime serves as a per-block id, so two blocks holding the same indication
        // still get different view ids.
        long currentTime = SystemClock.elapsedRealtime();
        groupIndicateModel.setUniqID(currentTime);
        groupIndicateModelArrayList.add(groupIndicateModel);

        // main holds the clickable title and the inner rows; it is the view removed when the title
        // is clicked.
        LinearLayout main = new LinearLayout(FindDoctorActivity.this);
        main.setOrientation(LinearLayout.VERTICAL);
        setMargin(main, 10, 10, 10, 0);
        final TextView title = new TextView(FindDoctorActivity.this);
        title.setText(groupIndicateModel.getGroup());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        setBackground(main, R.drawable.border_edit_text);
        title.setTextColor(Color.parseColor("#7ACDF8"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_delete_24, 0, 0, 0);
        setMargin(title, 5, 5, 20, 5);
        main.addView(title);
        // Removes the block's views and its model together, so that checkValidation never looks up
        // ids of views that no longer exist.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxIndicator.removeView(main);
                groupIndicateModelArrayList.remove(groupIndicateModel);
            }
        });


        LinearLayout linearLayout = new LinearLayout(FindDoctorActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setMargin(linearLayout, 10, 10, 0, 0);

        for (IndicationModel indicationForm : groupIndicateModel.getIndicationFormArrayList()) {
            Log.e("currentTime", "" + currentTime);
            // Example: uniqID 100000 and PK_ID 7 give the id offset 100000 + 35 = 100035, the same
            // value checkValidation computes. A PK_ID that is not numeric makes parseInt throw
            // here.
            linearLayout.addView(createRow((int) groupIndicateModel.getUniqID() + 5 * Integer.parseInt(indicationForm.getPK_ID()), indicationForm));
        }
        main.addView(linearLayout);
        boxIndicator.addView(main);

    }

    @Override
    public void selDoctorCallback(DoctorASMModel doctorASMModel) {
        // Closes the search dialog, which is the last dialog opened at the time a row is chosen.
        dialog.dismiss();
        doctorId = doctorASMModel.getDoctorId();

        // The shown name is the part after the first '-' when one exists: "X-Y" gives "Y", "A-B-C"
        // gives "B", and a name without '-' is used whole.
        String[] split = doctorASMModel.getFirstName().split("-");
        findDocEdit.setText(split[split.length > 1 ? 1 : 0]);
        et_doc_name.setText(split[split.length > 1 ? 1 : 0]);
        et_morning_add.setText(doctorASMModel.getMorningAddress());
        et_eve_add.setText(doctorASMModel.getEveningAddress());
        // findPositionMethod returns the index in the name list, which equals the spinner position
        // because of the placeholder; a value not found gives 0, the placeholder.
        sp_class.setSelection(findPositionMethod(docClassesName, doctorASMModel.getDoctorClass()));
        sp_speciality.setSelection(findPositionMethod(docSpecialityName, doctorASMModel.getDoctorSpeciality()));
        sp_qualification.setSelection(findPositionMethod(docQualificationName, doctorASMModel.getDoctorQualification()));
        sp_designation.setSelection(findPositionMethod(docDesignName, doctorASMModel.getDoctorDesignation()));
        // The city is copied as it is, without checking it against the city list.
        tv_city.setText(doctorASMModel.getCity());
    }


    // Builds the input block for one indication; view ids are offset by i so they can be read back in checkValidation.
    // i steps by 5 per indication, since the five ids are consecutive in R
    public LinearLayout createRow(int i, IndicationModel form) {
        Log.e("rowIndex", i + "");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setMargin(linearLayout, 10, 10, 0, 0);

        final TextView title = new TextView(FindDoctorActivity.this);
        title.setText(form.getIndicationName());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#043A56"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setMargin(title, 5, 5, 20, 5);
        linearLayout.addView(title);

        //name
        final EditText name = new EditText(this);
        // The hidden name and id fields carry the indication text and PK_ID, so checkValidation
        // can read them by view id without looking up the model.
        name.setText(form.getIndicationName());
        name.setId(i + R.id.indicationName);
        name.setVisibility(View.GONE);
        linearLayout.addView(name);

        //id
        final EditText id = new EditText(this);
        id.setText(String.valueOf(form.getPK_ID()));
        id.setId(i + R.id.indicationId);
        id.setVisibility(View.GONE);
        linearLayout.addView(id);

        //Total no of prescription
        final EditText totalNosOfPrescription = new EditText(this);
        // Each of the five fields gets the id i plus its resource id; checkValidation rebuilds the
        // same sum to find the field again.
        totalNosOfPrescription.setId(i + R.id.totalPrescription);
        totalNosOfPrescription.setHint("Total Number of Daily Prescription");
        setBackground(totalNosOfPrescription, R.drawable.box);
        setMargin(totalNosOfPrescription, 5, 5, 5, 10);
        totalNosOfPrescription.setBackground(ContextCompat.getDrawable(FindDoctorActivity.this, R.drawable.box));
        // The number input type allows digits only, but a value above Integer.MAX_VALUE still
        // makes parseInt throw in checkValidation.
        totalNosOfPrescription.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.addView(totalNosOfPrescription);

        //No of own-brand prescriptions
        final EditText totalNosOfShaiganPrescription = new EditText(this);
        totalNosOfShaiganPrescription.setId(i + R.id.shaiganPrescription);
        totalNosOfShaiganPrescription.setHint("Medora Total Prescription");
        setBackground(totalNosOfShaiganPrescription, R.drawable.box);
        setMargin(totalNosOfShaiganPrescription, 5, 5, 5, 10);
        totalNosOfShaiganPrescription.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.addView(totalNosOfShaiganPrescription);

        // A fresh unselected brand list is built from getBrandsModelsArrayList for this row.
        ArrayList<SelectBrandModel> selectBrandModelArrayList = new ArrayList<>();
        for (GetBrandsModels g : getBrandsModelsArrayList) {
            SelectBrandModel d = new SelectBrandModel();
            d.setSelected(false);
            d.setBrandName(g.getBrand());
            selectBrandModelArrayList.add(d);
        }


        //brand
        final EditText brandName = new EditText(this);
        brandName.setHint("Select Medora Brand");
        setBackground(brandName, R.drawable.box);
        brandName.setId(i + R.id.brandName);
        setMargin(brandName, 5, 5, 5, 10);
        // The field is not focusable, so no keyboard opens; a click opens the brand dialog, whose
        // adapter receives this field as the view to write into.
        brandName.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.addView(brandName);
        brandName.setFocusable(false);
        brandName.setClickable(true);
        brandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrandDialog(brandName);
            }
        });


        return linearLayout;
    }

    /**
     * Each opening builds a new brand list with nothing selected, so earlier choices are not shown
     * as marked.
     */
    public void showBrandDialog(TextView textView) {
        ArrayList<SelectBrandModel> selectBrandModelArrayList = new ArrayList<>();
        for (GetBrandsModels g : getBrandsModelsArrayList) {
            SelectBrandModel d = new SelectBrandModel();
            d.setSelected(false);
            d.setBrandName(g.getBrand());
            selectBrandModelArrayList.add(d);
        }
        dialog = new Dialog(FindDoctorActivity.this);
        dialog.setContentView(R.layout.dialog_doc_searchable_spinner);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listView = dialog.findViewById(R.id.list_view);
        // Refills the group spinner that was last bound by showIndicateDialog.
        FillGroup(sp_group);

        Button done = dialog.findViewById(R.id.myDone);


        // BrandAdapter gets the target text view together with the dialog and the Done button.
        BrandAdapter adapter = new BrandAdapter(FindDoctorActivity.this, selectBrandModelArrayList, this, dialog, done, textView);
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Checks run in a fixed order and stop at the first failure, showing one message; after that,
     * a missing field in any indication aborts the whole submission, so nothing is sent or stored
     * until every row is complete.
     */
    public void checkValidation() {
        String docName = et_doc_name.getText().toString();
        String morningAdd = et_morning_add.getText().toString();
        String eveningAdd = et_eve_add.getText().toString();

        if (doctorId.isEmpty()) {
            Toast.makeText(FindDoctorActivity.this, "Select Doctor First", Toast.LENGTH_SHORT).show();
        } else if (docName.isEmpty()) {
            et_doc_name.setError("Doctor Name Required");
            Toast.makeText(FindDoctorActivity.this, "Doctor Name Required", Toast.LENGTH_SHORT).show();
        } else if (morningAdd.isEmpty()) {
            et_morning_add.setError("Morning Address Required");
            Toast.makeText(FindDoctorActivity.this, "Morning Address Required", Toast.LENGTH_SHORT).show();
        } else if (tv_city.getText().toString().equals("") || tv_city.getText().toString().equals("Select")) {
            Toast.makeText(FindDoctorActivity.this, "Select City First", Toast.LENGTH_SHORT).show();
        } else if (sp_class.getSelectedItemPosition() == 0) {
            Toast.makeText(FindDoctorActivity.this, "Select Class First", Toast.LENGTH_SHORT).show();
        } else if (sp_speciality.getSelectedItemPosition() == 0) {
            Toast.makeText(FindDoctorActivity.this, "Select Speciality First", Toast.LENGTH_SHORT).show();
        } else if (sp_expert_speciality.getSelectedItemPosition() == 0) {
            Toast.makeText(FindDoctorActivity.this, "Select Expert Speciality First", Toast.LENGTH_SHORT).show();
        } else if (sp_qualification.getSelectedItemPosition() == 0) {
            Toast.makeText(FindDoctorActivity.this, "Select Qualification First", Toast.LENGTH_SHORT).show();
        } else if (sp_designation.getSelectedItemPosition() == 0) {
            Toast.makeText(FindDoctorActivity.this, "Select Designation First", Toast.LENGTH_SHORT).show();
        } else if (groupIndicateModelArrayList.isEmpty()) {
            Toast.makeText(FindDoctorActivity.this, "Select Group and Indications First", Toast.LENGTH_SHORT).show();
        } else {
            //set final model data
            FindDoctorModel findDoctorModel = new FindDoctorModel();
            findDoctorModel.setDocName(docName); //set doctor name
            findDoctorModel.setDoctorId(doctorId);//doctor id
            findDoctorModel.setCity(tv_city.getText().toString());
            findDoctorModel.setDrClass(sp_class.getSelectedItem().toString());
            findDoctorModel.setSpeciality(sp_speciality.getSelectedItem().toString());
            findDoctorModel.setExpertSpeciality(sp_expert_speciality.getSelectedItem().toString());
            findDoctorModel.setQualification(sp_qualification.getSelectedItem().toString());
            findDoctorModel.setDesignation(sp_designation.getSelectedItem().toString());
            findDoctorModel.setMorningAddress(et_morning_add.getText().toString());
            findDoctorModel.setEveningAddress(et_eve_add.getText().toString());
            findDoctorModel.setEmployeeId(empID);


            List<IndicationMainModel> groupIndMod = new ArrayList<>();


            // Groups and their indications are sent in the order in which the blocks were added.
            for (int i = 0; i < groupIndicateModelArrayList.size(); i++) {
                IndicationMainModel indModModel = new IndicationMainModel();

                ArrayList<IndicationModel> indicationFormArrayList = groupIndicateModelArrayList.get(i).getIndicationFormArrayList();
                indModModel.setGroup(groupIndicateModelArrayList.get(i).getGroup());
                indModModel.setGroupClass(groupIndicateModelArrayList.get(i).getDocClass());
                List<IndicationForm> indicationForms = new ArrayList<>();

                for (int j = 0; j < indicationFormArrayList.size(); j++) {
                    // Same formula as in callback with the terms swapped: for PK_ID 7 and uniqID
                    // 100000 it gives 100035, the offset the views were created with.
                    int getId = 5 * Integer.parseInt(indicationFormArrayList.get(j).getPK_ID()) + (int) groupIndicateModelArrayList.get(i).getUniqID();
                    Log.e("getId", getId + "");
                    EditText indIdEditText = findViewById(R.id.indicationId + getId);//getting id
                    String indId = indIdEditText.getText().toString();//get id value

                    EditText indNameEditText = findViewById(R.id.indicationName + getId);
                    String indName = indNameEditText.getText().toString();

                    EditText totalPdEditText = findViewById(R.id.totalPrescription + getId);
                    String totalPd = totalPdEditText.getText().toString();

                    EditText shaiganpdEditText = findViewById(R.id.shaiganPrescription + getId);
                    String shaiganPd = shaiganpdEditText.getText().toString();

                    EditText brandNameEditText = findViewById(R.id.brandName + getId);
                    String brandName = brandNameEditText.getText().toString();

                    if (totalPd.isEmpty()) {
                        totalPdEditText.setError("Please Fill First");
                        Toast.makeText(FindDoctorActivity.this, "Total No of Prescription required", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (shaiganPd.isEmpty()) {
                        shaiganpdEditText.setError("Please Fill First");
                        Toast.makeText(FindDoctorActivity.this, "Total No of Medora Prescription required", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (brandName.isEmpty()) {
                        brandNameEditText.setError("Select Brand First");
                        Toast.makeText(FindDoctorActivity.this, "Please select brand", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Log.w("indication name", indName + " " + indId);
                        IndicationForm indicationForm = new IndicationForm();
                        // indId comes from the hidden id field, which holds the PK_ID text, so it
                        // is numeric whenever callback's own parseInt succeeded.
                        indicationForm.setIndId(Integer.parseInt(indId));
                        indicationForm.setIndName(indName);
                        indicationForm.setBrandName(brandName);
                        indicationForm.setShaiganPrescription(Integer.parseInt(shaiganPd));
                        indicationForm.setTotalPrescription(Integer.parseInt(totalPd));
                        indicationForms.add(indicationForm);
                    }

                }
                indModModel.setIndList(indicationForms);
                groupIndMod.add(indModModel);
            }
            findDoctorModel.setGroupIndList(groupIndMod);
            List<FindDoctorModel> findDoctorModelsList = new ArrayList<>();
            findDoctorModelsList.add(findDoctorModel);
            Gson gson = new Gson();
            // The server receives a JSON array holding one model, while local storage keeps the
            // bare object.
            String jsonString = gson.toJson(findDoctorModelsList);//send on server
            String toLocalJson = gson.toJson(findDoctorModel); //store on local database
            Log.e("test", jsonString);

            // Offline, the user can store the record locally instead; declining leaves the form
            // filled in.
            if (!isNetwork()) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(FindDoctorActivity.this);
                alert.setTitle("Network Alert");
                alert.setCancelable(false);
                alert.setMessage("Internet not connected!\nDo you want to save record in offline storage?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // elapsedRealtime, written as a string, serves as the stored record's id.
                        long timeStamp = SystemClock.elapsedRealtime();
                        FormRecordModel formRecordModel = new FormRecordModel();
                        formRecordModel.setRecordID(String.valueOf(timeStamp));
                        formRecordModel.setRecord(toLocalJson);
                        db.open();
                        db.insertDoctorRequestSubmitForm(formRecordModel);//insert into local storage
                        db.close();
                        dialog.dismiss();
                        // The form is cleared only after the local insert, so declining keeps the
                        // entered data.
                        clearData();
                        Toast.makeText(FindDoctorActivity.this, "Data Save in Local Storage", Toast.LENGTH_SHORT).show();
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.show();
            } else {
                final AlertDialog.Builder alert = new AlertDialog.Builder(FindDoctorActivity.this);
                alert.setTitle("Confirmation");
                alert.setCancelable(false);
                alert.setMessage("Do You Want To send Data on server ?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is passed as the CallBackResponse, so a response of "ok"
                        // reaches callbackResponse, which reloads the data and clears the form.
                        new RequestToSaveDataTask(FindDoctorActivity.this, FindDoctorActivity.this).execute(jsonString);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.show();
            }


        }

    }

    /**
     * The parameters come in the order left, right, top, bottom and are passed on in setMargins'
     * own order: setMargin(title, 5, 5, 20, 5) gives left 5, top 20, right 5, bottom 5. Width is
     * always MATCH_PARENT and height WRAP_CONTENT.
     */
    public void setMargin(View view, int left, int right, int top, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    public void setBackground(View view, int drawableId) {
        // Views before API 16 lack setBackground, so the older setBackgroundDrawable call is used
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(FindDoctorActivity.this, drawableId));
        } else {
            view.setBackground(ContextCompat.getDrawable(FindDoctorActivity.this, drawableId));
        }
    }

    /**
     * index is raised before the comparison, so index - 1 is the zero-based position. Example: in
     * [Select Class, A, B], matching "B" stops with index 3 and returns 2. An empty list, no match
     * or a null matchString returns 0, the placeholder position.
     */
    int findPositionMethod(ArrayList<String> list, String matchString) {
        int index = 0;
        if (list.size() > 0) {
            for (String item : list) {
                index++;
                if (item.equals(matchString)) {
                    Log.e(" test", item + " " + matchString + " " + index);
                    return index - 1;
                }
            }
        }
        return 0;
    }

    @Override
    public void callbackResponse(String response) {
        // Only the exact text "ok" triggers the reload and the clear; any other response leaves
        // the form as it is.
        if (response.equals("ok")) {
            new BackgroundTask(this).execute();
            clearData();
        }
    }


    /**
     * Runs on the BackgroundTask worker thread. It rebuilds every list, fetches the file for the
     * stored employee id from the stored service URL (ExtraClass.url by default), saves it in the
     * external cache, parses it as XML and, for each known child element of the first Data
     * element, parses that element's JSON text into models and writes them to the Database.
     */
    public void LoadFile() {
        getexpertSpecialityList = new ArrayList<>();
        getGroupsClassArrayList = new ArrayList<>();
        getCitiesModelArrayList = new ArrayList<>();
        getBrandsModelsArrayList = new ArrayList<>();
        cityList = new ArrayList<>();
        brandList = new ArrayList<>();
        indicationList = new ArrayList<>();
        groupIndicateModelArrayList = new ArrayList<>();
        doctorASMModelArrayList = new ArrayList<>();


        settings = getSharedPreferences(ExtraClass.MyPREFERENCES, MODE_PRIVATE);
        String empid = settings.getString("empid", null);
        String url = settings.getString("MobileServiceUrl", ExtraClass.url) + "MobileService.svc/DownloadFileforAsm/" + empid;
        HttpGet httpget = new HttpGet(url.trim());
        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse res = client.execute(httpget);

            InputStream inputStream = res.getEntity().getContent();
            File cacheDirectory = getExternalCacheDir();
            File downloadFile = new File(cacheDirectory, "test2.txt");
            // An existing file is deleted and recreated, so each download starts from an empty
            // file.
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            } else {
                downloadFile.delete();
                downloadFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(downloadFile);
            int bufferSize = 1024 * 32;
            byte[] buffer = new byte[bufferSize];
            int bufferLength = 0;
            try {
                // Copies the response in 32 KB chunks until read reports no more bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }
            } finally {
                fos.close();
                inputStream.close();
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded while the document is parsed.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();

            Document doc = documentBuilder.parse(downloadFile);
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("Data");


            // Only the first Data element is walked; if the file has none, item(0) is null and the
            // outer catch passes the exception to errorHandle.
            for (int temp = 0; temp < nList.item(0).getChildNodes().getLength(); temp++) {

                Node item = nList.item(0).getChildNodes().item(temp);
                if (item.getNodeName().equals("GetAllDoctorsasm")) {
                    // The doctor section has its own catch blocks, so a bad doctor payload is
                    // logged and the loop moves on; the other sections have none, so their
                    // failures end the whole parse in the outer catch.
                    try {
                        String json = item.getChildNodes().item(0).getNodeValue();
                        // A text of "null" or "Null" means that no doctors were sent, so the
                        // section is skipped.
                        if (!json.equals("null") && !json.equals("Null")) {
                            try {
                                JSONArray jsonarray = new JSONArray(json);
                                for (int index = 0; index < jsonarray.length(); index++) {
                                    JSONObject job = jsonarray.getJSONObject(index);
                                    // Each outer object carries DoctorData as a string holding
                                    // another JSON array, which is parsed a second time.
                                    String doctorData = job.getString("DoctorData");
                                    JSONArray jsonArray = new JSONArray(doctorData);
                                    for (int a = 0; a < jsonArray.length(); a++) {
                                        JSONObject job2 = jsonArray.getJSONObject(a);
                                        DoctorASMModel doctorASMModel = new Gson().fromJson(job2.toString(), DoctorASMModel.class);
                                        doctorASMModelArrayList.add(doctorASMModel);
                                    }
                                    db.open();
                                    db.insertDoctorApprovalRecord(doctorASMModelArrayList);
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getNodeName().equals("getexpertSpeciality")) {
                    String json = item.getChildNodes().item(0).getNodeValue();
                    JSONArray jsonarray = new JSONArray(json);
                    for (int index = 0; index < jsonarray.length(); index++) {
                        JSONObject job = jsonarray.getJSONObject(index);
                        GetExpertSpecialityModel expertSpecialityModel = new Gson().fromJson(job.toString(), GetExpertSpecialityModel.class);
                        getexpertSpecialityList.add(expertSpecialityModel);
                    }
                    // Expert specialities, indications, cities and brands are written only when
                    // the list is non-empty; groups are written even when empty.
                    if (getexpertSpecialityList.size() > 0) {
                        db.open();
                        db.insertExpertSpeciality(getexpertSpecialityList);
                        db.close();
                    }
                } else if (item.getNodeName().equals("getGroups")) {
                    String json = item.getChildNodes().item(0).getNodeValue();
                    JSONArray jsonarray = new JSONArray(json);
                    for (int index = 0; index < jsonarray.length(); index++) {
                        JSONObject job = jsonarray.getJSONObject(index);
                        GetGroupsClass groupsClass = new Gson().fromJson(job.toString(), GetGroupsClass.class);
                        getGroupsClassArrayList.add(groupsClass);
                    }
                    db.open();
                    db.insertDrGroup(getGroupsClassArrayList);
                    db.close();

                } else if (item.getNodeName().equals("getIndications")) {
                    String json = item.getChildNodes().item(0).getNodeValue();
                    JSONArray jsonarray = new JSONArray(json);
                    for (int index = 0; index < jsonarray.length(); index++) {
                        JSONObject job = jsonarray.getJSONObject(index);
                        IndicationModel indicationModel = new Gson().fromJson(job.toString(), IndicationModel.class);
                        indicationList.add(indicationModel);
                    }
                    if (indicationList.size() > 0) {
                        db.open();
                        db.insertIndication(indicationList);
                        db.close();
                    }

                } else if (item.getNodeName().equals("getCities")) {
                    String json = item.getChildNodes().item(0).getNodeValue();
                    JSONArray jsonarray = new JSONArray(json);
                    for (int index = 0; index < jsonarray.length(); index++) {
                        JSONObject job = jsonarray.getJSONObject(index);
                        GetCitiesModel citiesModel = new Gson().fromJson(job.toString(), GetCitiesModel.class);
                        getCitiesModelArrayList.add(citiesModel);
                    }
                    if (getCitiesModelArrayList.size() > 0) {
                        db.open();
                        db.insertDrCity(getCitiesModelArrayList);
                        db.close();
                    }
                } else if (item.getNodeName().equals("getBrands")) {
                    String json = item.getChildNodes().item(0).getNodeValue();
                    JSONArray jsonarray = new JSONArray(json);
                    for (int index = 0; index < jsonarray.length(); index++) {
                        JSONObject job = jsonarray.getJSONObject(index);
                        GetBrandsModels brandsModel = new Gson().fromJson(job.toString(), GetBrandsModels.class);
                        getBrandsModelsArrayList.add(brandsModel);
                    }
                    if (getBrandsModelsArrayList.size() > 0) {
                        db.open();
                        db.insertBrands(getBrandsModelsArrayList);
                        db.close();
                    }

                }
            }


        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("SecurityException", String.valueOf(e.getMessage()));
            errorHandle(e);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
            errorHandle(e);

        }
    }

    /**
     * Appends each stack frame on its own line to trace; an exception without frames returns trace
     * unchanged.
     */
    public String loopToStackTrace(Exception exception, String trace) {
        for (int i = 0; i < exception.getStackTrace().length; i++)
            trace += "\n" + exception.getStackTrace()[i];
        return trace;
    }


    /**
     * Send looks for today's log file, named with the ddMMyyyy date, in a logs folder in the
     * external cache; if it is missing, ExtraClass.Log is first called with an empty message, and
     * the file's path is then handed to ExtraClass.sendReport. Any failure there only shows a
     * toast.
     */
    public void AlertForReport(String re) {
        View alertCustomdialog = LayoutInflater.from(this).inflate(R.layout.dialog_custom_error_report, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("").setCancelable(false)
                .setView(alertCustomdialog).setPositiveButton("Send",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            File pathExternal = new File(getExternalCacheDir() + "/ShaiganLogs");
                            if (!pathExternal.exists()) {
                                pathExternal.mkdirs();
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                            String dateString = sdf.format(new Date());
                            String Filename = "Logs_" + dateString + ".log";

                            File logFile = new File(pathExternal.getPath() + File.separator + Filename);
                            if (!logFile.exists()) {
                                ExtraClass.Log("", FindDoctorActivity.this);
                            }
                            List<String> Path = new ArrayList<>();
                            Path.add(logFile.getAbsolutePath());
                            ExtraClass.sendReport(FindDoctorActivity.this, "Medora Android Application Log of " +
                                    dateString, "find the attached log file", Path);
                        } catch (Exception ex) {
                            Toast.makeText(FindDoctorActivity.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        alert.show();
    }

    /**
     * Can be reached from the worker thread in LoadFile, so the log line is written directly while
     * the report dialog is posted to the main thread.
     */
    public void errorHandle(Exception e) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar calobj = Calendar.getInstance();
        String val = loopToStackTrace(e, "");
        // The entry records a MM/dd/yyyy HH:mm:ss timestamp, the screen name, the message and the
        // frames built by loopToStackTrace.
        ExtraClass.Log(" <<<DateTime : " + sdf.format(calobj.getTime()) + "\n, Screen : Find Doctor \n, Error : " + e.getMessage() + "\n, Line:" + val + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", FindDoctorActivity.this);
        e.printStackTrace();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertForReport("An unwanted exception has occured use send button to report the issue");

            }
        });
    }


    public void networkAlert() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(FindDoctorActivity.this);
        alertbox.setTitle("Network Problem");
        alertbox.setMessage("Check Your Internet Connection");
        alertbox.setPositiveButton("ok",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });

        alertbox.show();

    }

    /**
     * Counts a network that is still connecting as available; with no active network,
     * getActiveNetworkInfo returns null and the result is false. The pickers use this to choose
     * between the Database and the in-memory lists.
     */
    public boolean isNetwork() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Passing an empty list to findPositionMethod always yields 0, so every spinner goes back to
     * its placeholder. The blocks and their models are cleared together, keeping them in step.
     */
    public void clearData() {
        doctorId = "";
        findDocEdit.requestFocus();
        findDocEdit.setText("");
        et_doc_name.setText("");
        et_morning_add.setText("");
        et_eve_add.setText("");
        ArrayList<String> stringArrayList = new ArrayList<>();
        sp_class.setSelection(findPositionMethod(stringArrayList, ""));
        sp_speciality.setSelection(findPositionMethod(stringArrayList, ""));
        sp_qualification.setSelection(findPositionMethod(stringArrayList, ""));
        sp_designation.setSelection(findPositionMethod(stringArrayList, ""));
        tv_city.setText("Select City");
        sp_expert_speciality.setSelection(findPositionMethod(stringArrayList, ""));

        boxIndicator.removeAllViews();
        groupIndicateModelArrayList.clear();
    }

    /**
     * Shows a non-cancellable progress dialog while LoadFile runs, then refills the spinners on
     * the main thread.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {
        private ProgressDialog dialog;

        public BackgroundTask(Activity activity) {
            try {
                // Errors while creating the dialog are ignored, leaving it null; onPreExecute and
                // onPostExecute catch or check for that.
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

            } catch (Exception e) {
            }
        }
        @Override
        protected void onPreExecute()
        {
            try {
                dialog.setMessage("fetching doctor, please wait.");
                dialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // With no network the download is skipped and an alert is posted to the main thread,
            // because doInBackground runs off it.
            if (isNetwork()) {

                    LoadFile();
            } else {
               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkAlert();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } catch (final Exception e) {
            }
            // Runs after every download attempt, including failed or skipped ones, so the spinners
            // show whatever the lists and the Database then hold.
            FillSpinners();
        }


    }


}
