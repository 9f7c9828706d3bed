/*
 * Parcelable record of one past repair: completion time, project name and worker, all strings.
 * writeToParcel writes them in that order, and both CREATOR.createFromParcel and the protected
 * Parcel constructor read them back in the same order. All three places must change together when
 * a field is added or reordered.
 */
package com.peltania.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairRecordBean implements Parcelable {
    /**
     * 完成时间
     */
    private String completeTime;
    /**
     * 项目名称
     */
    private String projectName;
    private String worker;

    /**
     * CREATOR builds each instance through the no-arg constructor and the setters rather than the
     * Parcel constructor; both paths read the same three strings in the same order.
     */
    public static final Creator<RepairRecordBean> CREATOR = new Creator<RepairRecordBean>() {
        @Override
        public RepairRecordBean createFromParcel(Parcel in) {
            RepairRecordBean repairRecordBean = new RepairRecordBean();
            repairRecordBean.setCompleteTime(in.readString());
            repairRecordBean.setProjectName(in.readString());
            repairRecordBean.setWorker(in.readString());
            return repairRecordBean;
        }

        @Override
        public RepairRecordBean[] newArray(int size) {
            return new RepairRecordBean[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them.
     */
    protected RepairRecordBean(Parcel in) {
        completeTime = in.readString();
        projectName = in.readString();
        worker = in.readString();
    }

    public RepairRecordBean() {

    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null from readString.
        dest.writeString(completeTime);
        dest.writeString(projectName);
        dest.writeString(worker);
    }
}
