/*
 * A plain team-member record with getters and setters that can be passed between components as a
 * Parcelable. writeToParcel writes the ten fields in one fixed order and with fixed types. The
 * Parcel constructor reads them back in that same order, and CREATOR calls it to rebuild the
 * object. Adding or reordering a field means changing both methods the same way.
 */
package com.comm.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description： 医生团队成员实体类
 */
public class DoctorTeam implements Parcelable {
    private String branchNo;
    private long createDttm;
    private String roleCode;
    private int teamId;
    private String teamName;
    private int unionUserId;
    private long updateDttm;
    private String userCode;
    private int userId;
    private String userName;

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public long getCreateDttm() {
        return createDttm;
    }

    public void setCreateDttm(long createDttm) {
        this.createDttm = createDttm;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getUnionUserId() {
        return unionUserId;
    }

    public void setUnionUserId(int unionUserId) {
        this.unionUserId = unionUserId;
    }

    public long getUpdateDttm() {
        return updateDttm;
    }

    public void setUpdateDttm(long updateDttm) {
        this.updateDttm = updateDttm;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors. Every field here is a string or a
        // number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types must match the Parcel constructor exactly. For example, swapping
        // writeLong(createDttm) with writeString(roleCode) would shift every later read.
        dest.writeString(this.branchNo);
        dest.writeLong(this.createDttm);
        dest.writeString(this.roleCode);
        dest.writeInt(this.teamId);
        dest.writeString(this.teamName);
        dest.writeInt(this.unionUserId);
        dest.writeLong(this.updateDttm);
        dest.writeString(this.userCode);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
    }

    /**
     * With this constructor the strings start as null and the numbers as 0 until the setters run.
     */
    public DoctorTeam() {
    }

    /**
     * This is reached through CREATOR. Each read consumes the next value in the order
     * writeToParcel wrote it.
     */
    protected DoctorTeam(Parcel in) {
        this.branchNo = in.readString();
        this.createDttm = in.readLong();
        this.roleCode = in.readString();
        this.teamId = in.readInt();
        this.teamName = in.readString();
        this.unionUserId = in.readInt();
        this.updateDttm = in.readLong();
        this.userCode = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
    }

    /**
     * The system looks for a static field named CREATOR to rebuild instances, so the name and the
     * static modifier must stay.
     */
    public static final Parcelable.Creator<DoctorTeam> CREATOR = new Parcelable.Creator<DoctorTeam>() {
        @Override
        public DoctorTeam createFromParcel(Parcel source) {
            return new DoctorTeam(source);
        }

        @Override
        public DoctorTeam[] newArray(int size) {
            // The returned array holds size null entries for the caller to fill.
            return new DoctorTeam[size];
        }
    };
}
