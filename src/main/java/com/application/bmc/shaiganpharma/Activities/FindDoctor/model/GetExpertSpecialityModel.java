/*
 * Pairs a speciality ID with its name; the two-argument constructor stores Key as Pk_Id and Value
 * as Gpspecialityname. Both fields are package-private and stay null under the empty constructor.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class GetExpertSpecialityModel {

    String Pk_Id;
    String Gpspecialityname;

    public GetExpertSpecialityModel(){}

    public GetExpertSpecialityModel(String Key, String Value) {
        this.Pk_Id = Key;
        this.Gpspecialityname = Value;
    }

    public String getPk_Id() {
        return Pk_Id;
    }

    public void setPk_Id(String pk_Id) {
        Pk_Id = pk_Id;
    }

    public String getGpspecialityname() {
        return Gpspecialityname;
    }

    public void setGpspecialityname(String gpspecialityname) {
        Gpspecialityname = gpspecialityname;
    }
}
