// Stand-in for the FN SDK library, which can't be had: the activity WeChat answers through. It reads the
// answer's code from its intent, tells FNShare and finishes.
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.share.FNShare;

public class FNWXHandlerActivity extends Activity {
	public static final String EXTRA_ERR_CODE = "errCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FNShare.getInstance().onShareResp(getIntent().getIntExtra(EXTRA_ERR_CODE, -1));
		finish();
	}
}
