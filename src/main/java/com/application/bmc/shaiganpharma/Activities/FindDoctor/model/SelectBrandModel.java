package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

/**
 * A brand in the brand checklist, with whether it is ticked.
 */
public class SelectBrandModel {
    private String brandName;
    private boolean selected;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
