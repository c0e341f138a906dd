/*
 * One employee row, filled in place by dataSetter from a JSON object and read through its getters
 * by ManagerDashboardUserAdapter.
 */
package com.application.beans;

import com.google.gson.JsonObject;

import unnamed.Utilities;

/**
 * One employee in the per-broadcast user list.
 */
public class MgtDashUserList {
    /**
     * The fields start as "" so the getters never give null before dataSetter runs; dataSetter
     * also writes "" for absent keys.
     */
    private String employeeID = "";
    private String name = "";
    private String team = "";
    private String designation = "";

    public void dataSetter(JsonObject json) {
        employeeID = Utilities.getString(json, "EmployeeID");
        name = Utilities.getString(json, "Name");
        team = Utilities.getString(json, "Team");
        designation = Utilities.getString(json, "Designation");
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public String getName() {
        return name;
    }

    public String getTeam() {
        return team;
    }

    public String getDesignation() {
        return designation;
    }
}
