/*
 * Hands the system the binder of a new account authenticator bound to this service, whenever a
 * client binds.
 */
package com.dradatro.android.login.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.DradatroAccountAuthenticator;

public class DradatroAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new DradatroAccountAuthenticator(this).getIBinder();
    }

}
