// Stand-in for the Douyin open SDK (a sign-in service, not served).
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface DouYinOpenApi {
    /**
     * True when the request reached the Douyin app.
     */
    boolean authorize(Authorization.Request request);
}
