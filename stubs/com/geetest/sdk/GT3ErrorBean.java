// Stand-in for the captcha SDK's error description.
package com.geetest.sdk;

public class GT3ErrorBean {
    public String a;
    public String b;

    public GT3ErrorBean(String code, String desc) {
        this.a = code;
        this.b = desc;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
