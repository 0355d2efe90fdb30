package com.pelsatec.ble.bean;

import java.util.List;

/**
 * The automatic analysis of a five-lead ECG: classifications and results, each with a name.
 */
public class ElectWuBean {
    private List<Item> classfy;
    private List<Item> result;

    public List<Item> getClassfy() { return classfy; }
    public List<Item> getResult() { return result; }

    public static class Item {
        private String name;

        public String getName() { return name; }
    }
}
