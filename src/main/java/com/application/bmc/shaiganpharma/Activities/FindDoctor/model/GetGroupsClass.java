/*
 * Holds the PK_TSID and TeamMastertName strings; the no-argument constructor leaves both null for
 * the setters to fill, while the two-argument one sets them in that order.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

public class GetGroupsClass {

    private String PK_TSID;
    private String TeamMastertName;

    public GetGroupsClass() {
    }

    public GetGroupsClass(String PK_TSID, String TeamMastertName) {
        this.PK_TSID = PK_TSID;
        this.TeamMastertName = TeamMastertName;
    }

    public String getPK_TSID() {
        return PK_TSID;
    }

    public void setPK_TSID(String PK_TSID) {
        this.PK_TSID = PK_TSID;
    }

    public String getTeamMastertName() {
        return TeamMastertName;
    }

    public void setTeamMastertName(String teamMastertName) {
        TeamMastertName = teamMastertName;
    }
}
