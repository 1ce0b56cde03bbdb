/*
 * Adds a code name, symbol and type, each an empty string by default, to what CodeGroupInfo
 * carries. The accessors here store and return these three fields unchanged.
 */
package com.quadaro.fisdrone.entity;

/**
 * Because it extends CodeGroupInfo, an instance can be passed wherever a CodeGroupInfo is
 * expected.
 */
public class codeInfo extends CodeGroupInfo {

    private String code_name = "";
    private String code_symbol = "";
    private String code_type = "";

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getCode_symbol() {
        return code_symbol;
    }

    public void setCode_symbol(String code_symbol) {
        this.code_symbol = code_symbol;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }
}
