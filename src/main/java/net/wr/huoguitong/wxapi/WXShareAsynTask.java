/*
 * Sends a web-page link with a title, description and thumbnail to a WeChat chat, off the main
 * thread. doInBackground loads the thumbnail synchronously through ImageLoader when the caller
 * gave none, builds the message and the request, registers the app id and sends. onPostExecute
 * then runs on the main thread and shows a toast when sending returned false or any step threw.
 */
package net.wr.huoguitong.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.Tools;

/**
 * Shares a web page to a WeChat chat, with the picture at imageUrl as its thumbnail.
 */
public class WXShareAsynTask extends AsyncTask<Void, Void, Boolean> {
	private Bitmap thumb;
	private Activity context;
	private String title;
	private String content;
	private String url;
	private String imageUrl;

	/**
	 * @param thumb the thumbnail; loaded from imageUrl when null
	 */
	public WXShareAsynTask(Bitmap thumb, Activity context, String title, String content, String url, String imageUrl) {
		this.thumb = thumb;
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if (thumb == null) {
				// The 120 by 120 size asks the loader for a small image; a failed load leaves
				// thumb null, and the message is then sent without a thumbnail.
				thumb = ImageLoader.getInstance().loadImageSync(imageUrl, new ImageSize(120, 120));
			}
			WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
			msg.title = title;
			msg.description = content;
			if (thumb != null) {
				msg.setThumbImage(thumb);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The time in milliseconds keeps the transaction tag different from one share to the
			// next.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			IWXAPI api = WXAPIFactory.createWXAPI(context, Const.WX_APP_ID);
			api.registerApp(Const.WX_APP_ID);
			return api.sendReq(req);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// Both a refused send and a caught exception arrive here as false.
		if (!sent) {
			Tools.showInfo(context, "分享失败，请重试");
		}
	}
}
