package com.bravovex.callbacks;

/**
 * Single-method callback, invoked by ConnectClickListener when the connect button is clicked.
 */
public interface FinishListener {
	public void onFinish();
}
