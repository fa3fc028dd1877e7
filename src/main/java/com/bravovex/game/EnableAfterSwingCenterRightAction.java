/*
 * Last step of swingCenterRight's sequence, allowing jump again by setting the flipper's ready
 * flag.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EnableAfterSwingCenterRightAction extends Action
{
    final Flipper flipper;

	EnableAfterSwingCenterRightAction(Flipper flipper)
	{
		this.flipper = flipper;
	}

	@Override
	public final boolean act(float delta)
	{
		flipper.ready = true;
		// Returning true finishes the action at once.
		return true;
	}
}
