/*
 * Holds a single text string that is set when the event is built.
 */
package com.lorbefen.mall.event;

/**
 * 登录消息
 */
public class LoginEvent{
    public String loginCotext;

    public LoginEvent(String loginCotext) {
        this.loginCotext = loginCotext;
    }
}
