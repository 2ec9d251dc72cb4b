/*
 * Completes sign-up by sending the user's registration details, device identifiers and the entered
 * one-time code to the verification endpoint. onCreate first runs initialize, which builds the
 * progress dialog and copies the name, email, mobile, password and referrer from the launching
 * intent. It then fills the device fields, and a tap on submit stores the code and calls
 * sendVerification. These fields are shared state that getParams reads when Volley builds the POST
 * body; getParams also looks up the advertising ID and app version at that moment. A response code
 * of "1" opens LoginActivity and finishes this activity, and every other outcome leaves the user
 * on this screen.
 */
package com.solverix.Other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solverix.R;
import com.solverix.config.AppConstants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends AppCompatActivity {

    Intent intent;
    /**
     * Plain fields shared by onCreate, the click handler and getParams. enteredOtp is written on
     * each tap on submit and is read only when the request body is built.
     */
    String userName, userEmail, userMobile, userPassword, referredBy, macAddress, imei1, imei2, deviceModel, manufacturer, androidId, appVersion, enteredOtp;
    ProgressDialog progressDialog;
    ImageView submitImage;
    EditText otpField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        initialize();

        // From API 18 the MAC is read from the wlan0 network interface; on older versions it comes
        // from the current Wi-Fi connection info.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            macAddress = getWlanMacAddress();
        }else{
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }

        // If no telephony service is returned, imei1 and imei2 stay null and go into the request
        // that way.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From Marshmallow, IDs are read for slot indexes 0 and 1. An empty second value becomes
            // "", so only imei1 can be sent as null here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei1 = telephonyManager.getDeviceId(0);
                imei2 = telephonyManager.getDeviceId(1);
                if (TextUtils.isEmpty(imei2))
                    imei2 = "";
            } else {
                imei1 = telephonyManager.getDeviceId();
                imei2 = "";
            }
        }

        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        // ANDROID_ID is sent as device_id, next to the model and manufacturer, which are sent as
        // device_name and hardware.
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        otpField = (EditText) findViewById(R.id.edtOtp);
        submitImage = (ImageView) findViewById(R.id.imgsubmit);
        submitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredOtp = otpField.getText().toString();

                // Only an empty field is rejected. Any non-empty text, of any length or
                // characters, is sent as the code.
                if (enteredOtp.length() < 1) {
                    otpField.requestFocus();
                    otpField.setError("Enter Code");
                } else {
                    sendVerification();
                }
            }
        });
    }

    /**
     * Must run before the submit handler can fire, because sendVerification shows progressDialog
     * and getParams reads the user fields set here. Extras missing from the intent leave those
     * fields null.
     */
    void initialize() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        otpField = (EditText) findViewById(R.id.edtOtp);
        submitImage = (ImageView) findViewById(R.id.imgsubmit);
        intent = getIntent();
        userName = intent.getStringExtra("name");
        userEmail = intent.getStringExtra("email");
        userMobile = intent.getStringExtra("mobile");
        userPassword = intent.getStringExtra("password");
        referredBy = intent.getStringExtra("refered_by");
    }

    /**
     * Returns the colon-separated hex hardware address of the first interface named wlan0, in any
     * letter case. It returns "" when there is no such interface, when its address is null, or
     * when enumeration throws.
     */
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, and no
                // zero padding is added. So bytes 0x02, 0xAB, 0x0C give "2:ab:c:", which becomes
                // "2:ab:c" once the trailing colon is dropped.
                for (byte aMac : mac) buf.append(Integer.toHexString(aMac & 0xFF) + ":");
                // Skipped for an empty address array, which therefore returns "".
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        return "";
    }

    void sendVerification() {

        // The dialog was made non-cancelable, so it stays up until one of the response or error
        // branches below cancels it.
        progressDialog.show();
        StringRequest verificationRequest = new StringRequest(Request.Method.POST, AppConstants.VERIFY_OTP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or that lacks "code" or "Message", throws
                            // JSONException and ends in the catch, which shows the exception text.
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("Message");

                            // Codes "2", "101" and any other code show the server message and keep
                            // the user here to try again. Code "1" moves on to login.
                            if(code.equals("2")){
                                progressDialog.cancel();
                                Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                            }else if(code.equals("1")){
                                Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                                // The login screen is started before finishAffinity. It stays open
                                // while this activity and those below it in the task with the same
                                // affinity are finished.
                                startActivity(new Intent(VerificationCodeActivity.this, LoginActivity.class));
                                progressDialog.cancel();
                                finishAffinity();
                            }else if(code.equals("101")){
                                progressDialog.cancel();
                                Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                            }else{
                                progressDialog.cancel();
                                Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VerificationCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                Toast.makeText(VerificationCodeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries AppConstants.TOKEN in a Token header.
                headers.put("Token", AppConstants.TOKEN);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams while building the body. If any of the three caught
                // exceptions occurs, adInfo stays null and g_id is sent as "".
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                try {
                    // On NameNotFoundException, appVersion keeps its previous value, which is null
                    // before the first successful lookup.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("name", userName);
                params.put("email", userEmail);
                params.put("mobile", userMobile);
                params.put("password", userPassword);
                params.put("refered_by", referredBy);
                params.put("mac_address", macAddress);
                params.put("imei1", imei1);
                params.put("imei2", imei2);
                params.put("g_id", adInfo != null ? adInfo.getId() : "");
                // The OTP id is read from the launching intent at send time; initialize does not
                // store it.
                params.put("OtpId", getIntent().getStringExtra("otpid"));
                params.put("Otp", enteredOtp );
                params.put("device_id", androidId);
                params.put("device_name", deviceModel);
                params.put("hardware", manufacturer);
                params.put("app_ver", appVersion);
                return params;
            }
        };

        // Each call builds a new request queue, so every tap on submit starts its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Sets a 50000 ms initial timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        verificationRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(verificationRequest);
    }


}
