// Stand-in for the Braze (Appboy) SDK's AppboyUser: the current user; its attributes would go to the Braze servers, which are not there.
package com.appboy;

public class AppboyUser {
    private final String userId;

    AppboyUser(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    public boolean setCustomUserAttribute(String key, boolean value) { return true; }

    public boolean setCustomUserAttribute(String key, double value) { return true; }

    public boolean setCustomUserAttribute(String key, String value) { return true; }

    public boolean setFirstName(String firstName) { return true; }

    public boolean setLastName(String lastName) { return true; }

    public boolean setEmail(String email) { return true; }
}
