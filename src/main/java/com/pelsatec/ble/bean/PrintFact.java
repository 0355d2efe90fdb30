/*
 * Holds a receipt's content as a value with no setters. The Builder collects fields through
 * chained setters, and build() copies them into a new PrintFact, leaving any unset field null.
 */
package com.pelsatec.ble.bean;

import java.util.Map;

/**
 * The content of a receipt: patient name, title, result lines, state(s) and advice.
 */
public class PrintFact {
    private final String name;
    private final String title;
    private final Map<String, String> map;
    private final String statue;
    private final String lowStatue;
    private final String describe;

    private PrintFact(Builder b) {
        name = b.name;
        title = b.title;
        // Only the map reference is kept, so later changes to the caller's map show through
        // getMap.
        map = b.map;
        statue = b.statue;
        lowStatue = b.lowStatue;
        describe = b.describe;
    }

    public String getName() { return name; }
    public String getTitle() { return title; }
    public Map<String, String> getMap() { return map; }
    public String getStatue() { return statue; }
    public String getLowStatue() { return lowStatue; }
    public String getDescribe() { return describe; }

    /**
     * A builder can be reused. Each build() copies its current fields, and later setter calls do
     * not change PrintFacts already built, apart from changes made inside the same map.
     */
    public static class Builder {
        private String name;
        private String title;
        private Map<String, String> map;
        private String statue;
        private String lowStatue;
        private String describe;

        public Builder setName(String name) { this.name = name; return this; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMap(Map<String, String> map) { this.map = map; return this; }
        public Builder setStatue(String statue) { this.statue = statue; return this; }
        public Builder setLowStatue(String lowStatue) { this.lowStatue = lowStatue; return this; }
        public Builder setDescribe(String describe) { this.describe = describe; return this; }

        public PrintFact build() { return new PrintFact(this); }
    }
}
