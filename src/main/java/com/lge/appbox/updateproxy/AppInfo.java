/*
 * Holds the descriptive strings for one app: package, ids, size, version, name, registration date,
 * icon URL, calling package, download id and local URI. It moves between processes as a
 * Parcelable. writeToParcel and readFromParcel handle the same eleven strings in the same fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, so any field added to
 * one list must be added to the other at the same position.
 */
package com.lge.appbox.updateproxy;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    public String mAppPkgName;
    public String mAppObjId;
    public String mAppSize;
    public String mAppVerName;
    public String mAppVerCode;
    public String mAppName;
    public String mAppRegDate  = "";
    public String mIconUrl  = ""; 
    /**
     * No constructor except the Parcel one sets the last three fields, so they stay empty unless a
     * caller assigns them or they arrive in a parcel.
     */
    public String mCallingPackageName = "";
    public String mDownloadId = "";
    public String mLocalURI = "";
    
    
    public AppInfo(Parcel parcel){
        readFromParcel(parcel);
    }

    /**
     * Leaves the first six fields null, while the date, icon URL and last three fields keep their
     * empty-string defaults.
     */
    public AppInfo() {
    }

    public AppInfo(String appPkgName, String appObjId, String appSize, String appVerName, String appVerCode, 
            String appName, String appRegDate, String iconUrl) {
        this.mAppPkgName = appPkgName;
        this.mAppObjId = appObjId;
        this.mAppSize  = appSize;
        this.mAppVerName = appVerName;
        this.mAppVerCode = appVerCode;
        this.mAppName = appName;
        this.mAppRegDate  = appRegDate;
        this.mIconUrl  = iconUrl;        
        
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel strings carry no names, only position, so this must read in exactly writeToParcel's
     * order or every later value lands in the wrong field.
     */
    private void readFromParcel(Parcel parcel) {

        mAppPkgName = parcel.readString();
        mAppObjId = parcel.readString();
        mAppSize = parcel.readString();
        mAppVerName = parcel.readString();
        mAppVerCode = parcel.readString();
        mAppName = parcel.readString();
        mAppRegDate = parcel.readString();
        mIconUrl = parcel.readString();
        mCallingPackageName = parcel.readString();
        mDownloadId = parcel.readString();
        mLocalURI = parcel.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mAppPkgName);
        dest.writeString(mAppObjId);
        dest.writeString(mAppSize);
        dest.writeString(mAppVerName);
        dest.writeString(mAppVerCode);
        dest.writeString(mAppName);
        dest.writeString(mAppRegDate);
        dest.writeString(mIconUrl);
        dest.writeString(mCallingPackageName);
        dest.writeString(mDownloadId);
        dest.writeString(mLocalURI);
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }

        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }
    };

    @Override
    public String toString() {
        // Starts from Object's class-name-and-hash text, then appends the values on a new line
        // separated by commas.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("\n")
        .append(mAppPkgName).append(", ")
        .append(mAppObjId).append(", ")
        .append(mAppSize).append(", ")
        .append(mAppVerName).append(", ")
        .append(mAppVerCode).append(", ")
        .append(mAppName).append(", ")
        .append(mAppRegDate).append(", ")
        .append(mIconUrl).append(", ")
        .append(mDownloadId).append(" , ")
        .append(mCallingPackageName);
        
        return sb.toString();
    }
}
