/*
 * Shared numeric constant; NewsDatabaseManager compares cursor row counts against its zero value.
 */
package com.ralnenia.db;

public class ConstsCore {

    public static final int ZERO_INT_VALUE = 0;

}
