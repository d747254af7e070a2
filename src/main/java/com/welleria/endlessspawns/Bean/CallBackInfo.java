/*
 * Carries a callback type tag and a JSON payload string; WXPayEntryActivity fills both and
 * serializes it with Gson for Unity.
 */
package com.welleria.endlessspawns.Bean;

public class CallBackInfo {

    private String CallBackType;
    private String Json;

    public String getCallBackType() {
        return CallBackType;
    }

    public void setCallBackType(String callBackType) {
        CallBackType = callBackType;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        Json = json;
    }
}
