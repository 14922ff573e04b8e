/*
 * Marker event with no fields; receivers react to its type alone.
 */
package com.lorbefen.mall.event;

public class PayCenterEvent  {


    public PayCenterEvent(){

    }

}
