/*
 * Holds one selectable indication: its PK_ID and name strings plus a checked flag. The flag starts
 * false under the empty constructor, while the three-argument constructor sets all three fields.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class IndicationModel {
    private String PK_ID;
    private String IndicationName;
    /**
     * Changed only through setCheck or the constructor; IndicateOnClick hands over lists of these
     * with the flag as last set.
     */
    private boolean isCheck = false;

    public IndicationModel(){

    }

    public IndicationModel(String PK_ID, String IndicationName, boolean isCheck) {
        this.PK_ID = PK_ID;
        this.IndicationName = IndicationName;
        this.isCheck = isCheck;
    }

    public String getPK_ID() {
        return PK_ID;
    }

    public void setPK_ID(String PK_ID) {
        this.PK_ID = PK_ID;
    }

    public String getIndicationName() {
        return IndicationName;
    }

    public void setIndicationName(String indicationName) {
        IndicationName = indicationName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
