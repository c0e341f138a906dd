/*
 * Wraps one module entry with its ID, client name, hidden flag and priority, all read once in the
 * constructor and never changed.
 */
package com.application.beans;

import com.google.gson.JsonObject;

import unnamed.Utilities;

/**
 * One module of the signed-in user, as stored in the "Modules" preference.
 */
public class ModuleTag {
    private final String moduleID;
    private final String moduleClientName;
    private final String isHidden;
    private final String priority;

    public ModuleTag(JsonObject json) {
        moduleID = Utilities.getString(json, "ModuleID");
        moduleClientName = Utilities.getString(json, "ModuleClientName");
        // IsHidden and Priority stay text, as getString gives them; e.g. a JSON number 2 becomes
        // "2" and an absent key becomes "".
        isHidden = Utilities.getString(json, "IsHidden");
        priority = Utilities.getString(json, "Priority");
    }

    public String getModuleID() {
        return moduleID;
    }

    public String getModuleClientName() {
        return moduleClientName;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getPriority() {
        return priority;
    }
}
