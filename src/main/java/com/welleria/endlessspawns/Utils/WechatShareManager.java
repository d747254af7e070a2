/*
 * Builds WeChat share requests for text, a picture or a web page. A caller takes the single
 * instance and makes a ShareContent with one of the getShareContent methods. It then hands that
 * content to shareByWebchat, which picks the share method that matches the content's type. Each
 * share method fills a WXMediaMessage, and send wraps it in a SendMessageToWX request for the
 * given scene. The instance owns its own WeChat API object, created and registered once in the
 * constructor.
 */
package com.welleria.endlessspawns.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welleria.endlessspawns.wxapi.AppConst;

/**
 * 微信分享：文字、图片、网页
 */
public class WechatShareManager {

    /**
     * Private type codes, set only by the factory methods below, so shareByWebchat always finds a
     * matching case.
     */
    private static final int SHARE_TYPE_TEXT = 1;
    private static final int SHARE_TYPE_PIC = 2;
    private static final int SHARE_TYPE_WEBPAGE = 3;

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static WechatShareManager mInstance;
    private final Context mContext;
    private final IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        mContext = context;
        // This is a separate API object from WXEntryActivity.api, registered under the same app
        // id.
        mWXApi = WXAPIFactory.createWXAPI(context, AppConst.WEIXIN_APP_ID, true);
        mWXApi.registerApp(AppConst.WEIXIN_APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        // Only the first call's context is kept; contexts passed on later calls are ignored.
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    /**
     * 分享的内容：类型决定发送方式
     */
    public static class ShareContent {
        /**
         * Fixed by the factory method that created the content; shareByWebchat switches on it.
         */
        private final int type;
        private String content;
        private String title;
        private String url;
        private String path;
        /**
         * -1 means no drawable, so sharePicture sends the file at path instead.
         */
        private int pictureResource = -1;

        private ShareContent(int type) {
            this.type = type;
        }
    }

    public ShareContent getShareContentText(String content) {
        ShareContent text = new ShareContent(SHARE_TYPE_TEXT);
        text.content = content;
        return text;
    }

    /**
     * @param pictureResource drawable 资源 id，-1 时使用 path 处的图片文件
     */
    public ShareContent getShareContentPicture(int pictureResource, String path) {
        ShareContent picture = new ShareContent(SHARE_TYPE_PIC);
        picture.pictureResource = pictureResource;
        picture.path = path;
        return picture;
    }

    /**
     * thumbPath is decoded as the thumbnail; a missing or undecodable file just leaves the
     * thumbnail out.
     */
    public ShareContent getShareContentWebpag(String title, String content, String url, String thumbPath) {
        ShareContent webpage = new ShareContent(SHARE_TYPE_WEBPAGE);
        webpage.title = title;
        webpage.content = content;
        webpage.url = url;
        webpage.path = thumbPath;
        return webpage;
    }

    /**
     * shareType is passed through as the request's scene. The content's type, not the method the
     * caller picked, decides how the content is sent.
     */
    public void shareByWebchat(ShareContent shareContent, int shareType) {
        switch (shareContent.type) {
            case SHARE_TYPE_TEXT:
                shareText(shareContent, shareType);
                break;
            case SHARE_TYPE_PIC:
                sharePicture(shareContent, shareType);
                break;
            case SHARE_TYPE_WEBPAGE:
                shareWebPage(shareContent, shareType);
                break;
        }
    }

    public void shareText(ShareContent shareContent, int shareType) {
        // The same text serves as both the text object and the message description.
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(shareContent.content));
        msg.description = shareContent.content;
        send("text", msg, shareType);
    }

    public void sharePicture(ShareContent shareContent, int shareType) {
        WXImageObject imgObj;
        // A drawable id wins over path: it is decoded and sent as bytes. Otherwise only the file
        // path is sent, and the file is not read here.
        if (shareContent.pictureResource != -1) {
            imgObj = new WXImageObject(BitmapFactory.decodeResource(mContext.getResources(), shareContent.pictureResource));
        } else {
            imgObj = new WXImageObject();
            imgObj.imagePath = shareContent.path;
        }
        send("img", new WXMediaMessage(imgObj), shareType);
    }

    public void shareWebPage(ShareContent shareContent, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(shareContent.url));
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        // decodeFile returns null for a missing or undecodable file, and the page is then sent
        // without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeFile(shareContent.path);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        send("webpage", msg, shareType);
    }

    private void send(String type, WXMediaMessage msg, int shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind prefix plus the current milliseconds tags the request, for example
        // "img1700000000000". Two sends of the same kind within one millisecond get the same tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // WeChat's scene number; it is not checked here.
        req.scene = shareType;
        mWXApi.sendReq(req);
    }
}
