package com.comm.util.bean;

import java.util.List;

/**
 * A service package of the patient's contract and the equipment it includes.
 */
public class PackService {
    private String content;
    private List<String> equipment;

    public String getContent() { return content; }
    public List<String> getEquipment() { return equipment; }
}
