// Stand-in for the Douyin open SDK's OkHttp network adapter (not served); nothing is sent through it.
package com.bytedance.sdk.open.aweme.adapter.okhttp;

public class OpenNetworkOkHttpServiceImpl {
}
