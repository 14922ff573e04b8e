package com.brilelia.lib.business.user;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of a registration or a log in; its data is the session token the library keeps.
 */
public class MKUserResponse extends MKBaseResponse {

    private Session data;

    @Override
    public Session getData() {
        return data;
    }

    public static class Session {

        /**
         * The field name is the JSON key Gson reads, so renaming it loses the session token.
         */
        private String session_token;

        public String getSession_token() {
            return session_token;
        }
    }
}
