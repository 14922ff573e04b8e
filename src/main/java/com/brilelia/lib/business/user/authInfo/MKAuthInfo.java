package com.brilelia.lib.business.user.authInfo;

/**
 * The user's verified identity (cross-border buyers must have one).
 */
public class MKAuthInfo {
}
