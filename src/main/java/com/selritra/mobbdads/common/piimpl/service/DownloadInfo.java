/*
 * Carries one ad's download target and its report URL lists between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is what Android uses to rebuild an instance from an Intent extra.
 */
package com.selritra.mobbdads.common.piimpl.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

public class DownloadInfo implements Parcelable {

    public String packageName;

    public String appName;

    public String[] icon;

    public String downloadUrl;

    public String[] downloadReport;

    public String[] installReport;

    public String[] activeReport;

    public DownloadInfo() {
    }

    /**
     * Only downloadUrl is required; a null or empty URL fails, while every other field may be
     * null.
     */
    public boolean check(){
        return !TextUtils.isEmpty(downloadUrl);
    }

    @Override
    public String toString() {
        // installReport and activeReport are left out of this text.
        return "DownloadInfo{" +
                "downloadReport=" + Arrays.toString(downloadReport) +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", icon='" + Arrays.toString(icon) + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    /**
     * Reads must follow the exact order of writeToParcel; a null array written with
     * writeStringArray comes back as null here.
     */
    protected DownloadInfo(Parcel in) {
        downloadUrl = in.readString();
        icon = in.createStringArray();
        appName = in.readString();
        packageName = in.readString();
        downloadReport = in.createStringArray();
        installReport = in.createStringArray();
        activeReport = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeStringArray(icon);
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeStringArray(downloadReport);
        dest.writeStringArray(installReport);
        dest.writeStringArray(activeReport);
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
