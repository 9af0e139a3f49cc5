package com.lanralor.im.mine.bean;

/**
 * One row of the sign-in rule table: continuous days and the points they earn.
 */
public class SignInRuleBean {
    private String key;
    private String value;

    public SignInRuleBean() {
    }

    public SignInRuleBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
