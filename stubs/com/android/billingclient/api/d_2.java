// Stand-in for the billing client's result (BillingResult): b() the response code, a() the message.
package com.android.billingclient.api;

public final class d_2 {
    private final int code;
    private final String message;

    public d_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
