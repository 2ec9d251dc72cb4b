package com.solverix.Other;

import android.support.v7.app.AppCompatActivity;

/**
 * The login screen that a verified sign-up moves on to. Only its start belongs to this part of
 * the app.
 */
public class LoginActivity extends AppCompatActivity {
}
