package com.cs.csgamesdk.util;

/**
 * The login pages, for the page a flow started on and the one a switch came from.
 */
public enum PageType {
    LOGIN, SCAN_LOGIN, MOBILE_LOGIN, REGISTER, MOBILE_ONE_KEY_LOGIN
}
