/*
 * Carries a foot-sensation result as 24 point values and six per-foot summary strings, plus the
 * ReplyDetail fields it inherits, and can travel through a Parcel. The Parcel constructor and
 * writeToParcel move the 30 own fields in one fixed order: left points 1 to 12, right points 1 to
 * 12, then the left and right summaries. The inherited part goes last, through readReply and
 * writeReply. The point values are read-only; only the six summaries have setters.
 */
package com.comm.util.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A foot-sensation result: 12 points per foot ("Normal", "Slip" or "Vanish"), plus the summaries
 * the result screen writes.
 */
public class FootFeelingDataListBean extends ReplyDetail implements Parcelable {
    /**
     * Points 1 to 12 of the left foot; each holds one of the three values named in the class
     * comment, or null if not set.
     */
    private String footFeelingLeft1;
    private String footFeelingLeft2;
    private String footFeelingLeft3;
    private String footFeelingLeft4;
    private String footFeelingLeft5;
    private String footFeelingLeft6;
    private String footFeelingLeft7;
    private String footFeelingLeft8;
    private String footFeelingLeft9;
    private String footFeelingLeft10;
    private String footFeelingLeft11;
    private String footFeelingLeft12;
    /**
     * Points 1 to 12 of the right foot, with the same values as the left.
     */
    private String footFeelingRight1;
    private String footFeelingRight2;
    private String footFeelingRight3;
    private String footFeelingRight4;
    private String footFeelingRight5;
    private String footFeelingRight6;
    private String footFeelingRight7;
    private String footFeelingRight8;
    private String footFeelingRight9;
    private String footFeelingRight10;
    private String footFeelingRight11;
    private String footFeelingRight12;
    /**
     * Three summary strings for each foot; the class does not compute them from the point fields.
     */
    private String leftNormal;
    private String leftRecession;
    private String leftLoss;
    private String rightNormal;
    private String rightRecession;
    private String rightLoss;

    /**
     * Leaves every field null, including the inherited ones as far as this class is concerned.
     */
    public FootFeelingDataListBean() {
    }

