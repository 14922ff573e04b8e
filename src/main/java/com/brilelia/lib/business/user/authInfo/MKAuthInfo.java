package com.brilelia.lib.business.user.authInfo;

/**
 * The user's verified identity (cross-border buyers must have one): name, ID number and the
 * pictures of both sides of the ID card.
 */
public class MKAuthInfo {

    /**
     * Field names are the wire keys Gson maps; any key the reply leaves out stays null here.
     */
    private String real_name;
    private String id_card;
    private String front_image;
    private String back_image;

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getFront_image() {
        return front_image;
    }

    public String getBack_image() {
        return back_image;
    }
}
