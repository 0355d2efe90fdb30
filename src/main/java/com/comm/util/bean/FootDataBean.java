/*
 * Mutable holder for one check's eight string values, each with its own getter and setter, so a
 * screen can fill them one at a time and read them back together.
 */
package com.comm.util.bean;

/**
 * The values of one check in progress: four temperatures or four foot photos (photo group ids).
 */
public class FootDataBean {
    /**
     * Temperatures are kept as strings, not numbers, so a value that has not been set is null
     * rather than 0.
     */
    private String temperatureForehead;
    private String temperatureTorso;
    private String temperatureLeftFoot;
    private String temperatureRightFoot;
    private String pictureLeftInstep;
    private String pictureLeftSole;
    private String pictureRightInstep;
    /**
     * The field and its accessors are spelled picure, without the t, and any code reaching it must
     * use that spelling, as in getPicureRightSole.
     */
    private String picureRightSole;

    public String getTemperatureForehead() { return temperatureForehead; }
    public void setTemperatureForehead(String v) { temperatureForehead = v; }
    public String getTemperatureTorso() { return temperatureTorso; }
    public void setTemperatureTorso(String v) { temperatureTorso = v; }
    public String getTemperatureLeftFoot() { return temperatureLeftFoot; }
    public void setTemperatureLeftFoot(String v) { temperatureLeftFoot = v; }
    public String getTemperatureRightFoot() { return temperatureRightFoot; }
    public void setTemperatureRightFoot(String v) { temperatureRightFoot = v; }
    public String getPictureLeftInstep() { return pictureLeftInstep; }
    public void setPictureLeftInstep(String v) { pictureLeftInstep = v; }
    public String getPictureLeftSole() { return pictureLeftSole; }
    public void setPictureLeftSole(String v) { pictureLeftSole = v; }
    public String getPictureRightInstep() { return pictureRightInstep; }
    public void setPictureRightInstep(String v) { pictureRightInstep = v; }
    public String getPicureRightSole() { return picureRightSole; }
    public void setPicureRightSole(String v) { picureRightSole = v; }
}
