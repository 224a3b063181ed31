// Stand-in for the platform library's Base64 (com.google.dmservice): hands on to the JDK's encoder.
package com.google.dmservice;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
