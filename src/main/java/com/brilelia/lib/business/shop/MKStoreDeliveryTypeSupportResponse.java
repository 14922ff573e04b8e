package com.brilelia.lib.business.shop;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of the seller's delivery-type support; callers read only its code.
 */
public class MKStoreDeliveryTypeSupportResponse extends MKBaseResponse {
}
