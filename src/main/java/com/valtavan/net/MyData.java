/*
 * One named string field of a POST request body.
 */
package com.valtavan.net;

public class MyData {
    public String key;

    public String value;

    public MyData(String k, String v) {
        key = k;
        value = v;
    }
}
