package com.bravovex.callbacks;

/**
 * Single-method callback, invoked by CallbackClickListener when its actor is clicked.
 */
public interface FinishListener {
	public void onFinish();
}
