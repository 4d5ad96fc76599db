package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

/**
 * A request kept offline: its ID, the request as JSON and the date and time it was saved.
 */
public class FormRecordModel {
    private String RecordID;
    private String Record;
    private String DateTime;

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
