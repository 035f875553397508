package com.ds.taitiao.bean.message;

public class MessageChatResult {
}
