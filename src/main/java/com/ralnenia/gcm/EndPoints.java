/*
 * Holds the API base address and the registration endpoint, which expects an XML query value
 * appended.
 */
package com.ralnenia.gcm;

/**
 * Api url endpoints
 */
public class EndPoints {
    public static final String BASE_URL = "http://203.0.113.10/news/API/NEWS/";

    public static final String GCMRegistration = BASE_URL + "GCMRegistration?XML=";
}
