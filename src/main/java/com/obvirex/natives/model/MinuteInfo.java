/*
 * Mutable per-minute record with public fields and no behavior; totalBpmInfo and the five byte
 * lists stay null until assigned.
 */
package com.obvirex.natives.model;

import java.util.List;

public class MinuteInfo {
    public TotalBpmInfo totalBpmInfo;
    public int noiseRate;
    public int lAbnormalCount;
    public int sAbnormalCount;
    public int bpm;
    public List<Byte> bpmData;
    public List<Byte> noiseData;
    public List<Byte> segInfoData;
    public List<Byte> cardiacData;
    public List<Byte> vfSegInfoData;
}
