package com.dh.platform.entities;

import java.util.List;

/**
 * The server's list of pay methods for an order, and the user's balance in points.
 */
public class DHOverseaPayInfo {
    public List<PayItem> payList;
    public int dhPoint;

    /**
     * One pay method: typeId 0 is a union named by payName, otherwise a web page at linkUrl.
     */
    public static class PayItem {
        public String payName;
        public int typeId;
        public String linkUrl;
        public int sort;
        public String icon;
        public String remark;
    }
}
