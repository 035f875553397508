/*
 * Stores a long id, two int state fields is_like and is_collect, and three int counters for likes,
 * comments and collects, all with plain accessors. Serializable lets the whole object go into an
 * Intent or Bundle extra, and as every field is a primitive it needs no more work to serialize.
 * Nothing here keeps a counter in step with its state field; callers change both.
 */
package com.ds.taitiao.bean.mytiao;

import java.io.Serializable;

/**
 * The like, collect and comment state of one post or find, handed to the comment screen and back.
 */
public class LikeCommentCollectionBean implements Serializable {
    private long id;
    private int is_like;
    private int is_collect;
    private int like_num;
    private int comment_num;
    private int collect_num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }
}
