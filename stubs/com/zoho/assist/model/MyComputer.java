// Stand-in for the maker's remote-control SDK unattended computer (com.zoho.assist.model.MyComputer).
package com.zoho.assist.model;

public class MyComputer {
    private final String key;
    private final String nickName;

    public MyComputer(String key, String nickName) {
        this.key = key;
        this.nickName = nickName;
    }

    public String getKey() {
        return key;
    }

    public String getNickName() {
        return nickName;
    }
}
