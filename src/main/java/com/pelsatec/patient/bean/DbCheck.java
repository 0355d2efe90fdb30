/*
 * Holds a check label with two int values, bgCheck and bgFinished, plus a typeCheck value. The
 * setters return this so calls can be chained.
 */
package com.pelsatec.patient.bean;

public class DbCheck {

    private int typeCheck;
    private String txtCheck;
    private int bgCheck;
    private int bgFinished;

    /**
     * typeCheck is not set here and stays 0 until setTypeCheck is called.
     */
    public DbCheck(String txtCheck, int bgCheck,int bgFinished) {
        this.txtCheck = txtCheck;
        this.bgCheck = bgCheck;
        this.bgFinished = bgFinished;
    }

    public int getTypeCheck() {
        return typeCheck;
    }

    /**
     * For example, new DbCheck(text, a, b).setTypeCheck(2) builds the object and sets its type in
     * one expression.
     */
    public DbCheck setTypeCheck(int typeCheck) {
        this.typeCheck = typeCheck;
        return this;
    }

    public String getTxtCheck() {
        return txtCheck;
    }

    public DbCheck setTxtCheck(String txtCheck) {
        this.txtCheck = txtCheck;
        return this;
    }

    public int getBgCheck() {
        return bgCheck;
    }

    public DbCheck setBgCheck(int bgCheck) {
        this.bgCheck = bgCheck;
        return this;
    }

    public int getBgFinished() {
        return bgFinished;
    }

    public DbCheck setBgFinished(int bgFinished) {
        this.bgFinished = bgFinished;
        return this;
    }
}
