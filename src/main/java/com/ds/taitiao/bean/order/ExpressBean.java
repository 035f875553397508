/*
 * Carries four delivery pricing values, two money amounts as doubles and two counts as ints, each
 * zero until set and reached through plain accessors with no rule tying them together.
 */
package com.ds.taitiao.bean.order;

public class ExpressBean{
    private double tolerant_money;//吨以内起价
    private int tolerant_count;//最大吨
    private double extra_money;//吨以上起价
    /**
     * No method here combines this with extra_money or the tolerant fields to work out a price.
     */
    private int extra_count;

    public double getTolerant_money() {
        return tolerant_money;
    }

    public void setTolerant_money(double tolerant_money) {
        this.tolerant_money = tolerant_money;
    }

    public int getTolerant_count() {
        return tolerant_count;
    }

    public void setTolerant_count(int tolerant_count) {
        this.tolerant_count = tolerant_count;
    }

    public double getExtra_money() {
        return extra_money;
    }

    public void setExtra_money(double extra_money) {
        this.extra_money = extra_money;
    }

    public int getExtra_count() {
        return extra_count;
    }

    public void setExtra_count(int extra_count) {
        this.extra_count = extra_count;
    }
}
