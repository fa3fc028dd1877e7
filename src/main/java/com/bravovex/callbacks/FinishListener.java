package com.bravovex.callbacks;

/**
 * Single-method callback, invoked by ConnectClickListener when its actor is clicked.
 */
public interface FinishListener {
	public void onFinish();
}
