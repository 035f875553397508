/*
 * Friend record with nullable fields, where is_look is nullable yet starts at 0 rather than null.
 */
package com.ds.taitiao.bean.mytiao

// 和我是好友
class FriendBean {
    var id:Long?=null
    var nick_name:String?=null
    var protrait:String?=null
    var is_look:Int? = 0	//0:不在仅好友中	1:仅好友可见
}
