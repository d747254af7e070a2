/*
 * Read-only errcode and errmsg pair. Until set reflectively, errcode reads 0 and errmsg reads
 * null.
 */
package com.welleria.endlessspawns.Bean;

public class WXErrorInfo {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
