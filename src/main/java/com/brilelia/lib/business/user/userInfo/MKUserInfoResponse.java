/*
 * Carries the logged-in user's info through two wrappers: getData returns a UserInfo whose user
 * field holds a User with only the user name, read as getData().getUser().getUser_name().
 */
package com.brilelia.lib.business.user.userInfo;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * The logged-in user's info.
 */
public class MKUserInfoResponse extends MKBaseResponse {

    private UserInfo data;

    @Override
    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {

        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User {

        private String user_name;

        public String getUser_name() {
            return user_name;
        }
    }
}
