// Stand-in for the maker's remote-control SDK chat message (com.zoho.assist.model.ChatModel).
package com.zoho.assist.model;

public class ChatModel {
    public enum ChatMode {
        SENT,
        RECEIVED
    }

    private final String msg;
    private final String senderId;
    private final String timeStamp;
    private final ChatMode type;

    public ChatModel(String msg, String senderId, String timeStamp, ChatMode type) {
        this.msg = msg;
        this.senderId = senderId;
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ChatMode getType() {
        return type;
    }
}
