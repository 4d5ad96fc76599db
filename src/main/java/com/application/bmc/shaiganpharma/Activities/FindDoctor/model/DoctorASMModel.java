/*
 * Plain holder of one doctor's record as string fields, each with a getter and setter and no
 * checks, so any field stays null until set. SearchDoctorAdapter calls methods on FirstName,
 * DoctorId and Status without null checks, so rows given to it need all three set.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

/**
 * One doctor in the search results. SearchDoctorAdapter reads FirstName, DoctorId, City and
 * Status. FirstName holds the display name after a "-" (a name with no "-" shows whole), and
 * Status "Pending" makes a tap show the waiting-for-approval dialog.
 */
public class DoctorASMModel {
    /**
     * Matched by substring in the adapter's search, as stored, with no case folding.
     */
    private String DoctorId;
    /**
     * Searched ignoring case on the whole value, so a query can also hit the text before the "-".
     */
    private String FirstName;
    private String DoctorClass;
    /**
     * Shown on the card after "Doctor City: ".
     */
    private String City;
    private String EveningAddress;
    private String MorningAddress;
    private String DoctorDesignation;
    private String DoctorSpeciality;
    private String DoctorQualification;
    /**
     * Shown on the card as is; the comparison with "Pending" is case-sensitive, so "pending" shows
     * no dialog.
     */
    private String Status;

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getDoctorClass() {
        return DoctorClass;
    }

    public void setDoctorClass(String doctorClass) {
        DoctorClass = doctorClass;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getEveningAddress() {
        return EveningAddress;
    }

    public void setEveningAddress(String eveningAddress) {
        EveningAddress = eveningAddress;
    }

    public String getMorningAddress() {
        return MorningAddress;
    }

    public void setMorningAddress(String morningAddress) {
        MorningAddress = morningAddress;
    }

    public String getDoctorDesignation() {
        return DoctorDesignation;
    }

    public void setDoctorDesignation(String doctorDesignation) {
        DoctorDesignation = doctorDesignation;
    }

    public String getDoctorSpeciality() {
        return DoctorSpeciality;
    }

    public void setDoctorSpeciality(String doctorSpeciality) {
        DoctorSpeciality = doctorSpeciality;
    }

    public String getDoctorQualification() {
        return DoctorQualification;
    }

    public void setDoctorQualification(String doctorQualification) {
        DoctorQualification = doctorQualification;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
