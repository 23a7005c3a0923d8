package com.dradatro.android.login.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.SsoAccountAuthenticator;

/**
 * Bound service that hands the system account framework the binder of a new
 * SsoAccountAuthenticator on each bind.
 */
public class DradatroAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = new SsoAccountAuthenticator(this).getIBinder();
        return ret;
    }

}
