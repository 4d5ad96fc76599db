package com.application.bmc.shaiganpharma.Models;

/**
 * A doctor class as an ID/name pair, read from the table that the app's sync fills.
 */
public class DocClassesModel {
    private String ClassId;
    private String ClassName;

    public DocClassesModel(String classId, String className) {
        this.ClassId = classId;
        this.ClassName = className;
    }

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }
}
