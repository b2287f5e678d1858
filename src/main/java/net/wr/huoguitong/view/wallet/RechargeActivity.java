/*
 * Offers two recharge methods, each image opening its own recharge activity. The screen adds
 * itself to TApplication.listAddress, so a confirmed recharge in AlipayRechargeActivity also
 * finishes this chooser and returns the user past it.
 */
package net.wr.huoguitong.view.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;

/**
 * 充值选择界面
 */
public class RechargeActivity extends BaseActivity {
	private ImageView imAlipay, imWeChat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wallet_recharge);
		TApplication.listAddress.add(this);
		initView();
		addListener();
	}

	private void initView() {
		imAlipay = (ImageView) this.findViewById(R.id.imAlipay);
		imWeChat = (ImageView) this.findViewById(R.id.imWeChat);
	}

	private void addListener() {
		imAlipay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(RechargeActivity.this,AlipayRechargeActivity.class));
			}
		});
		imWeChat.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(RechargeActivity.this,WechatRechargeActivity.class));
			}
		});
	}
}
