/*
 * Drives the code verification screen under Robolectric, mostly against a StubServer on the port
 * of AppConstants.BASE_URL. Each test builds the activity through open, which fakes the device ids
 * and passes sign-up extras. It then enters a code through submit, which clicks submit, pumps the
 * main looper until the progress dialog closes and returns the toast. The stub's in-memory users
 * list shows exactly which form a registration sent. stopServer shuts the stub after each test, so
 * every test that needs one starts its own on a free port.
 */
package com.solverix.Other;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.solverix.R;
import com.solverix.config.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {

    /**
     * Null in tests that never start the stub, which stopServer checks for; startServer sets it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Plays the device (ANDROID_ID, two SIM slots) and the sign-up screen's intent. */
    static VerificationCodeActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, which the activity reports as androidId and sends as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // One device id per SIM slot, read back as imei1 and imei2.
        telephony.setDeviceId(0, "IMEI-A");
        telephony.setDeviceId(1, "IMEI-B");
        // setClass points the caller's intent at this activity; setup() runs create, start and
        // resume, so extras and device details are read before it returns.
        return Robolectric.buildActivity(VerificationCodeActivity.class, intent.setClass(app, VerificationCodeActivity.class)).setup().get();
    }

    /** Types the code, taps submit and idles the main looper while the request runs; returns the toast. */
    static String submit(VerificationCodeActivity activity, String code) throws InterruptedException {
        // Clears earlier toasts, so a null result means this submit raised none, as the empty-code
        // test expects.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edtOtp)).setText(code);
        activity.findViewById(R.id.imgsubmit).performClick();
        // At most 400 rounds of 25 ms, about 10 seconds. The sleep gives the request's network
        // thread time, and idle() delivers the response on the main looper, which closes the
        // dialog and ends the loop. If the dialog isn't showing, as with an empty code, the loop
        // doesn't run.
        for (int i = 0; i < 400 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when no toast appeared.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent signUp(String mobile, String email, String otpId) {
        // These extra keys are the ones the activity reads; refered_by keeps that spelling, and
        // the server form uses it too.
        return new Intent().putExtra("name", "Asha").putExtra("email", email).putExtra("mobile", mobile)
                .putExtra("password", "secret").putExtra("refered_by", "R42").putExtra("otpid", otpId);
    }

    private void startServer(String token) throws Exception {
        // The port of AppConstants.BASE_URL puts the stub where the activity sends verify_otp; any
        // Token header other than token gets 401.
        server = new StubServer(URI.create(AppConstants.BASE_URL).getPort(), token);
    }

    @Test
    public void opensWithSignUpDetailsAndDeviceDetails() {
        VerificationCodeActivity activity = open(signUp("9876543210", "asha@example.com", "1001"));

        assertEquals("Asha", activity.userName);
        assertEquals("R42", activity.referredBy);
        assertEquals("IMEI-A", activity.imei1);
        assertEquals("IMEI-B", activity.imei2);
        assertEquals("a1b2c3d4", activity.androidId);
        assertEquals(Build.MODEL, activity.deviceModel);
        assertEquals(Build.MANUFACTURER, activity.manufacturer);
        // No MAC address is read, so this stays empty and goes out as an empty mac_address.
        assertEquals("", activity.macAddress);
    }

    @Test
    public void emptyCodeShowsErrorAndSendsNothing() throws Exception {
        VerificationCodeActivity activity = open(signUp("9876543210", "asha@example.com", "1001"));

        // An empty code is rejected on the field itself, with no toast.
        assertNull(submit(activity, ""));
        assertEquals("Enter Code", ((EditText) activity.findViewById(R.id.edtOtp)).getError().toString());
        // No dialog was ever created, so no request started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodCodeRegistersTheUserAndOpensLogin() throws Exception {
        startServer(AppConstants.TOKEN);
        VerificationCodeActivity activity = open(signUp("9876543210", "asha@example.com", "1001"));

        // The stub accepts 4821 for otpid 1001, registers the form and answers code 1 with this
        // message; the activity then opens login and finishes.
        assertEquals("Registration successful", submit(activity, "4821"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Map<String, String> sent = new HashMap<>();
        // Name and value pairs of the exact form the stub must receive: sign-up extras, device
        // details, an empty g_id, the otp id and code, and app_ver.
        String[] fields = {"name", "Asha", "email", "asha@example.com", "mobile", "9876543210", "password", "secret",
                "refered_by", "R42", "mac_address", "", "imei1", "IMEI-A", "imei2", "IMEI-B", "g_id", "",
                "OtpId", "1001", "Otp", "4821", "device_id", "a1b2c3d4", "device_name", Build.MODEL,
                "hardware", Build.MANUFACTURER, "app_ver", "1.0"};
        // Reads the array two at a time, name then value.
        for (int i = 0; i < fields.length; i += 2) sent.put(fields[i], fields[i + 1]);
        assertEquals(1, server.users.size());
        // Comparing the whole map also proves that no extra field was sent.
        assertEquals(sent, server.users.get(0));
    }

    @Test
    public void refusedCodesKeepTheUserHereToTryAgain() throws Exception {
        startServer(AppConstants.TOKEN);
        VerificationCodeActivity first = open(signUp("9876543210", "asha@example.com", "1001"));
        // Registers the mobile number and removes otpid 1001 from the stub's codes.
        submit(first, "4821");
        // Started intents are recorded for the whole app, so taking this one out keeps the null
        // check below about the second screen only.
        shadowOf(first).getNextStartedActivity(); // the first sign-up's login screen
        // Same mobile number, a new email and a new otp id.
        VerificationCodeActivity again = open(signUp("9876543210", "other@example.com", "1002"));

        // A wrong code gets code 2; the screen stays open with its dialog closed.
        assertEquals("Invalid code", submit(again, "0000"));
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The right code for otpid 1002 still fails: the stub finds the mobile number already
        // registered and answers code 101.
        assertEquals("Already registered", submit(again, "7350"));
        assertFalse(again.isFinishing());
        // Neither refusal opened login or added a user.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, server.users.size());
    }

    @Test
    public void networkAndHttpErrorsShowTheError() throws Exception {
        VerificationCodeActivity activity = open(signUp("9876543210", "asha@example.com", "1001"));

        // With no server yet, the connection is refused and the toast shows Volley's error text,
        // which starts with its class name.
        assertTrue(submit(activity, "4821").startsWith("com.android.volley.NoConnectionError"));
        // This stub requires a different token from the one the app sends, so it answers 401,
        // which Volley reports as AuthFailureError.
        startServer("another-token");
        assertEquals("com.android.volley.AuthFailureError", submit(activity, "4821"));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anyOtherCodeShowsTheMessageAndClosesTheDialog() throws Exception {
        // A plain HTTP server on the same port answers every verify_otp with code 0, which the
        // stub never sends, to cover the activity's other-code path.
        HttpServer other = HttpServer.create(new InetSocketAddress(URI.create(AppConstants.BASE_URL).getPort()), 0);
        other.createContext("/verify_otp", exchange -> {
            byte[] body = "{\"code\":\"0\",\"Message\":\"Try again later\"}".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            VerificationCodeActivity activity = open(signUp("9876543210", "asha@example.com", "1001"));

            assertEquals("Try again later", submit(activity, "4821"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(activity.isFinishing());
        } finally {
            // Frees the port; stopServer doesn't know about this server.
            other.stop(0);
        }
    }
}
