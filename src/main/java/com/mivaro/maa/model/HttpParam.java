package com.mivaro.maa.model;

/**
 * Name/value pair sent with the config request.
 */
public class HttpParam {
    public String name;
    public String value;


    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
