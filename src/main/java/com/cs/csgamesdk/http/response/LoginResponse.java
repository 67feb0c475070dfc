/*
 * Holds the login answer in the common code and msg envelope plus a Data block of user fields. One
 * shared instance, returned by getInstance, lets every page read the same answer. Its Data is null
 * until it is set.
 */
package com.cs.csgamesdk.http.response;

public class LoginResponse extends Response {
    /**
     * Created eagerly, so getInstance never returns null, though its data may be null.
     */
    private static final LoginResponse INSTANCE = new LoginResponse();

    /**
     * The answer of the last successful request of this kind.
     */
    public static LoginResponse getInstance() {
        return INSTANCE;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The user's details, mostly raw strings, including the yes/no flags for real name and phone
     * binding.
     */
    public static class Data {
        private String username;
        private String user_id;
        private String access_token;
        private String referer;
        private String reg_time;
        private String is_real_name;
        private String id_card;
        /**
         * The only numeric field; it reads 0 until set, not -1.
         */
        private int age;
        private String is_bind_mobile;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getIs_real_name() {
            return is_real_name;
        }

        public void setIs_real_name(String is_real_name) {
            this.is_real_name = is_real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(String is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }
    }
}
