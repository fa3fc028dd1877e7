package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * First jump step, 0.05 s after jump(): shows jumpFrames[0] again, then queues step two.
 */
final class FrameStepTask1 extends Timer.Task
{
    final Flipper flipper;

	FrameStepTask1(Flipper flipper2)
	{
		this.flipper = flipper2;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		flipper.currentFrame = flipper.jumpFrames[0];
		flipper.setDrawable(new TextureRegionDrawable(flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask2(this), 0.05f);		
	}
}
