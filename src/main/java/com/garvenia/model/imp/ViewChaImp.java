/*
 * Shows an interstitial ad overlay built from a hub response. The constructor checks the ad type,
 * adds a transparent full-screen container with a centred panel scaled from a 1280-pixel-wide
 * reference, and, for the H5 render type, loads the HTML template into a WebView. It then fetches
 * the logo images on a worker thread and either schedules an auto-close or adds a close button. A
 * touch release on the panel opens or downloads the landing page, closes the overlay and fires
 * click tracking; view tracking fires once the overlay is set up. Removal goes through the static
 * handler_gone and static top, so only the latest overlay can be removed.
 */
package com.garvenia.model.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvenia.model.req.EnumType;
import com.garvenia.model.resp.AdLogo;
import com.garvenia.model.resp.AdResponse;
import com.garvenia.model.resp.DetectInfo;
import com.garvenia.model.resp.HubResponseModel;
import com.garvenia.model.resp.SpaceInfo;
import com.umeng.log.WindLogUtil;
import com.umeng.ui.R;
import com.umeng.util.Constants;
import com.umeng.util.DownUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class ViewChaImp {
	/**
	 * Written by the image thread in initInfo and read by the handler once it receives message 2
	 * or 1.
	 */
	Bitmap iconBitmap;
	Bitmap bm_txt;

	private static final String DEFAULT_URL = "";
	private Activity act;
	ImageView icon;
	ImageView icon_txt;
	private WebView webView;
	private String landingPageUrl;
	private RelativeLayout rlMain0;
	/**
	 * Stays -1 if the render type is missing or not numeric, which sends the constructor to
	 * removeAd.
	 */
	private int rendtype=-1;// 渲染样式（-1：未知）
	private SpaceInfo  spaceInfo;
	private AdResponse adResponse;
	/**
	 * Raw screen coordinates and view-relative coordinates of the last touch down and up, passed
	 * to every tracking call.
	 */
	Point t_down=new Point();
	Point t_up=new Point();
	Point t_down_s=new Point();
	Point t_up_s=new Point();
	private List<DetectInfo> detlist;//第三方监测url
	/**
	 * Static and replaced by each new overlay, so removeAd clears only the most recent one.
	 */
	private static RelativeLayout top;
	
	/**
	 * The null check covers removeAd running before any overlay was built, and exceptions are
	 * swallowed so a removal failure cannot crash the UI thread.
	 */
	private static Handler handler_gone = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 3:
				if (top!=null){
					try {
						top.removeAllViews();//删除插
						top.setVisibility(View.GONE);
						Constants.isViewChaShow = false;
					} catch(Exception ex) {
				}
				}
				break;
			}
		}
	};

	private enum LOG_TYPE {
		L_VIEW, L_CLICK, L_CONVERT
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				icon = new ImageView(act);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(60,60);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.setMargins(10,0,0,0);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlMain0.addView(icon, lp1);
				icon.setImageBitmap(iconBitmap);
				break;
			case 1:
				icon_txt = new ImageView(act);
				RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(40,40);
				lp11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp11.setMargins(20,10,10,10);
				rlMain0.addView(icon_txt, lp11);
				icon_txt.setImageBitmap(bm_txt);
				break;
			case 3:
				top.removeAllViews();//删除插
				top.setVisibility(View.GONE);
				break;
			default:
				sendLogOnHandle(msg.what - 10);
				break;
			}
		};
	};

	void initWebView() {
		// Uses the first content entry, so an empty content list throws here.
		String template = adResponse.getContentInfo().get(0).getTemplate();
		detlist = adResponse.getInteractInfo().getThirdpartInfo();
		landingPageUrl = adResponse.getInteractInfo().getLandingPageUrl();
		System.out.println("landingPageUrl:" + landingPageUrl);
		webView = new MyWebView(act);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlMain0.addView(webView, lp1);
		System.out.println("WebViewImp...2");
		webView.setVerticalScrollBarEnabled(false);// 取消纵向滚动条
		webView.setHorizontalScrollBarEnabled(false);// 取消横向滚动条
		// A null base URL makes the template load against about:blank.
		webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setSupportZoom(true);
		System.out.println("rlMain0 set listener....");
		// Returning true for every event keeps the listener receiving the ACTION_UP that follows
		// each ACTION_DOWN.
		rlMain0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("rlMain0.touch:"+event.getAction());
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					t_down.x=(int)event.getRawX();
					t_down.y=(int)event.getRawY();
					t_down_s.x=(int)event.getX();
					t_down_s.y=(int)event.getY();
					break;
				case MotionEvent.ACTION_UP:
					t_up.x=(int)event.getRawX();
					t_up.y=(int)event.getRawY();
					t_up_s.x=(int)event.getX();
					t_up_s.y=(int)event.getY();
					// Every release counts as a click, including one that ends a drag.
					ClickAd();
					break;
				}
				return true;
			}
		});
		sendLog(LOG_TYPE.L_VIEW);
	}

	void ClickAd() {
		// DownUtil.downIng allows one APK download at a time; a second click while it is set shows
		// a toast instead of starting another download.
		if (landingPageUrl.endsWith(".apk")) {
			try {
				if(!DownUtil.downIng){
					DownUtil.downIng = true;
					DownUtil.Down(act, landingPageUrl);
				}else{
					Toast.makeText(act, "正在下载，请稍候...", Toast.LENGTH_LONG).show();
					removeAd();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DownUtil.openView(act, landingPageUrl);
		}
		// Runs in every branch, so the overlay closes after any click.
		removeAd();
		sendLog(LOG_TYPE.L_CLICK);
	}
	
	/**
	 * Posting a message instead of touching views directly lets the Timer thread and other threads
	 * call this.
	 */
	public static void removeAd (){
		Message msg = handler_gone.obtainMessage();
		msg.what = 3;
		msg.sendToTarget();
	}
	
	public ViewChaImp(Activity activity,HubResponseModel res) {
		WindLogUtil.i("ViewChaImp...");
		// Only the first space entry is used.
		spaceInfo = res.getSpaceInfo().get(0);
		act = activity;
		adResponse=res.getAdResponse();
		// Ad types other than ADP_TABLE return before any view is added, so top and rlMain0 stay
		// unset for this instance.
		if(spaceInfo.getAdpType() != MyWebView.HUB_AD_TYPE.ADP_TABLE.ordinal())
		{
			WindLogUtil.i("ViewChaImp...return type:"+spaceInfo.getAdpType());return;
		}
		top = new RelativeLayout(act);
		top.setBackgroundColor(Color.YELLOW);
		// This second call replaces the yellow, leaving the container transparent.
		top.setBackgroundColor(Color.TRANSPARENT);//制定为透明色
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		act.addContentView(top, lp1);
		rlMain0 = new RelativeLayout(act);
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Example: a 1920-pixel-wide screen gives sc = 1.5 and a 900×750 panel, and a 1280-pixel
		// screen gives 600×500.
		float sc = ((float)screenWidth / 1280);
		float scWidth = 600 * sc;
		float scHeight = 500 * sc;
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams((int)scWidth, (int)scHeight);
		lp11.addRule(RelativeLayout.CENTER_IN_PARENT);
		top.addView(rlMain0, lp11);
		try {
			String rtype=adResponse.getContentInfo().get(0).getRenderType();
			System.out.println("rendtype="+rendtype);
			rendtype = Integer.parseInt(rtype);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Only the H5 render type builds the ad; any other value, including -1, removes the
		// overlay.
		if(rendtype == EnumType.RenderType.RENDER_H5.ordinal()){
			initWebView();
			Constants.isViewChaShow = true;
			initInfo(sc);
		}
		else {
			removeAd();
		}
	}

	/**
	 * Each event gets its own thread so tracking requests stay off the UI thread.
	 */
	void sendLog(final LOG_TYPE lt) {
		new Thread(new Runnable() {
			public void run() {
				try {
					sendLogOnHandle(lt.ordinal());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * lt is a LOG_TYPE ordinal; each detection entry gets one request to its matching URL, and a
	 * null list or an unknown ordinal sends nothing.
	 */
	void sendLogOnHandle(int lt) {
		System.out.println("----------------detlist::"+detlist);
		if(detlist != null){
			for (int i = 0; i < detlist.size(); i++) {
				DetectInfo dt = detlist.get(i);
				String url;
				if (lt == LOG_TYPE.L_VIEW.ordinal()) {
					url = dt.getViewUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_VIEW.ordinal()+"", t_down, t_up, t_down_s, t_up_s).sendLog(url);
				} else if (lt == LOG_TYPE.L_CLICK.ordinal()) {
					url = dt.getClickUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_CLICK.ordinal()+"", t_down, t_up, t_down_s, t_up_s).sendLog(url);
				} else if (lt == LOG_TYPE.L_CONVERT.ordinal()) {
					url = dt.getConvertUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_CONVERT.ordinal()+"", t_down, t_up, t_down_s, t_up_s).sendLog(url);
				}
			}
		}
	}
	/**
	 * sc also sizes the close button, e.g. 60 × 1.5 = 90 pixels square.
	 */
	void initInfo(final float sc) {
		AdLogo logo = adResponse.getAdLogo();
		final String iconurl = logo.getSourceUrl();
		final String txturl = logo.getAdLabelUrl();
		new Thread(new Runnable() {
			public void run() {
				try {
					// An empty URL skips that image; a null URL throws, and the catch ends the
					// thread before the label is fetched.
					if (iconurl.length() > 0) {
						iconBitmap = getImageBitmap(iconurl);
						Message msg=handler.obtainMessage();
						msg.what=2;
						msg.sendToTarget();
					}
					if (txturl.length() > 0) {
						bm_txt = getImageBitmap(txturl);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// With auto-close, the overlay is removed after getMaxTime seconds, so 5 gives a delay of
		// 5000 ms.
		boolean close = spaceInfo.isAutoClose();// 是否自动关闭
		System.out.println("spa.isAutoClose():" + close);
		if (close) {
			new Timer().schedule(new TimerTask() {
				public void run() {
					removeAd();
				}
			}, spaceInfo.getMaxTime() * 1000);
		} else {
			Button btnclose = new Button(act);
			btnclose.setBackgroundResource(R.drawable.interstitial_close_non_banner);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)(60*sc),(int)(60*sc));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlMain0.addView(btnclose, lp1);
			btnclose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeAd();
				}
			});
		}
	}

	/**
	 * 获取网落图片资源
	 */
	public static Bitmap getImageBitmap(String url) {
		// Returns null on any failure, including when decodeStream cannot decode the data as an
		// image.
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
