/*
 * Hosts the Cocos2d-x game. It loads the native library, passes the version, game name and SIM
 * details to JniTestHelper, and registers mHandler so native code can ask the UI thread for
 * toasts, an exit confirmation, MM purchases, a nickname prompt or an SDK-type lookup. Each
 * request arrives as a Message: its what field picks the action and its obj is a DialogMessage
 * carrying the arguments. mPointer, provider_code and mPhoneNum are static state that onCreate
 * fills in and that the handler and the worker thread in SendToUrl read later, so onCreate must
 * run before any request is handled. A full wake lock is held between onResume and onPause.
 */
package com.beltenex.sdzj_fkmm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.jni.DialogMessage;
import com.game.jni.JniTestHelper;
import com.game.jni.SIMCardInfo;
import com.pay.mm.MmPay;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class lszj extends Cocos2dxActivity {
	static {
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Stays "0" until onCreate reads the SIM, and SendToUrl sends it as PhoneNum.
	 */
	static String mPhoneNum = "0";

	static final boolean _isPayMode = true;
	static final boolean _isFirstGiftShow = true;
	/**
	 * Set first thing in onCreate. The handler and its dialogs use it as their Context, so it
	 * always points at the newest activity instance.
	 */
	public static lszj mPointer;
	
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	
	String mVersionName = "1.0.0";
	int mVersionCode = 1;
    public boolean isAppForeground = true;
    /**
     * The first 26 characters are upper case and the last 26 lower case. The random nickname takes
     * its first letter from the first half and the rest from the second half.
     */
    String word_list = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	AlertDialog mDialog;
	
	/**
	 * Defaults to 5 until onCreate asks SIMCardInfo. Case 200 maps the value 1 to SDK type 2 and
	 * anything else to type 1.
	 */
	protected static int provider_code = 5;  // 运营商类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPointer = this;
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Not reference counted, so the single release in onPause drops the lock however many
		// times onResume acquired it.
		wakeLock.setReferenceCounted(false);

		// Gives JniTestHelper the handler that native requests are posted to. mPointer is already
		// set by this point, and the handler cases need it.
		JniTestHelper.init(mHandler);	
		
		// 得到版本号
		PackageManager pm = getPackageManager();
		// If the package lookup fails, native code receives the defaults 1.0.0 and 1.
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			mVersionName = pi.versionName;
			mVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		JniTestHelper.setVersionCode(mVersionName,mVersionCode);
		JniTestHelper.setGameName(getString(R.string.app_name));
		JniTestHelper.setIsFirstGiftShow(_isFirstGiftShow);

        // 手机运营商判断
		SIMCardInfo siminfo = new SIMCardInfo(this); 
		provider_code = siminfo.getProvidersCode();
		mPhoneNum = siminfo.getNativePhoneNumber();

		Log.v("log", getString(R.string.channelname));

		MmPay.GetInstace().init(this); // MM支付初始化

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config asks for RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// lszj should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Keeps the screen on while the game is in front, paired with the release in onPause.
		wakeLock.acquire();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		wakeLock.release();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Runs on the thread that created the activity, so native code reaches dialogs and toasts only
	 * by posting messages here. msg.obj is cast to DialogMessage for every case, so it must be one
	 * or null.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogMessage dm = (DialogMessage) msg.obj;
			switch(msg.what) {
			case 1:
				Toast.makeText(lszj.mPointer, dm.msg, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// Falls back to a generic title when the app name string is empty.
				String t_str = getString(R.string.app_name);
		        if (t_str == null || t_str.equals("")) {
		            t_str = "提示";
		        }

                new AlertDialog.Builder(mPointer)
                        .setTitle(t_str)
                        .setIcon(R.drawable.info)
                        .setMessage("确定退出游戏？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 调用c++中的
                                Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceViewForJni.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        JniTestHelper.exitApp();
                                    }
                                });
                            }
                        })
                        .create()
                        .show();
                break;
			case 3:
			{
				int payType = dm.payType;
				break;
			}
			case 10:
				final int dot_id = dm.id;
				// dm.id indexes mm_pay_define.mm_pay_code, so it must lie between 0 and 17.
				MmPay.GetInstace().Pay(mPointer, dot_id); // MM 支付
				break;
				
				
			case 60:
				// The dialog is not cancelable, so only the two buttons can close it, and it
				// closes only after a valid name is accepted.
				AlertDialog.Builder builder = new AlertDialog.Builder(mPointer);
	            LayoutInflater factory = LayoutInflater.from(mPointer);
	            final View textEntryView = factory.inflate(R.layout.input_dialog, null);
	            builder.setTitle("请输入昵称");
	            builder.setView(textEntryView);
	            builder.setCancelable(false);

	            builder.setPositiveButton("随机昵称",
	    				new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							//将对话框关闭取消操作进行重定义
			                try {
			                    // Marks the dialog as not showing. The automatic dismiss that
			                    // follows a button click then treats it as already closed, and the
			                    // dialog stays up while the random name is filled in.
			                    java.lang.reflect.Field field 
			                    	= dialog.getClass().getSuperclass().getDeclaredField(
			                                                                "mShowing" );   
			                    field.setAccessible(true);   
			                    // 将mShowing变量设为false，表示对话框已关闭   
			                    field.set(dialog, false);   
			             
			                } catch (Exception e) {
			                	e.printStackTrace();  
			                }   
			                
			                // 生成随机昵称：首字母大写，其余小写
			                Random r = new Random();
			                // The length is 4, 5 or 6. For example, len 5 gives one capital from
			                // indexes 0 to 25 and four small letters from 26 to 51, such as Kqzra.
			                int len = Math.abs(r.nextInt()) % 3 + 4;
			                Log.v("lszj", "len:" + len); 
			                String t_str = "";
			                t_str += word_list.charAt(Math.abs(r.nextInt() % 26));
			                for (int i = 0; i < len - 1; ++i) {
							     // Adding half the list length (26) moves the index into the
							     // lower-case half.
							     t_str += word_list.charAt(Math.abs(r.nextInt() % 26) + word_list.length() / 2);
							}

			                Log.v("lszj", "name:" + t_str); 
	        				EditText userEdit = textEntryView.findViewById(R.id.etUserName);
	        				userEdit.setText(t_str);
						}	
	            });
	            
	            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int whichButton) {  
                        //将对话框关闭取消操作进行重定义
		                try {
		                    // Uses the same flag as the random button, so the dialog stays open
		                    // unless the name passes the checks below.
		                    java.lang.reflect.Field field 
		                    = dialog.getClass().getSuperclass().getDeclaredField(
                                                "mShowing" );   
		                    field.setAccessible(true);   
		                    // 将mShowing变量设为false，表示对话框已关闭   
		                    field.set(dialog, false);   
		             
		                } catch (Exception e) {
		                	e.printStackTrace();  
		                }   
		                
                        EditText userEdit = textEntryView.findViewById(R.id.etUserName);
                        String userName = userEdit.getText().toString();
                        boolean is_ok = false;
                        String sRet = "输入成功!";
                        // The checks run in order and the first failure sets the message: empty,
                        // then length outside 3 to 12, then JniTestHelper.isContainChinese. For
                        // example, "ab" fails on length and "abc" passes.
                        if (userName == null) {
                        	sRet = "昵称不能为空!";
                        }else if (userName.length() == 0) {
                        	sRet = "昵称不能为空!";
                        }else if (userName.length() > 12
                        		|| userName.length() < 3) {
                        	sRet = "请保持昵称长度在3到12个字符之间!";
                        }else if (JniTestHelper.isContainChinese(userName)) {
                        	sRet = "昵称不合法,请输入字母或数字!";
                        }else {
                        	is_ok = true;
                        }
                        // The result message is toasted in every case, including success.
                        Toast.makeText(mPointer, sRet, Toast.LENGTH_SHORT).show();
                        
                        Log.v("lszj", "is_ok:" + is_ok);
                        
                        if (is_ok) {
                            JniTestHelper.inputNameOver(userName);
                            // 只有输入成功了，在关闭对话框
                            try {
	                            // Restoring the flag lets the dismiss after this click really
	                            // close the dialog, and this happens only for an accepted name.
	                            java.lang.reflect.Field field 
	                                      = dialog.getClass().getSuperclass().getDeclaredField(
                                                            "mShowing" );   
	                            field.setAccessible(true);   
	                            // 将mShowing变量设为true，表示对话框打开   
	                            field.set(dialog, true);
                            } catch (Exception e) {
			                	e.printStackTrace();  
			                }
                        }
                    }
                });  

	            mDialog = builder.create();
				mDialog.show();
				
				break;
				
			case 200:
                // Sets a default SDK type from the carrier first. The server reply handled in
                // SendToUrl may replace it afterwards.
                if (provider_code == 1) {
                    JniTestHelper.setSDKType(2);
                } else {
                    JniTestHelper.setSDKType(1);
                }
				
	    		// Network work goes to a new thread because this handler runs on the UI thread.
	    		// Failures here are only printed.
	    		new Thread(new Runnable(){ 
	            public void run(){
					try {             
						// The sms_server system property can override the server address.
						SendToUrl(System.getProperty("sms_server", "http://203.0.113.10:8080/sms_server/smsServer"));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
				}).start(); 

				break;
				
				
			}
		}
	};

    /**
     * Posts GameID, ChannelID, SimID and PhoneNum as a UTF-8 form. On HTTP 200 it reads the reply
     * text after the first '=' as the SDK type. It returns 0 on success and -1 for a non-200
     * status or an unparsable reply; network errors propagate as exceptions.
     */
    static int SendToUrl(String _url) throws ClientProtocolException,
			IOException {
		int ret = 0;

		HttpPost httpRequest = new HttpPost(_url);

		// 附加参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String tGameID = "1", tChannelID = "2";
		// Drops one leading zero, so "07" would become "7", while the current "1" and "2" pass
		// unchanged. Both values must be non-empty, or substring throws.
		if (tGameID.substring(0, 1).equals("0"))
			tGameID = tGameID.substring(1, tGameID.length());
		if (tChannelID.substring(0, 1).equals("0"))
			tChannelID = tChannelID.substring(1, tChannelID.length());

		params.add(new BasicNameValuePair("GameID", tGameID));
		params.add(new BasicNameValuePair("ChannelID", tChannelID));
		params.add(new BasicNameValuePair("SimID", "" + provider_code));
		params.add(new BasicNameValuePair("PhoneNum", mPhoneNum));

		Log.v("print log", "the url:" + _url);
		Log.v("print log", "the url:" + tGameID);
		Log.v("print log", "the url:" + tChannelID);
		Log.v("print log", "the url:" + provider_code);
		Log.v("print log", "the url:" + mPhoneNum);

		HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
		httpRequest.setEntity(httpentity);

		HttpClient httpclient = new DefaultHttpClient();

		HttpResponse httpResponse = httpclient.execute(httpRequest);

		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			Log.v("print log", "the server return is :" + strResult);

			// An empty or null reply falls back to type 1.
			String t_ss = "1";
			if (null != strResult && !strResult.equals("")) {
				// When there is no '=', indexOf returns -1, so the whole reply is used. A reply of
				// "type=3" yields "3".
				t_ss = strResult.substring(strResult.indexOf("=") + 1,
						strResult.length());
			}

			try {
				int t_type = Integer.parseInt(t_ss.trim());
				JniTestHelper.setSDKType(t_type);
			} catch (NumberFormatException e) {
				// A non-numeric reply leaves the SDK type as case 200 set it.
				ret = -1;
			}
		} else {
			Log.v("print log", "submit order get error");
			ret = -1;
		}
		// Runs on every path that gets a response. An exception from execute skips it.
		httpclient.getConnectionManager().shutdown();

		return ret;
	}
}
