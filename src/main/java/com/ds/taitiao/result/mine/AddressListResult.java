/*
 * Wraps a reply's list of addresses in the field address, which is null until set.
 */
package com.ds.taitiao.result.mine;

import com.ds.taitiao.bean.mine.AddressBean;

import java.util.List;

public class AddressListResult {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }
}
