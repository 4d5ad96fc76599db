/*
 * Bundles a group name and a doctor class with a list of IndicationModel entries and a numeric
 * uniqID.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

import java.util.ArrayList;

public class GroupIndicateModel {
    String group;
    String docClass;

    /**
     * Arguments come as group, list, class, an order that differs from the field declarations.
     */
    public GroupIndicateModel(String group, ArrayList<IndicationModel> indicationFormArrayList, String docClass) {
        this.group = group;
        this.indicationFormArrayList = indicationFormArrayList;
        this.docClass = docClass;
    }

    /**
     * Stored by reference, and the getter returns that same list, so changes made through it show
     * in this model.
     */
    ArrayList<IndicationModel> indicationFormArrayList;
    /**
     * The constructor does not set it, so it stays 0 until setUniqID is called.
     */
    long uniqID;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ArrayList<IndicationModel> getIndicationFormArrayList() {
        return indicationFormArrayList;
    }

    public void setIndicationFormArrayList(ArrayList<IndicationModel> indicationFormArrayList) {
        this.indicationFormArrayList = indicationFormArrayList;
    }

    public long getUniqID() {
        return uniqID;
    }

    public void setUniqID(long uniqID) {
        this.uniqID = uniqID;
    }

    public String getDocClass() {
        return docClass;
    }

    public void setDocClass(String docClass) {
        this.docClass = docClass;
    }
}
