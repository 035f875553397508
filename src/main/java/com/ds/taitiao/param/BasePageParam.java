package com.ds.taitiao.param;

import com.ds.taitiao.common.BaseParam;

/**
 * A page of a list; id is the thing whose list it is (goods for comments, goods for collages).
 */
public class BasePageParam extends BaseParam {
    private Integer page;
    private Integer id;
    private String user_id;

    public BasePageParam() {
    }

    public BasePageParam(int page, int id) {
        this.page = page;
        this.id = id;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
