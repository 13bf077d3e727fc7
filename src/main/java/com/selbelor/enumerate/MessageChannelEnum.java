/*
 * Gives each message channel a fixed string name, read with getValue, and a Chinese description.
 * The names are lower case with underscores, such as "order_message".
 */
package com.selbelor.enumerate;

/**
 * 消息通道名称表
 */
public enum MessageChannelEnum {


    MESSAGE_CHANNEL("message", "普通消息通道"),
    FRIENDS_REQ_MESSAGE_CHANNEL("friends_req_message", "加好友消息通道"),
    ORDER_MESSAGE_CHANNEL("order_message", "订单消息通道");

    private final String value;
    private final String desc;

    MessageChannelEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
