/*
 * A class with no fields, methods or constructors of its own.
 */
package com.lorbefen.mall.utils;

public class BaseUrl {
}
