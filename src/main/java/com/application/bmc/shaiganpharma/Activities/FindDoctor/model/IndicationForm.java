/*
 * Holds one indication row: an integer ID and a name, two prescription counts and a brand name.
 * The full constructor takes them in field order. The empty constructor leaves the counts at 0 and
 * the strings null for the setters to fill.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class IndicationForm {
    private int indId;
    private String indName;
    /**
     * Plain int with no range check; any value given, negatives included, is stored as is.
     */
    private int totalPrescription;
    /**
     * Kept apart from the total; the code derives nothing from the pair, so a total of 10 and a
     * value of 4 simply stay 10 and 4.
     */
    private int shaiganPrescription;
    private String brandName;

    public IndicationForm(int indId, String indName, int totalPrescription, int shaiganPrescription, String brandName) {
        this.indId = indId;
        this.indName = indName;
        this.totalPrescription = totalPrescription;
        this.shaiganPrescription = shaiganPrescription;
        this.brandName = brandName;
    }

    public IndicationForm() {

    }

    public int getIndId() {
        return indId;
    }

    public void setIndId(int indId) {
        this.indId = indId;
    }

    public String getIndName() {
        return indName;
    }

    public void setIndName(String indName) {
        this.indName = indName;
    }

    public int getTotalPrescription() {
        return totalPrescription;
    }

    public void setTotalPrescription(int totalPrescription) {
        this.totalPrescription = totalPrescription;
    }

    public int getShaiganPrescription() {
        return shaiganPrescription;
    }

    public void setShaiganPrescription(int shaiganPrescription) {
        this.shaiganPrescription = shaiganPrescription;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
