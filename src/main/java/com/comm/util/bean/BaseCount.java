/*
 * Generic envelope for server answers. T is the payload type for both data and dataList, and Meta
 * carries the status code and its description.
 */
package com.comm.util.bean;

/**
 * The envelope of every server answer: {meta:{statusCode, describe}, data, dataList, dataType}.
 * Objects come in data, lists in dataList.
 */
public class BaseCount<T> {
    private Meta meta;
    private T data;
    /**
     * Has the same type T as data, so for a list answer T is itself the list type.
     */
    private T dataList;
    private String dataType;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public T getDataList() {
        return dataList;
    }

    public String getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        // Prints all four fields, and the meta field goes through Meta's own toString.
        return "BaseCount{meta=" + meta + ", data=" + data + ", dataList=" + dataList + ", dataType='" + dataType + "'}";
    }

    public static class Meta {
        private int statusCode;
        private String describe;

        public int getStatusCode() {
            return statusCode;
        }

        public String getDescribe() {
            return describe;
        }

        @Override
        public String toString() {
            return "Meta{statusCode=" + statusCode + ", describe='" + describe + "'}";
        }
    }
}
