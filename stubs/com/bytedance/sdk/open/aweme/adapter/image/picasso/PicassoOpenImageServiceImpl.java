// Stand-in for the Douyin open SDK's Picasso image adapter (not served); nothing is loaded through it.
package com.bytedance.sdk.open.aweme.adapter.image.picasso;

public class PicassoOpenImageServiceImpl {
}
