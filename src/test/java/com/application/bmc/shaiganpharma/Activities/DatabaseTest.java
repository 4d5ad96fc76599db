/*
 * Robolectric tests of the Database on its own. They check that a download list replaces earlier
 * rows, that an offline request is stamped, listed and deleted by ID, and that the open count
 * keeps the database usable until the last close.
 */
package com.application.bmc.shaiganpharma.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.GetBrandsModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own Database object.
     */
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    @Test
    public void aDownloadReplacesTheTableRowsWithTheWholeList() {
        db.open();
        db.insertBrands(new ArrayList<>(Arrays.asList(new GetBrandsModels("1", "Cardiomed"), new GetBrandsModels("2", "Gastrocare"))));
        // The second list, holding one brand, replaces both earlier rows, so only the row with ID
        // 3 is left.
        db.insertBrands(new ArrayList<>(Arrays.asList(new GetBrandsModels("3", "Pressonil"))));
        List<GetBrandsModels> brands = db.getBrandsList();
        assertEquals(1, brands.size());
        assertEquals("3", brands.get(0).getBrandId());
        assertEquals("Pressonil", brands.get(0).getBrand());

        DoctorASMModel doctor = new DoctorASMModel();
        doctor.setDoctorId("101");
        doctor.setFirstName("101-Ayesha Khan");
        doctor.setStatus("Pending");
        ArrayList<DoctorASMModel> doctors = new ArrayList<>(Arrays.asList(doctor));
        db.insertDoctorApprovalRecord(doctors);
        DoctorASMModel second = new DoctorASMModel();
        second.setDoctorId("102");
        doctors.add(second);
        // The same list, now holding 101 and 102, is written again. Getting two rows rather than
        // three shows the earlier 101 row was deleted first.
        db.insertDoctorApprovalRecord(doctors);
        List<DoctorASMModel> kept = db.getDoctorApprovalRecord();
        assertEquals(2, kept.size());
        assertEquals("101-Ayesha Khan", kept.get(0).getFirstName());
        assertEquals("Pending", kept.get(0).getStatus());
        // The second doctor set no city, so its column holds NULL and reads back as null.
        assertNull(kept.get(1).getCity());
        db.close();
    }

    @Test
    public void aKeptRequestIsStampedListedAndDeletedOnce() {
        FormRecordModel record = new FormRecordModel();
        record.setRecordID("42");
        record.setRecord("{\"DoctorId\":\"101\"}");
        db.open();
        db.insertDoctorRequestSubmitForm(record);
        List<FormRecordModel> kept = db.getDoctorRequestSubmitForm();
        assertEquals(1, kept.size());
        assertEquals("{\"DoctorId\":\"101\"}", kept.get(0).getRecord());
        assertNotNull(kept.get(0).getDateTime());
        // An unknown ID deletes nothing, the saved ID deletes once, and deleting it again finds
        // nothing.
        assertFalse(db.deleteDoctorRequestSubmitForm("7"));
        assertTrue(db.deleteDoctorRequestSubmitForm("42"));
        assertFalse(db.deleteDoctorRequestSubmitForm("42"));
        assertTrue(db.getDoctorRequestSubmitForm().isEmpty());
        db.close();
    }

    @Test
    public void itStaysOpenUntilTheLastOpenIsClosed() {
        db.open();
        db.open();
        // One close after two opens leaves the database open, so the read below still works.
        db.close();
        assertEquals(0, db.getBrandsList().size());
        db.close();
    }
}
