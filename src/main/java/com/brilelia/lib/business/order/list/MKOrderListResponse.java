/*
 * Holds a parsed order-list reply: the base response carries the status, and data holds one page
 * of orders together with the total count, so callers can tell how many orders lie beyond
 * order_list.
 */
package com.brilelia.lib.business.order.list;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.order.get.MKOrder;

import java.io.Serializable;

public class MKOrderListResponse extends MKBaseResponse {
    private MKOrderList data;

    @Override
    public MKOrderList getData() {
        return data;
    }

    public void setData(MKOrderList data) {
        this.data = data;
    }



    /**
     * This is a non-static inner class, so each instance belongs to an enclosing response
     * instance.
     */
    public class MKOrderList implements Serializable {
        private MKOrder[] order_list;
        private int total_count;


        public MKOrder[] getOrder_list() {
            return order_list;
        }

        public void setOrder_list(MKOrder[] order_list) {
            this.order_list = order_list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }
    }


}
