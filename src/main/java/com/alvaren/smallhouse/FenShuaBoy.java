/*
 * Hosts the Cocos2d-x native game in an activity: the native library loads with the class, and
 * onCreate sets up the ad helper and the analytics agent. The activity is kept in a static field
 * so the static methods backButtonClicked and info can work without an instance. info posts codes
 * to a handler that shows or hides banners or processes an ad. The counter icount, shared by
 * onPause, onResume and handler code 1000, makes the first lifecycle call after start or after a
 * reset skip sound control.
 */
package com.alvaren.smallhouse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.toumi.comm.WindUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.log.WindLogUtil;
import com.umeng.util.WindTcUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FenShuaBoy extends Cocos2dxActivity{
	public static WebView _webView;
    public static Activity _activity;
	private static WindTcUtil windTcUtil;
	static{
		System.loadLibrary("cocos2dcpp");
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	@Override
	public void onBackPressed(){
		backButtonClicked();
	}
	public static void backButtonClicked()
	{
		// A false result means the helper did not consume the back press, so a dialog with the app
		// icon is shown instead; it is posted to the UI thread because this static method can be
		// called from any thread.
		boolean ret=WindTcUtil.backButtonClicked(_activity);
		WindLogUtil.i(" onBackPressed:"+ret);
		if(!ret)
		{
			_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					WindTcUtil.dialog(_activity,R.drawable.icon);
				}
			});
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	    // Must be set before backButtonClicked or the handler paths use _activity, or they
	    // dereference null.
	    _activity=this;  
	    _webView=new WebView(_activity);
		
		int appID=20180405;
		WindTcUtil.LogOnOff(false);
		windTcUtil=new WindTcUtil(false);
		windTcUtil.Init(this, appID);
		MobclickAgent.UMAnalyticsConfig config=new MobclickAgent.UMAnalyticsConfig(_activity, "550d628456240b09c2000b35",WindTcUtil.getUMengName(this));
		MobclickAgent.startWithConfigure(config);
		// Called here because onResume skips the analytics call on its first pass, when icount is
		// still 0.
		MobclickAgent.onResume(_activity); 
	}
	/**
	 * Code 1001 hides both banners, 1002 shows them, and 1000 resets icount, processes an ad and
	 * shows the banner; other codes are ignored.
	 */
	private static Handler aHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1001:
				WindUtil.HidBanner(true);
				WindTcUtil.HidBanner(true);
				break;
			case 1002:
				WindUtil.HidBanner(false);
				WindTcUtil.HidBanner(false);
				break;
			case 1000:
				icount=0;
				WindTcUtil.ProcessAd();
				WindUtil.HidBanner(false);
				break;
			}
		}
	};
	/**
	 * Any value below 1000 becomes 1000, so info(5) processes an ad, while info(1002) is sent
	 * unchanged.
	 */
	public static void info(int parm){
		Message msg = aHandler.obtainMessage();
		if(parm<1000)
			msg.what = 1000;
		else
			msg.what=parm;
		msg.sendToTarget();
	}
	private static int icount=0;
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Post-increment: a call that sees 0 skips ControlSound, so the first pause or resume
		// after start or after code 1000 leaves sound alone.
		if(icount++>0)
			ControlSound(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume is skipped on this first pass too and is covered by onCreate.
		if(icount++>0){
			ControlSound(1);
			MobclickAgent.onResume(this);
		}
	}
	public static native void ControlSound(int id);
}
