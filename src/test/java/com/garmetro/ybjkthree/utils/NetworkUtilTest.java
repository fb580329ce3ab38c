/*
 * Tests that NetworkUtil.GetNetworkType turns the active network of a Robolectric-shadowed
 * ConnectivityManager into a label. The labels are "WIFI", a mobile generation from "2G" to "5G"
 * picked by telephony subtype, or an empty string when offline. A helper installs a fake active
 * network and then calls the method under test. Each assertion replaces the fake left by the one
 * before it.
 */
package com.garmetro.ybjkthree.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private static String typeWith(int type, int subtype, boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fourth argument marks the network available in both cases, so only the connected
        // flag separates online from offline.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return NetworkUtil.GetNetworkType(context);
    }

    @Test
    public void namesWifiMobileGenerationsAndOffline() {
        assertEquals("WIFI", typeWith(ConnectivityManager.TYPE_WIFI, 0, true));
        // Each mobile case uses one sample subtype per generation: EDGE, HSPA, LTE and NR.
        assertEquals("2G", typeWith(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true));
        assertEquals("3G", typeWith(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true));
        assertEquals("4G", typeWith(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        assertEquals("5G", typeWith(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true));
        // The type is still Wi-Fi, so the empty result shows that a disconnected network wins over
        // its type.
        assertEquals("", typeWith(ConnectivityManager.TYPE_WIFI, 0, false));
    }
}
