/*
 * One request object serves every order call. Each call fills only the fields it needs and leaves
 * the others null. Every field is a boxed type, so a field that is never set stays null rather
 * than zero.
 */
package com.ds.taitiao.param.order;

import com.ds.taitiao.common.BaseParam;

/**
 * The order requests: list (state, page), detail, cancel, remind, receive, buy again, pay (paytype),
 * comment (content, pic_urls, point), after-sale (type, order_detail_id, content, pic_urls), express.
 */
public class OrderParam extends BaseParam {
    /**
     * A Long here, while most other params in this package carry the user id as a String.
     */
    private Long user_id;
    private Long order_id;
    /**
     * Unlike order_id, this id is a String.
     */
    private String order_detail_id;
    /**
     * The status filter that the list request sends together with page.
     */
    private Integer state;
    private Integer page;
    /**
     * Used by the after-sale request together with order_detail_id, content and pic_urls.
     */
    private Integer type;
    /**
     * An Integer here, while PayOrderParam's paytype is a String.
     */
    private Integer paytype;
    private String content;
    /**
     * All the pictures go into a single String rather than a list.
     */
    private String pic_urls;
    /**
     * The score of a comment request, sent alongside content and pic_urls.
     */
    private Integer point;

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPaytype() {
        return paytype;
    }

    public void setPaytype(Integer paytype) {
        this.paytype = paytype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }
}
