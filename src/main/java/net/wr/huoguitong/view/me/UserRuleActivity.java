/*
 * Opens FcRuleActivity's page as the user agreement by setting the Intent's data extra before the
 * parent's onCreate reads it.
 */
package net.wr.huoguitong.view.me;

import android.os.Bundle;

import net.wr.huoguitong.view.user.LoginActivity;
import net.wr.huoguitong.view.wallet.FcRuleActivity;

/**
 * 用户使用协议：与登录页进入的规则页相同
 */
public class UserRuleActivity extends FcRuleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("data", LoginActivity.ACTIVITY_TYPE);
		super.onCreate(savedInstanceState);
	}
}
