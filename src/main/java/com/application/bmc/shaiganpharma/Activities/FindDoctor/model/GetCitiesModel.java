package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

/**
 * A city with its ID. Both fields stay null until they are set.
 */
public class GetCitiesModel {

    private String ID;
    private String City;

    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * @param ID The ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * @return The City
     */
    public String getCity() {
        return City;
    }

    /**
     * @param City The City
     */
    public void setCity(String City) {
        this.City = City;
    }
}
