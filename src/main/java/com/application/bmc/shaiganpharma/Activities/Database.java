/*
 * Keeps the lookup lists, the doctor approval list and the offline doctor requests in one SQLite
 * file, using the static TABLES map as its only schema. onCreate builds every table from that map,
 * insert copies exactly those columns out of a Gson tree of the model, and read rebuilds a Gson
 * tree from the same columns to make the model again. Every public insert for a downloaded list
 * goes through replace, but an offline request goes through a plain insert, so requests pile up
 * until deleted by ID. Callers must open before any read or write and pair each open with a close,
 * since the handle stays open only while the open count is above zero.
 */
package com.application.bmc.shaiganpharma.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetBrandsModels;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetCitiesModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetExpertSpecialityModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetGroupsClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationModel;
import com.application.bmc.shaiganpharma.Models.DocClassesModel;
import com.application.bmc.shaiganpharma.Models.DocDesignationModel;
import com.application.bmc.shaiganpharma.Models.DocQualificationModel;
import com.application.bmc.shaiganpharma.Models.DocSpecialityModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite database. Each table's columns carry the names of its model's fields, so a row
 * and a model convert into each other through Gson. A downloaded list replaces its table's rows,
 * since every download is the whole list. The designation, speciality, qualification and class
 * tables are filled by the app's sync and only read here.
 */
public class Database {
    private static final String DATABASE_NAME = "ShaiganPharma.db";
    private static final String DOCTOR_APPROVAL = "DoctorApproval";
    private static final String EXPERT_SPECIALITY = "ExpertSpeciality";
    private static final String DR_GROUP = "DrGroup";
    private static final String INDICATION = "Indication";
    private static final String DR_CITY = "DrCity";
    private static final String BRANDS = "Brands";
    private static final String DOC_DESIGNATION = "DocDesignation";
    private static final String DOC_SPECIALITY = "DocSpeciality";
    private static final String DOC_QUALIFICATION = "DocQualification";
    private static final String DOC_CLASSES = "DocClasses";
    private static final String DOCTOR_REQUEST = "DoctorRequestSubmitForm";
    /**
     * Maps each table name to its column names, in order. LinkedHashMap keeps the order of the
     * puts, so tables are created in this order and queries return columns in the listed order. A
     * model field missing from its array is neither stored nor read back, and a listed name with
     * no matching field is stored as NULL.
     */
    private static final Map<String, String[]> TABLES = new LinkedHashMap<>();

    static {
        // Column names must match the model's field names exactly as Gson writes them, letter case
        // included, or the values are lost both ways.
        TABLES.put(DOCTOR_APPROVAL, new String[]{"DoctorId", "FirstName", "DoctorClass", "City", "EveningAddress",
                "MorningAddress", "DoctorDesignation", "DoctorSpeciality", "DoctorQualification", "Status"});
        TABLES.put(EXPERT_SPECIALITY, new String[]{"Pk_Id", "Gpspecialityname"});
        TABLES.put(DR_GROUP, new String[]{"PK_TSID", "TeamMastertName"});
        TABLES.put(INDICATION, new String[]{"PK_ID", "IndicationName"});
        TABLES.put(DR_CITY, new String[]{"ID", "City"});
        TABLES.put(BRANDS, new String[]{"BrandId", "Brand"});
        TABLES.put(DOC_DESIGNATION, new String[]{"DesignationId", "DesignationName"});
        TABLES.put(DOC_SPECIALITY, new String[]{"SpecialityId", "SpecialityName"});
        // This spelling must stay identical to the DocQualificationModel fields, because Gson
        // matches by exact name; changing it on one side only leaves both values null.
        TABLES.put(DOC_QUALIFICATION, new String[]{"QulificationId", "QulificationName"});
        TABLES.put(DOC_CLASSES, new String[]{"ClassId", "ClassName"});
        // DateTime is filled by insertDoctorRequestSubmitForm, and Record holds a whole request as
        // one JSON string.
        TABLES.put(DOCTOR_REQUEST, new String[]{"RecordID", "Record", "DateTime"});
    }

    private final Gson gson = new Gson();
    private final DatabaseHelper helper;
    /**
     * Set by the first open and used by every read and write; helper.close shuts it when the count
     * returns to zero, so every access must happen between an open and its matching close.
     */
    private SQLiteDatabase db;
    /**
     * Counts opens not yet closed; it changes only inside the synchronized open and close.
     */
    private int openCount;

