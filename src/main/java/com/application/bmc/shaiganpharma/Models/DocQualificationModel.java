package com.application.bmc.shaiganpharma.Models;

/**
 * A doctor qualification as an ID/name pair, read from the table that the app's sync fills.
 */
public class DocQualificationModel {
    private String QulificationId;
    private String QulificationName;

    public DocQualificationModel(String qulificationId, String qulificationName) {
        this.QulificationId = qulificationId;
        this.QulificationName = qulificationName;
    }

    public String getQulificationId() {
        return QulificationId;
    }

    public String getQulificationName() {
        return QulificationName;
    }
}
