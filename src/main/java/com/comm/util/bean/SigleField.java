package com.comm.util.bean;

/**
 * A one-field answer: the AES-encoded app config, or a contract template's HTML.
 */
public class SigleField {
    private String config;
    private String templateContent;

    public String getConfig() {
        return config;
    }

    public String getTemplateContent() {
        return templateContent;
    }
}