    public Database(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * A screen's download thread and its main thread open and close the same Database, so it
     * closes only when the last open is closed.
     */
    public synchronized Database open() {
        // Post-increment means only the call that finds the count at zero fetches the database:
        // two opens take the count 0→1 (fetch) and then 1→2 (no fetch).
        if (openCount++ == 0) {
            db = helper.getWritableDatabase();
        }
        return this;
    }

    public synchronized void close() {
        // Pre-decrement: after two opens, the first close takes the count 2→1 and leaves the
        // database open, and the second takes it 1→0 and closes it.
        if (--openCount == 0) {
            helper.close();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version is fixed at 1 with a null cursor factory, so onCreate builds the schema only
            // when the file does not exist yet.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Map.Entry<String, String[]> table : TABLES.entrySet()) {
                // For example, DrCity gives "CREATE TABLE DrCity (ID TEXT, City TEXT)". Every
                // column is TEXT with no key or constraint, so duplicate rows are accepted.
                db.execSQL("CREATE TABLE " + table.getKey() + " (" + String.join(" TEXT, ", table.getValue()) + " TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Replaces the table's rows with the list. */
    private void replace(String table, List<?> list) {
        // The delete and all inserts share one transaction. If an insert throws, endTransaction
        // runs without setTransactionSuccessful and the old rows come back rather than a
        // half-filled table. An empty list leaves the table empty.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (Object item : list) {
                insert(table, item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insert(String table, Object item) {
        // getAsJsonObject requires the model to serialize as a JSON object. Gson leaves null
        // fields out of the tree, so they arrive here as missing keys.
        JsonObject json = gson.toJsonTree(item).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (String column : TABLES.get(table)) {
            JsonElement value = json.get(column);
            // A missing key or a JSON null becomes SQL NULL, and numbers and booleans are stored
            // as their text, e.g. 5 as "5".
            values.put(column, value == null || value.isJsonNull() ? null : value.getAsString());
        }
        db.insert(table, null, values);
    }

    private <T> ArrayList<T> read(String table, Class<T> model) {
        ArrayList<T> list = new ArrayList<>();
        // No selection or ordering is given, so every row comes back in SQLite's own row order,
        // with the columns listed in TABLES.
        Cursor cursor = db.query(table, TABLES.get(table), null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Column names become JSON keys and SQL NULL becomes JSON null, so the
                    // matching model field stays null.
                    json.add(cursor.getColumnName(i), cursor.isNull(i) ? JsonNull.INSTANCE : new JsonPrimitive(cursor.getString(i)));
                }
                list.add(gson.fromJson(json, model));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertDoctorApprovalRecord(ArrayList<DoctorASMModel> list) {
        replace(DOCTOR_APPROVAL, list);
    }

    public ArrayList<DoctorASMModel> getDoctorApprovalRecord() {
        return read(DOCTOR_APPROVAL, DoctorASMModel.class);
    }

    public void insertExpertSpeciality(ArrayList<GetExpertSpecialityModel> list) {
        replace(EXPERT_SPECIALITY, list);
    }

    public ArrayList<GetExpertSpecialityModel> getExpertSpeciality() {
        return read(EXPERT_SPECIALITY, GetExpertSpecialityModel.class);
    }

    public void insertDrGroup(ArrayList<GetGroupsClass> list) {
        replace(DR_GROUP, list);
    }

    public ArrayList<GetGroupsClass> getDrGroup() {
        return read(DR_GROUP, GetGroupsClass.class);
    }

    public void insertIndication(ArrayList<IndicationModel> list) {
        replace(INDICATION, list);
    }

    public ArrayList<IndicationModel> getIndicationList() {
        return read(INDICATION, IndicationModel.class);
    }

    public void insertDrCity(ArrayList<GetCitiesModel> list) {
        replace(DR_CITY, list);
    }

    public ArrayList<GetCitiesModel> getDrCityList() {
        return read(DR_CITY, GetCitiesModel.class);
    }

    public void insertBrands(ArrayList<GetBrandsModels> list) {
        replace(BRANDS, list);
    }

    public ArrayList<GetBrandsModels> getBrandsList() {
        return read(BRANDS, GetBrandsModels.class);
    }

    public ArrayList<DocDesignationModel> getDocDesignation() {
        return read(DOC_DESIGNATION, DocDesignationModel.class);
    }

    public ArrayList<DocSpecialityModel> getDocSpeciality() {
        return read(DOC_SPECIALITY, DocSpecialityModel.class);
    }

    public ArrayList<DocQualificationModel> getDocQualification() {
        return read(DOC_QUALIFICATION, DocQualificationModel.class);
    }

    public ArrayList<DocClassesModel> getDocClasses() {
        return read(DOC_CLASSES, DocClassesModel.class);
    }

    /** Keeps a request offline, stamped with the date and time it was saved. */
    public void insertDoctorRequestSubmitForm(FormRecordModel formRecordModel) {
        // Changes the passed model in place before storing it. The pattern uses the 12-hour clock
        // and an AM/PM marker in the default locale, so a time of 14:05 is written as "02:05 PM"
        // after the date.
        formRecordModel.setDateTime(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));
        // A plain insert rather than replace, so requests accumulate; saving the same RecordID
        // twice keeps two rows.
        insert(DOCTOR_REQUEST, formRecordModel);
    }

    public ArrayList<FormRecordModel> getDoctorRequestSubmitForm() {
        return read(DOCTOR_REQUEST, FormRecordModel.class);
    }

    /** Says whether a kept request with that ID was deleted. */
    public boolean deleteDoctorRequestSubmitForm(String recordID) {
        // delete returns the number of rows removed, so an unknown ID gives false. If one ID was
        // saved twice, both rows go in this one call.
        return db.delete(DOCTOR_REQUEST, "RecordID = ?", new String[]{recordID}) > 0;
    }
}
