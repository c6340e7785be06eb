/*
 * Read-only holder for the login reply. It has no setters or constructors, so the private fields
 * are filled by reflection-based JSON parsing, such as RetrofitManager's Gson converter. Nested
 * Userinfo carries the session token and the profile fields.
 */
package com.meldemex.qpgdj.newactivity.bean;

/**
 * Login and user payload: userinfo is null when the session is gone.
 */
public class NewDouKuaiLoginBean {
    private Userinfo userinfo;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * The signed-in user. vi is the key material of the encrypted eCPM report.
     */
    public static class Userinfo {
        private String token;
        /**
         * user_id and id are boxed, so a key absent from the JSON stays null rather than 0, and
         * unboxing it throws.
         */
        private Integer user_id;
        private Integer id;
        /**
         * Public, and also returned by is_vip(), a method named like the field; as an int it reads
         * 0 when the key is absent.
         */
        public int is_vip;
        /**
         * A String, not a flag, so callers compare its text.
         */
        private String is_new;
        private String avatar;
        private String mobile;
        private String money;
        private String nickname;
        private String username;
        private String bind_ali_account;
        private String bind_ali_name;
        private String vi;
        /**
         * The primitive ints default to 0 when the key is absent.
         */
        private int agent_switch;
        private int playcount;

        public String getToken() {
            return token;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public Integer getId() {
            return id;
        }

        public int is_vip() {
            return is_vip;
        }

        public String is_new() {
            return is_new;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getBind_ali_account() {
            return bind_ali_account;
        }

        public String getBind_ali_name() {
            return bind_ali_name;
        }

        public String getVi() {
            return vi;
        }

        public int getAgent_switch() {
            return agent_switch;
        }

        public int getPlaycount() {
            return playcount;
        }
    }
}
