/*
 * Carries one dashboard broadcast as text fields. It is built either from a JSON object or from a
 * Parcel, and as a Parcelable it can travel in an Intent extra to the user-list screen. Every
 * field is final and set exactly once on either path.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import unnamed.Utilities;

/**
 * One broadcast of the manager dashboard with its Read, InProgress and Pending counts.
 */
public class MgrDashData implements Parcelable {
    private final String mBroadcastID;
    private final String mModuleID;
    private final String mModuleName;
    private final String mTitle;
    private final String mUnixTimestamp;
    private final String mRead;
    private final String mInProgress;
    private final String mPending;

    /**
     * Each missing or null key becomes "", so getters never return null for a JSON-built item; the
     * counts stay text, e.g. a Read of 5 is kept as "5".
     */
    public MgrDashData(JsonObject json) {
        mBroadcastID = Utilities.getString(json, "BroadcastID");
        mModuleID = Utilities.getString(json, "ModuleID");
        mModuleName = Utilities.getString(json, "ModuleName");
        mTitle = Utilities.getString(json, "Title");
        mUnixTimestamp = Utilities.getString(json, "UnixTimestamp");
        mRead = Utilities.getString(json, "Read");
        mInProgress = Utilities.getString(json, "InProgress");
        mPending = Utilities.getString(json, "Pending");
    }

    /**
     * Must read the eight strings in exactly the order writeToParcel writes them; a new field has
     * to be added at the same position in both methods.
     */
    protected MgrDashData(Parcel in) {
        mBroadcastID = in.readString();
        mModuleID = in.readString();
        mModuleName = in.readString();
        mTitle = in.readString();
        mUnixTimestamp = in.readString();
        mRead = in.readString();
        mInProgress = in.readString();
        mPending = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBroadcastID);
        dest.writeString(mModuleID);
        dest.writeString(mModuleName);
        dest.writeString(mTitle);
        dest.writeString(mUnixTimestamp);
        dest.writeString(mRead);
        dest.writeString(mInProgress);
        dest.writeString(mPending);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild items from a Parcel; newArray supplies typed
     * arrays.
     */
    public static final Creator<MgrDashData> CREATOR = new Creator<MgrDashData>() {
        @Override
        public MgrDashData createFromParcel(Parcel in) {
            return new MgrDashData(in);
        }

        @Override
        public MgrDashData[] newArray(int size) {
            return new MgrDashData[size];
        }
    };

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmUnixTimestamp() {
        return mUnixTimestamp;
    }

    public String getmRead() {
        return mRead;
    }

    public String getmInProgress() {
        return mInProgress;
    }

    public String getmPending() {
        return mPending;
    }
}
