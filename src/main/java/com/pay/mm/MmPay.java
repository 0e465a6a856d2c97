/*
 * Wraps the MM Purchase singleton behind a lazily created MmPay instance. init builds the handler
 * and listener and starts SDK initialization. Pay refuses with a message 10000 until
 * IAPListener.onInitFinish calls setInit(true), then orders the pay code at the given index with
 * quantity 1.
 */
package com.pay.mm;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import mm.purchasesdk.Purchase;

public class MmPay {
	public static MmPay mPay = null;
	public static Purchase purchase;

	IAPHandler mIAPHandler ;
	IAPListener mIAPListener;

	boolean isInit = false;
	
	public static MmPay GetInstace() {
		
		if(mPay == null) mPay = new MmPay();
		return mPay;
	}
	
	public void init(Activity _activity) { // 初始化
		
        mIAPHandler = new IAPHandler(_activity);
        mIAPListener = new IAPListener(_activity, mIAPHandler);       
        
        purchase = Purchase.getInstance();
        purchase.setAppInfo(mm_pay_define.mm_app_id, mm_pay_define.mm_app_key);
        //初始化
        purchase.init(_activity, mIAPListener);
	}
	
	
	/**
	 * init must have run first, because even the refusal path posts through mIAPHandler.
	 */
	public void Pay(Activity _activity, int id) { // 支付
		
		if (!isInit) {
			
			Message message = mIAPHandler.obtainMessage(10000);
			String result = "初始化未完成，请稍后重试。";
			message.obj = result;
			message.sendToTarget();
			
			return;
		}
		Log.v("lszj_sms", "mm pay code:" + mm_pay_define.mm_pay_code[id]);
		purchase.order(_activity, mm_pay_define.mm_pay_code[id], 1, mIAPListener);
	}
	
	public void setInit(boolean _ret) {
		
		isInit = _ret;
	}

}
