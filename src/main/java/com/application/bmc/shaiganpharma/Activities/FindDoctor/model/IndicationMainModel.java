/*
 * Groups a list of IndicationForm rows under a group name and a group class. indList starts null,
 * so it has to be set before the result of getIndList is iterated.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.model;

import java.util.List;

public class IndicationMainModel {
    private String group;
    private String groupClass;
    private List<IndicationForm> indList = null;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<IndicationForm> getIndList() {
        return indList;
    }

    public void setIndList(List<IndicationForm> indList) {
        this.indList = indList;
    }

    public String getGroupClass() {
        return groupClass;
    }

    public void setGroupClass(String groupClass) {
        this.groupClass = groupClass;
    }
}
