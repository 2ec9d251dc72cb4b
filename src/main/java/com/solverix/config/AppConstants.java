package com.solverix.config;

/**
 * Server addresses and the API token. Both are settings (system properties); the server's base
 * address points at the stand-in server on this machine unless "solverix.server" says otherwise.
 */
public class AppConstants {

    public static final String BASE_URL = System.getProperty("solverix.server", "http://localhost:8093/");
    public static final String VERIFY_OTP_URL = BASE_URL + "verify_otp";
    public static final String IMAGE_URL = BASE_URL + "images/";
    public static final String TOKEN = System.getProperty("solverix.token", "solverix-local-token");
}
