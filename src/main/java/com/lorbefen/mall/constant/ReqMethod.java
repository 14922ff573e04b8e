/*
 * Lists the two request methods, GET and POST, as typed values.
 */
package com.lorbefen.mall.constant;

/**
 * 请求的方式
 */
public enum ReqMethod {

    GET, POST,

}
