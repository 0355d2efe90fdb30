/*
 * Plain mutable record of per-beat values with public fields and no logic beyond toString; callers
 * read and write the fields directly.
 */
package com.obvirex.natives.model;

public class ECGInfo {
    public int R;
    public int match;
    public int submatch;
    public int breathRate;
    /**
     * The only field given a starting value; it begins at -1000, while every other field starts at
     * the Java default of 0.
     */
    public short Rdelay = -1000;//与参考R点的距离
    public short Q;
    public short S;
    public short RR;
    public short beatBegin;
    public short beatEnd;
    public short QRSBegin;
    public short QRSEnd;
    public short bitrigeminy;
    public byte segmentBE;
    public int type;
    public byte NoiseFlag;
    public byte PeakAdhesion;
    public byte afFlag;
    public byte VFFlag;
    public short rrAbnormalState;
    @Override
    public String toString() {
        // Concatenates all twenty fields in declaration order, so a new field must be added here
        // by hand to appear in the output.
        return "ECGInfo{" +
                "R=" + R +
                ", match=" + match +
                ", submatch=" + submatch +
                ", breathRate=" + breathRate +
                ", Rdelay=" + Rdelay +
                ", Q=" + Q +
                ", S=" + S +
                ", RR=" + RR +
                ", beatBegin=" + beatBegin +
                ", beatEnd=" + beatEnd +
                ", QRSBegin=" + QRSBegin +
                ", QRSEnd=" + QRSEnd +
                ", bitrigeminy=" + bitrigeminy +
                ", segmentBE=" + segmentBE +
                ", type=" + type +
                ", NoiseFlag=" + NoiseFlag +
                ", PeakAdhesion=" + PeakAdhesion +
                ", afFlag=" + afFlag +
                ", VFFlag=" + VFFlag +
                ",rrAbnormalState=" + rrAbnormalState +
        '}';
    }
}
