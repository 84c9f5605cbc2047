package com.dh.platform.entities;

/**
 * An order the server accepted: its order id and the remark kept with it.
 */
public class DHPlatformOrderResult {
    private String dhorderid;
    private String remark;

    public DHPlatformOrderResult(String dhorderid, String remark) {
        this.dhorderid = dhorderid;
        this.remark = remark;
    }

    public String getDhorderid() {
        return dhorderid;
    }

    public String getRemark() {
        return remark;
    }
}
