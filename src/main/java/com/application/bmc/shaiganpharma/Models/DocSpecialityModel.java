package com.application.bmc.shaiganpharma.Models;

/**
 * A doctor speciality as an ID/name pair, read from the table that the app's sync fills.
 */
public class DocSpecialityModel {
    private String SpecialityId;
    private String SpecialityName;

    public DocSpecialityModel(String specialityId, String specialityName) {
        this.SpecialityId = specialityId;
        this.SpecialityName = specialityName;
    }

    public String getSpecialityId() {
        return SpecialityId;
    }

    public String getSpecialityName() {
        return SpecialityName;
    }
}
