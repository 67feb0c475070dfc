// Stand-in for the Douyin open SDK (a sign-in service, not served): the authorization request and
// its answer.
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {

    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }

    public static class Response {
        public static final int ERROR_CODE_OK = 0;
        public static final int ERROR_CODE_CANCEL = -2;
        public int errorCode;
        public String errorMsg;
        public String authCode;
        public String state;
        public String grantedPermissions;

        public boolean isSuccess() {
            return errorCode == ERROR_CODE_OK;
        }

        public boolean isCancel() {
            return errorCode == ERROR_CODE_CANCEL;
        }
    }
}
