/*
 * Receives MM purchase SDK callbacks and turns them into game events. The init result is posted to
 * IAPHandler as message 10000 and unlocks MmPay.Pay. A finished order tells native code through
 * JniTestHelper.SucessCallBack when it succeeded. Download, apply, query and unsubscribe callbacks
 * are ignored.
 */
package com.pay.mm;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.game.jni.JniTestHelper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseCode;

/**
 * 购买时的监听类
 */
public class IAPListener implements OnPurchaseListener{
    private Activity context;
    private final String TAG = "IAPListener";
    private IAPHandler iapHandler;
    public IAPListener(Activity context, IAPHandler iapHandler){
        this.context = context;
        this.iapHandler = iapHandler;
    }
    public void onAfterApply() {
    }
    public void onAfterDownload() {
    }
    public void onBeforeApply() {
    }
    public  void onBeforeDownload() {
    }
    /**
     * Success requires a non-null result map and one of the three OK codes. Every other outcome
     * sends nothing to native code.
     */
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        
        iapHandler.obtainMessage(10001); 
        // 订购状态为成功且有返回数据才视为购买成功
        if (arg1 != null
                && (code == PurchaseCode.ORDER_OK
                    || code == PurchaseCode.AUTH_OK
                    || code == PurchaseCode.WEAK_ORDER_OK)) {
            JniTestHelper.SucessCallBack(true);
        }
    }
    public void onInitFinish(int code) {
        //显示初始化结果
        Log.d(TAG, "Init finish, status code = " + code);
        // The reason text for the code goes to IAPHandler as the message object.
        Message message = iapHandler.obtainMessage(10000);
        String result = "初始化结果：" + Purchase.getReason(code);
        message.obj = result;
        message.sendToTarget();
                
        // Runs whatever code init reported, so Pay stops refusing after any init result.
        MmPay.GetInstace().setInit(true);
    }
	public void onQueryFinish(int code, HashMap arg1) {
	}
	public void onUnsubscribeFinish(int code) {
	}
}
