package com.brasanix.test;

import android.app.Application;

import com.brasanix.forum.android.db.SharedPreferencesDB;

import forumstub.ForumStore;
import forumstub.ForumStubServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A test against an emptied stub store with a few users. */
public abstract class ForumTestBase {

    protected ForumStore store;
    protected Application app;
    protected ForumStore.User anna;
    protected ForumStore.User ben;
    protected ForumStore.Board board;

    @Before
    public void setUpStore() {
        // The server and its store are shared by every test in the JVM, so the store is emptied
        // before each one.
        store = ForumStubServer.start().store;
        store.clear();
        app = RuntimeEnvironment.getApplication();
        anna = store.addUser("anna", "a", "Anna");
        ben = store.addUser("ben", "b", "Ben");
        board = store.addBoard("General");
    }

    /** Logs a user in as the login screen does: the session stored in the preferences. */
    protected void login(ForumStore.User user) {
        // The same token goes on the stub's user and into the preferences, so the app's requests
        // match that user.
        user.token = "token" + user.id;
        SharedPreferencesDB.getInstance(app).setUserInfo(user.id, user.token, "secret");
    }
}
