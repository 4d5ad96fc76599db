/*
 * Pairs a brand ID with its name plus a selection flag; the two-argument constructor stores Key as
 * BrandId and Value as Brand, and isSelected starts false.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class GetBrandsModels {

    private String BrandId;
    private String Brand;
    /**
     * Package-private, so same-package code can change it without setSelected.
     */
    boolean isSelected;

    public GetBrandsModels() {
    }

    public GetBrandsModels(String Key, String Value) {
        this.BrandId = Key;
        this.Brand = Value;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
