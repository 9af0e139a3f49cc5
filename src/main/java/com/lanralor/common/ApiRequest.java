package com.lanralor.common;

import androidx.annotation.NonNull;

/**
 * A request object: its path relative to the server's base URL. Its non-null fields are the body.
 */
public interface ApiRequest {
    @NonNull
    String getApi();
}
