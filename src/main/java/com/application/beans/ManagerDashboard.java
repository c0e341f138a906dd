/*
 * Holds one parsed page of broadcasts. dataSetter fills the list from a data object, and
 * getBroadcasts hands out that same live list, which adapters and screens then read.
 */
package com.application.beans;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One page of the manager dashboard: the broadcasts under data.Broadcasts.
 */
public class ManagerDashboard {
    private final ArrayList<MgrDashData> broadcasts = new ArrayList<>();

    public void dataSetter(JsonObject data) {
        // Cleared first, so calling dataSetter again replaces the page; a missing or non-array
        // Broadcasts leaves the page empty.
        broadcasts.clear();
        if (data.has("Broadcasts") && data.get("Broadcasts").isJsonArray()) {
            JsonArray array = data.getAsJsonArray("Broadcasts");
            for (int i = 0; i < array.size(); i++) {
                broadcasts.add(new MgrDashData(array.get(i).getAsJsonObject()));
            }
        }
    }

    public ArrayList<MgrDashData> getBroadcasts() {
        return broadcasts;
    }
}
