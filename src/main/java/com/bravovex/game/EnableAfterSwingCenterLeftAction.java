/*
 * Last step of swingCenterLeft's sequence: marks the flipper ready so jump works again.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EnableAfterSwingCenterLeftAction extends Action
{
    final Flipper flipper;

	EnableAfterSwingCenterLeftAction(Flipper flipper)
	{
		this.flipper = flipper;
	}

	@Override
	public final boolean act(float delta)
	{
		flipper.ready = true;
		// Returning true ends the action on its first act call.
		return true;
	}
}
