package com.lanralor.common;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

/**
 * A request object that names how its fields are sent.
 */
public interface BodyTypeRequest {
    @NonNull
    BodyType getBodyType();
}
