package com.lanralor.common;

/**
 * Marks the request a callback belongs to.
 */
public class RequestTag<T> {
}
