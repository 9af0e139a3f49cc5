/*
 * Stand-in for com.hjq.http.model.BodyType of the EasyHttp library (not served): how a request's
 * fields are sent.
 */
package com.hjq.http.model;

public enum BodyType {
    /** Fields as a form body. */
    FORM,
    /** Fields as one JSON object body. */
    JSON
}
