/*
 * Displays one message on its own screen, filling three text views from string extras supplied by
 * the launching Intent.
 */
package net.wr.huoguitong.view.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;

@SuppressLint("ResourceAsColor")
public class MessageDetail extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initView();
	}
	
	private void initView(){
		TextView title_tv = (TextView)findViewById(R.id.title_tv);
		TextView content_tv = (TextView)findViewById(R.id.content_tv);
		TextView time_tv = (TextView)findViewById(R.id.time_tv);
		// Each view shows the extra with the matching key: "type_name", "content" and
		// "update_time". Nothing is fetched here.
		title_tv.setText(getIntent().getStringExtra("type_name"));
		content_tv.setText(getIntent().getStringExtra("content"));
		time_tv.setText(getIntent().getStringExtra("update_time"));
	}
}
