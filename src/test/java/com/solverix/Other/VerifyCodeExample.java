package com.solverix.Other;

import android.content.Intent;

import com.solverix.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, outside the default test run: the sign-up screen opens the verification
 * screen with its extras (-Dname, -Demail, -Dmobile, -Dpassword, -Drefered_by, -Dotpid), the
 * user types the code of -Dotp and taps submit, against the stand-in server. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeExample {

    @Test
    public void signUp() throws Exception {
        StubServer server = new StubServer(URI.create(AppConstants.BASE_URL).getPort(), AppConstants.TOKEN);
        try {
            Intent intent = new Intent();
            for (String extra : new String[] {"name", "email", "mobile", "password", "refered_by", "otpid"}) {
                intent.putExtra(extra, System.getProperty(extra, ""));
            }
            VerificationCodeActivity activity = VerificationCodeActivityTest.open(intent);
            System.out.println("Toast: " + VerificationCodeActivityTest.submit(activity, System.getProperty("otp", "")));
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("Screen: " + (next != null ? next.getComponent().getClassName() : activity.getClass().getName()));
        } finally {
            server.stop();
        }
    }
}
