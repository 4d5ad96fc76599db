package com.application.bmc.shaiganpharma.Models;

/**
 * A doctor designation as an ID/name pair, read from the table that the app's sync fills.
 */
public class DocDesignationModel {
    private String DesignationId;
    private String DesignationName;

    public DocDesignationModel(String designationId, String designationName) {
        this.DesignationId = designationId;
        this.DesignationName = designationName;
    }

    public String getDesignationId() {
        return DesignationId;
    }

    public String getDesignationName() {
        return DesignationName;
    }
}
