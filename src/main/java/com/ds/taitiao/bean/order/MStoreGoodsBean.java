/*
 * Models one store's part of a checkout: its goods, shipping fee, note and chosen coupons, turned
 * into discount totals and an order request. setCoupon and addCoupons read goodsBaseBeanList and
 * shipFee at the moment they run and store results in discount, discountTax and discountShipFee,
 * which are not recomputed later, so goods and fee must be set first. getMaxTax also records the
 * item with the highest tax in maxTaxId, which getJsonBean later sends for a type 4 coupon.
 */
package com.ds.taitiao.bean.order;

import com.ds.taitiao.bean.home.CouponBean;
import com.ds.taitiao.bean.home.GoodsBaseBean;
import com.ds.taitiao.common.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MStoreGoodsBean implements Serializable{
    /**
     * discount, discountTax and discountShipFee are derived: reset to 0 and rebuilt by setCoupon
     * and addCoupons, while their setters overwrite them directly.
     */
    private double discount = 0;
    private double discountTax = 0;
    private double discountShipFee = 0;//运费的折扣
    /**
     * Written only as a side effect of getMaxTax and reset to 0 by setCoupon and addCoupons; stays
     * 0 when no item has tax above zero.
     */
    private int maxTaxId = 0;//税费最高的一件商品的id
    private String storeName;
    private String storeLogoUrl;
    private String shopId;
    private double shipFee = 0;//运费大小
    /**
     * Single coupon from setCoupon; getJsonBean ignores it and reads only coupons.
     */
    private CouponBean coupon;
    /**
     * Owned list: addCoupons clears it and copies the given coupons in, and getCoupons hands out
     * this same list.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    private String note;
    private List<GoodsBaseBean> goodsBaseBeanList = new ArrayList<>();

    public double getDiscountTax() {
        return discountTax;
    }

    public void setDiscountTax(double discountTax) {
        this.discountTax = discountTax;
    }

    public double getDiscountShipFee() {
        return discountShipFee;
    }

    public void setDiscountShipFee(double discountShipFee) {
        this.discountShipFee = discountShipFee;
    }

    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogoUrl() {
        return storeLogoUrl;
    }

    public void setStoreLogoUrl(String storeLogoUrl) {
        this.storeLogoUrl = storeLogoUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    /**
     * Replaces every discount with the one this coupon gives, chosen by its type; coupon must not
     * be null because its type is read at once.
     */
    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
        discount = 0;
        discountTax = 0;
        discountShipFee = 0;
        maxTaxId = 0;
        if(coupon.getType()==8){
            // Type 8 takes the whole current shipFee as the shipping discount.
            discountShipFee = shipFee;
        }else if (coupon.getType()==2) {
            double classifyTotal = 0;
            for(GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
                // Type 2 sums count times money over items whose first classify equals any
                // comma-separated id in value_id, then caps at cut: an item with count 2 and money
                // "10" in a listed classify gives 20, so cut "15" yields 15 and cut "30" yields
                // 20.
                String[] ids =  coupon.getValue_id().split(",");
                if(ids == null || ids.length <=0){
                    continue;
                }
                for(String id : ids){
                    if(goodsBaseBean.getFirst_classify().equals(id)){
                        classifyTotal += goodsBaseBean.getCount() * CommonUtils.parseDouble(goodsBaseBean.getMoney());
                    }
                }
            }
            if(classifyTotal >= CommonUtils.parseDouble(coupon.getCut())){
                discount = CommonUtils.parseDouble(coupon.getCut());
            }else{
                discount = classifyTotal;
            }
        } else if (coupon.getType() == 4) {
            // Type 4 discounts the largest per-item tax and, through getMaxTax, sets maxTaxId.
            discountTax = getMaxTax();
        }else if(coupon.getType() == 5){
            //该类型不计入折扣
        }else {
            // Any other type, including 3, takes cut capped at the goods total: total 50 with cut
            // "60" gives 50.
            if(CommonUtils.parseDouble(coupon.getCut())>=getTotalPrice()){
                discount = getTotalPrice();
            }else{
                discount = CommonUtils.parseDouble(coupon.getCut());
            }
        }
    }

    /**
     * Same type rules as setCoupon but summed over all coupons, so two type 8 coupons give twice
     * shipFee. Each coupon is capped against the full total on its own, not against what earlier
     * ones took: two other-type coupons with cut "30" on a total of 50 add up to 60.
     */
    public void addCoupons(List<CouponBean> coupons) {
        this.coupons.clear();
        discount = 0;
        discountTax = 0;
        discountShipFee = 0;
        maxTaxId = 0;
        // When CommonUtils.isNull(coupons) is true the store is left with no coupons and every
        // discount at 0.
        if(CommonUtils.isNull(coupons)){
            return;
        }
        this.coupons.addAll(coupons);
        for(CouponBean coupon : coupons) {
            if(coupon.getType()==8){
                discountShipFee += shipFee;
            }else if (coupon.getType()==2) {
                double classifyTotal = 0;
                for(GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
                    String[] ids =  coupon.getValue_id().split(",");
                    if(ids == null || ids.length <=0){
                        continue;
                    }
                    for(String id : ids){
                        if(goodsBaseBean.getFirst_classify().equals(id)){
                            classifyTotal += goodsBaseBean.getCount() * CommonUtils.parseDouble(goodsBaseBean.getMoney());
                        }
                    }
                }
                if(classifyTotal >= CommonUtils.parseDouble(coupon.getCut())){
                    discount += CommonUtils.parseDouble(coupon.getCut());
                }else{
                    discount += classifyTotal;
                }
            } else if (coupon.getType() == 4) {
                discountTax += getMaxTax();
            }else if(coupon.getType() == 5){
                //该类型不计入折扣
            }else {
                if(CommonUtils.parseDouble(coupon.getCut())>=getTotalPrice()){
                    discount += getTotalPrice();
                }else{
                    discount += CommonUtils.parseDouble(coupon.getCut());
                }
            }
        }
    }

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public List<GoodsBaseBean> getGoodsBaseBeanList() {
        return goodsBaseBeanList;
    }

    public void setGoodsBaseBeanList(List<GoodsBaseBean> goodsBaseBeanList) {
        this.goodsBaseBeanList = goodsBaseBeanList;
    }

    //获取商品总价
    public double getTotalPrice(){
        // Each money string is parsed by CommonUtils.parseDouble and multiplied by its count:
        // count 2 at "12.5" plus count 1 at "5" gives 30; an empty list gives 0.
        double goodMoneys = 0;
        for (GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
            goodMoneys = goodMoneys + goodsBaseBean.getCount() * CommonUtils.parseDouble(goodsBaseBean.getMoney());
        }
        return goodMoneys;
    }

    //商品是否有税收
    public boolean hasTaxation(){
        for (GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
            if(goodsBaseBean.getTaxation()> 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares taxation times count per item and keeps the first strictly largest: tax 3 on count
     * 2 (6) beats tax 5 on count 1 (5), so 6 is returned and maxTaxId becomes the first item's id.
     * Returns 0 and leaves maxTaxId alone when no item is taxed.
     */
    public double getMaxTax(){
        double taxMax = 0;
        for(GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
            if(goodsBaseBean.getTaxation() > 0){
                double singleTax =goodsBaseBean.getTaxation() * goodsBaseBean.getCount();
                if(singleTax > taxMax){
                    taxMax = singleTax;
                    maxTaxId = goodsBaseBean.getId();
                }
            }
        }
        return taxMax;
    }

    public boolean containClassify(String id){
        for(GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
            if(goodsBaseBean.getFirst_classify().equals(id)){
                return true;
            }
        }
        return false;
    }

    public MakeOrderGoodBean getJsonBean() {
        MakeOrderGoodBean makeOrderGoodBean = new MakeOrderGoodBean();
        makeOrderGoodBean.setShop_id(shopId);
        makeOrderGoodBean.setRemark(note);
        String count = "";
        String ids = "";
        String couponCommon = "";
        CouponSinglesBean couponSinglesBean = new CouponSinglesBean();
        for(GoodsBaseBean childBean :goodsBaseBeanList){
            // Counts and ids are joined in list order, so the nth count belongs to the nth id:
            // items (id 7, count 2) and (id 9, count 1) give "2,1" and "7,9".
            if(count.length() > 0){
                count += ",";
                ids += ",";
            }
            count += childBean.getCount();
            ids += childBean.getId();
        }
        makeOrderGoodBean.setCount(count);
        makeOrderGoodBean.setGoods_ids(ids);
        for(CouponBean couponBean : coupons){
            // Type 2, 3 and 8 coupon ids go into one comma-joined common list; types other than
            // these and 4 and 5 are not sent.
            if(couponBean.getType()== 2 || couponBean.getType()==3 || couponBean.getType()==8){
                if(couponCommon.length() > 0){
                    couponCommon += ",";
                }
                couponCommon += couponBean.getId();
            }else if(couponBean.getType()==4){
                ListBean list = new ListBean();
                // Uses the maxTaxId the last getMaxTax call left, so addCoupons with a type 4
                // coupon must have run before this.
                list.setGoods_id(maxTaxId + "");
                list.setCouponid(couponBean.getId() + "");
                couponSinglesBean.getList().add(list);
            }else if(couponBean.getType()==5){
                ListBean list;
                for(GoodsBaseBean goodsBaseBean : goodsBaseBeanList){
                    // A type 5 coupon is paired with every item of type 3, one entry each.
                    if(goodsBaseBean.getType() == 3){
                        list = new ListBean();
                        list.setGoods_id(goodsBaseBean.getId() + "");
                        list.setCouponid(couponBean.getId() + "");
                        couponSinglesBean.getList().add(list);
                    }
                }
            }
        }
        makeOrderGoodBean.setCoupon_common(couponCommon);
        makeOrderGoodBean.setCoupon_singles(couponSinglesBean);
        return makeOrderGoodBean;
    }
}
