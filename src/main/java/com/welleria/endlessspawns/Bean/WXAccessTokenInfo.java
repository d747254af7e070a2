/*
 * Read-only holder for an access token, a refresh token and an openid. With no setters and no
 * constructor, the fields stay null unless something fills them reflectively, as a JSON mapper
 * does.
 */
package com.welleria.endlessspawns.Bean;

public class WXAccessTokenInfo {

    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
