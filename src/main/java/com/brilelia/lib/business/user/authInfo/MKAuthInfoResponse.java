/*
 * Carries the identity-verification reply; getData narrows the base return type to a wrapper whose
 * one auth_info field holds the MKAuthInfo, so callers read getData().getAuth_info().
 */
package com.brilelia.lib.business.user.authInfo;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * The user's identity verification; no auth_info means not verified.
 */
public class MKAuthInfoResponse extends MKBaseResponse {

    private AuthInfoClass data;

    @Override
    public AuthInfoClass getData() {
        return data;
    }

    public static class AuthInfoClass {

        private MKAuthInfo auth_info;

        public MKAuthInfo getAuth_info() {
            return auth_info;
        }
    }
}
