/*
 * Routes framework pay requests to the JodoSDK singleton, using the activity given at
 * construction.
 */
package com.jaldabex.only.channel.jodo;

import android.app.Activity;

import com.jaldabex.only.sdk.PayAdapter;
import com.jaldabex.only.sdk.PayParams;

public class JodoPay extends PayAdapter {
	private Activity context;

	public JodoPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(PayParams payParams) {
		JodoSDK.getInstance().pay(context, payParams);
	}

}
