/*
 * Holds a user ID string; two instances are equal when their strings match, and toString returns
 * the string unchanged.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

public class UserIDImpl implements UserID {

    private String userId;

    public UserIDImpl(String uid) {
        userId = uid;
    }

    public String getID() {
        return userId;
    }

    /**
     * This overloads rather than overrides Object.equals, so a call made through an Object
     * reference uses identity.
     */
    public boolean equals(UserID uid) {
        if (uid instanceof UserIDImpl) {
            return userId.equals(((UserIDImpl)uid).userId);
        }
        return false;
    }

    public String toString() {
        return userId;
    }
}