    /**
     * Reads 30 strings in exactly the order writeToParcel writes them. Inserting, dropping or
     * moving a field on one side only shifts every later value into the wrong field and misplaces
     * the reply data.
     */
    protected FootFeelingDataListBean(Parcel in) {
        footFeelingLeft1 = in.readString();
        footFeelingLeft2 = in.readString();
        footFeelingLeft3 = in.readString();
        footFeelingLeft4 = in.readString();
        footFeelingLeft5 = in.readString();
        footFeelingLeft6 = in.readString();
        footFeelingLeft7 = in.readString();
        footFeelingLeft8 = in.readString();
        footFeelingLeft9 = in.readString();
        footFeelingLeft10 = in.readString();
        footFeelingLeft11 = in.readString();
        footFeelingLeft12 = in.readString();
        footFeelingRight1 = in.readString();
        footFeelingRight2 = in.readString();
        footFeelingRight3 = in.readString();
        footFeelingRight4 = in.readString();
        footFeelingRight5 = in.readString();
        footFeelingRight6 = in.readString();
        footFeelingRight7 = in.readString();
        footFeelingRight8 = in.readString();
        footFeelingRight9 = in.readString();
        footFeelingRight10 = in.readString();
        footFeelingRight11 = in.readString();
        footFeelingRight12 = in.readString();
        leftNormal = in.readString();
        leftRecession = in.readString();
        leftLoss = in.readString();
        rightNormal = in.readString();
        rightRecession = in.readString();
        rightLoss = in.readString();
        // The inherited fields are read after this class's own 30 strings, matching where
        // writeReply sits at the end of writeToParcel.
        readReply(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field: left 1 to 12, right 1 to
        // 12, then the summaries as left normal, recession and loss followed by right normal,
        // recession and loss.
        dest.writeString(footFeelingLeft1);
        dest.writeString(footFeelingLeft2);
        dest.writeString(footFeelingLeft3);
        dest.writeString(footFeelingLeft4);
        dest.writeString(footFeelingLeft5);
        dest.writeString(footFeelingLeft6);
        dest.writeString(footFeelingLeft7);
        dest.writeString(footFeelingLeft8);
        dest.writeString(footFeelingLeft9);
        dest.writeString(footFeelingLeft10);
        dest.writeString(footFeelingLeft11);
        dest.writeString(footFeelingLeft12);
        dest.writeString(footFeelingRight1);
        dest.writeString(footFeelingRight2);
        dest.writeString(footFeelingRight3);
        dest.writeString(footFeelingRight4);
        dest.writeString(footFeelingRight5);
        dest.writeString(footFeelingRight6);
        dest.writeString(footFeelingRight7);
        dest.writeString(footFeelingRight8);
        dest.writeString(footFeelingRight9);
        dest.writeString(footFeelingRight10);
        dest.writeString(footFeelingRight11);
        dest.writeString(footFeelingRight12);
        dest.writeString(leftNormal);
        dest.writeString(leftRecession);
        dest.writeString(leftLoss);
        dest.writeString(rightNormal);
        dest.writeString(rightRecession);
        dest.writeString(rightLoss);
        // Written last, so the reader finds the inherited part right after the 30 own strings.
        writeReply(dest);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents carry no file descriptors.
        return 0;
    }

    /**
     * This is the static CREATOR that Parcelable requires. It rebuilds an instance through the
     * Parcel constructor, which also restores the ReplyDetail part through readReply.
     */
    public static final Creator<FootFeelingDataListBean> CREATOR = new Creator<FootFeelingDataListBean>() {
        @Override
        public FootFeelingDataListBean createFromParcel(Parcel in) {
            return new FootFeelingDataListBean(in);
        }

        @Override
        public FootFeelingDataListBean[] newArray(int size) {
            // Returns an array of the requested size filled with null, as Parcel needs when it
            // reads a typed array.
            return new FootFeelingDataListBean[size];
        }
    };

    /**
     * Point values have getters only, so inside this class they are set only by the Parcel
     * constructor.
     */
    public String getFootFeelingLeft1() { return footFeelingLeft1; }
    public String getFootFeelingLeft2() { return footFeelingLeft2; }
    public String getFootFeelingLeft3() { return footFeelingLeft3; }
    public String getFootFeelingLeft4() { return footFeelingLeft4; }
    public String getFootFeelingLeft5() { return footFeelingLeft5; }
    public String getFootFeelingLeft6() { return footFeelingLeft6; }
    public String getFootFeelingLeft7() { return footFeelingLeft7; }
    public String getFootFeelingLeft8() { return footFeelingLeft8; }
    public String getFootFeelingLeft9() { return footFeelingLeft9; }
    public String getFootFeelingLeft10() { return footFeelingLeft10; }
    public String getFootFeelingLeft11() { return footFeelingLeft11; }
    public String getFootFeelingLeft12() { return footFeelingLeft12; }
    public String getFootFeelingRight1() { return footFeelingRight1; }
    public String getFootFeelingRight2() { return footFeelingRight2; }
    public String getFootFeelingRight3() { return footFeelingRight3; }
    public String getFootFeelingRight4() { return footFeelingRight4; }
    public String getFootFeelingRight5() { return footFeelingRight5; }
    public String getFootFeelingRight6() { return footFeelingRight6; }
    public String getFootFeelingRight7() { return footFeelingRight7; }
    public String getFootFeelingRight8() { return footFeelingRight8; }
    public String getFootFeelingRight9() { return footFeelingRight9; }
    public String getFootFeelingRight10() { return footFeelingRight10; }
    public String getFootFeelingRight11() { return footFeelingRight11; }
    public String getFootFeelingRight12() { return footFeelingRight12; }
    public String getLeftNormal() { return leftNormal; }
    /**
     * Setters exist for the six summaries only; they accept any string, including null, with no
     * check.
     */
    public void setLeftNormal(String v) { leftNormal = v; }
    public String getLeftRecession() { return leftRecession; }
    public void setLeftRecession(String v) { leftRecession = v; }
    public String getLeftLoss() { return leftLoss; }
    public void setLeftLoss(String v) { leftLoss = v; }
    public String getRightNormal() { return rightNormal; }
    public void setRightNormal(String v) { rightNormal = v; }
    public String getRightRecession() { return rightRecession; }
    public void setRightRecession(String v) { rightRecession = v; }
    public String getRightLoss() { return rightLoss; }
    public void setRightLoss(String v) { rightLoss = v; }
}
