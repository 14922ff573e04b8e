/*
 * Keeps one process-wide Constant, built from boolean resources, so code without a Context can
 * read two feature flags. init must run before constant() is used, because constant() returns null
 * until then. Constant reads both flags once when it is constructed and exposes them read-only.
 */
package com.lorbefen.mall.application;

import android.content.Context;
import android.content.res.Resources;

import com.lorbefen.mall.R;

public class AppContext {
    private static Constant constant;

    /**
     * Each call builds a new Constant and replaces the shared one, so the last context passed
     * wins.
     */
    public static void init(Context context) {
        constant = new Constant(context);
    }

    public static Constant constant() {
        return constant;
    }

    public static class Constant {
        private boolean verifyPhoto = true;
        private boolean invitationCodeEnable = false;

        /**
         * Private so that only init can create it; the resource values override the field
         * defaults.
         */
        private Constant(Context context) {
            Resources resources = context.getResources();
            setVerifyPhoto(resources.getBoolean(R.bool.verifyPhoto));
            setInvitationCodeEnable(resources.getBoolean(R.bool.invitation_code_enable));
        }

        public boolean isVerifyPhoto() {
            return verifyPhoto;
        }

        public boolean isInvitationCodeEnable() {
            return invitationCodeEnable;
        }

        private void setInvitationCodeEnable(boolean invitationCodeEnable) {
            this.invitationCodeEnable = invitationCodeEnable;
        }
        private void setVerifyPhoto(boolean verifyPhoto) {
            this.verifyPhoto = verifyPhoto;
        }
    }
}
