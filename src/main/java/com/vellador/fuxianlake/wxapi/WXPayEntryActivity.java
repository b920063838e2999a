/*
 * Receives payment callbacks from the WeChat SDK: it builds the API object from the app id
 * resource and passes each incoming intent to it, which calls back onReq or onResp. On a payment
 * result it finishes the activity registered in PaymentManager, then opens WebActivity with a
 * _Flag extra chosen by the result code.
 */
package com.vellador.fuxianlake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.WebActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		String appId = getString(R.string.wxAppId);
		api = WXAPIFactory.createWXAPI(this,appId);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that later getIntent calls return this newer intent rather than
		// the one the activity was created with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付结果
		if (resp.getType() == 5) {
			// Closes the paying activity registered through addActElement and lets go of it before
			// moving on.
			Activity activity = PaymentManager.getInstance().getActElement();
			if(activity!=null){
				activity.finish();//结束支付页面
				PaymentManager.getInstance().activities.remove(activity);
			}
			// errCode 0 sends _Flag 2; -1 and -2 both send _Flag 4; any other code leaves this
			// activity open and starts nothing.
			if (resp.errCode == 0) {//支付成功
				Intent toFinishIntent = new Intent(WXPayEntryActivity.this,WebActivity.class);
				toFinishIntent.setFlags(9);
				toFinishIntent.putExtra("_Flag", 2);
				startActivity(toFinishIntent);
				finish();//结束支付方面
			}else if (resp.errCode == -1) {
				Intent toIntent = new Intent(WXPayEntryActivity.this,WebActivity.class);
				toIntent.setFlags(9);
				toIntent.putExtra("_Flag", 4);
				startActivity(toIntent);
				finish();
			}else if (resp.errCode == -2) {
				Intent toIntent = new Intent(WXPayEntryActivity.this,WebActivity.class);
				toIntent.setFlags(9);
				toIntent.putExtra("_Flag", 4);
				startActivity(toIntent);
				finish();
			}
		}
	}
	
	/**
	 * Assigned in onCreate, which the platform runs before any onNewIntent, so both handlers see
	 * it set.
	 */
	private IWXAPI api;
}
