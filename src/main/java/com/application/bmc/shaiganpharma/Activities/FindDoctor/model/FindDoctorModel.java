/*
 * Plain data holder for one doctor profile request, with no logic of its own. The screen fills it
 * through the setters, and Gson turns the private fields into JSON keys with the same capitalized
 * names. That JSON is both the upload body and the Record text of an offline request. Only
 * DoctorId, DocName, City, Speciality and GroupIndList have getters, so code reading a saved
 * request back sees the other fields only in the JSON.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

import java.util.List;

/**
 * A doctor profile request as the Find Doctor screen fills it. Gson writes it as it is sent to
 * the server and kept offline, and reads it back for the saved requests list.
 */
public class FindDoctorModel {
    /**
     * Field names are the JSON keys exactly, e.g. DoctorId is sent as "DoctorId", so renaming a
     * field changes the request the service receives.
     */
    private String DoctorId;
    private String DocName;
    private String City;
    private String DrClass;
    private String Speciality;
    private String ExpertSpeciality;
    private String Qualification;
    private String Designation;
    private String MorningAddress;
    private String EveningAddress;
    private String EmployeeId;
    /**
     * Serialized as a nested JSON array, one object per indication group, each holding its own
     * list of indication rows.
     */
    private List<IndicationMainModel> GroupIndList;

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setDrClass(String drClass) {
        DrClass = drClass;
    }

    public String getSpeciality() {
        return Speciality;
    }

    public void setSpeciality(String speciality) {
        Speciality = speciality;
    }

    public void setExpertSpeciality(String expertSpeciality) {
        ExpertSpeciality = expertSpeciality;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public void setMorningAddress(String morningAddress) {
        MorningAddress = morningAddress;
    }

    public void setEveningAddress(String eveningAddress) {
        EveningAddress = eveningAddress;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public List<IndicationMainModel> getGroupIndList() {
        return GroupIndList;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up in the model.
     */
    public void setGroupIndList(List<IndicationMainModel> groupIndList) {
        GroupIndList = groupIndList;
    }
}
