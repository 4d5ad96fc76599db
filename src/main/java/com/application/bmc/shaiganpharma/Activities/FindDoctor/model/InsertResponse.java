/*
 * Holds a success flag, a response message and a record number. Until the setters are called, the
 * flag is false, the message is null and RecordNo is 0.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class InsertResponse {
    private boolean isUpdateSuccessfully;
    private String ResponseMessage;
    private int RecordNo;

    public int getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(int recordNo) {
        RecordNo = recordNo;
    }

    public boolean isUpdateSuccessfully() {
        return isUpdateSuccessfully;
    }

    public void setUpdateSuccessfully(boolean updateSuccessfully) {
        isUpdateSuccessfully = updateSuccessfully;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }
}
