/*
 * User profile record whose fields only reflection can fill, except access_token, which the setter
 * adds afterwards. Of all the fields, only openid can be read back.
 */
package com.welleria.endlessspawns.Bean;

import java.util.List;

public class WXUserInfo {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
