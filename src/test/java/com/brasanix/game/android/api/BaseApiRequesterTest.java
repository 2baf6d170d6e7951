/*
 * Checks the common parameters BaseApiRequester.doPostRequest adds to a POST. Before each test the
 * stub server is started and cleared, phone-state permission is granted, and device and subscriber
 * ids are set on the shadow TelephonyManager. post() sends game_id 7 to an endpoint the stub does
 * not know and returns the parameters the stub recorded. Logged out, no token fields are sent;
 * once a token and secret are stored, both are sent.
 */
package com.brasanix.game.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.test.StubTestRunner;

import forumstub.ForumStore;
import forumstub.ForumStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(StubTestRunner.class)
public class BaseApiRequesterTest {

    private ForumStore store;
    private Application app;

    @Before
    public void setUp() {
        store = ForumStubServer.start().store;
        store.clear();
        app = RuntimeEnvironment.getApplication();
        // The requester must read the ids set below, which come back as imei and imsi.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460000000000002");
    }

    private Map<String, String> post() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_id", "7");
        String answer = BaseApiRequester.doPostRequest(ForumStubServer.BASE_URL + "game/detail", params, app);
        // The stub answers an unknown API with this fixed body but still records the request.
        assertEquals("{\"rs\":0,\"errcode\":\"unknown_api\"}", answer);
        // The store was cleared in setUp, so the first recorded request to this path is this one.
        return store.requestsTo("game/detail").get(0).params;
    }

    @Test
    public void sendsCallerDeviceAndAppParamsWithoutTokenWhenLoggedOut() {
        Map<String, String> sent = post();
        assertEquals("7", sent.get("game_id"));
        assertEquals("860000000000001", sent.get("imei"));
        assertEquals("460000000000002", sent.get("imsi"));
        assertEquals("1", sent.get("platType"));
        assertEquals("pelmevex-app", sent.get("forumKey"));
        assertEquals("com.pelmevex.app", sent.get("packageName"));
        assertEquals("Pelmevex Forum", sent.get("appName"));
        assertEquals("10310", sent.get("sdkVersion"));
        assertFalse(sent.containsKey("accessToken"));
        assertFalse(sent.containsKey("accessSecret"));
    }

    @Test
    public void sendsStoredToken() {
        // Stores user id 3 with a token and secret, which must then travel as accessToken and
        // accessSecret.
        SharedPreferencesDB.getInstance(app).setUserInfo(3, "tok", "sec");
        Map<String, String> sent = post();
        assertEquals("tok", sent.get("accessToken"));
        assertEquals("sec", sent.get("accessSecret"));
    }
}
