package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Second jump step, 0.10 s after jump(): shows jumpFrames[1], reaching the Flipper through
 * task1.
 */
final class FrameStepTask2 extends Timer.Task
{
    final FrameStepTask1 task1;

	FrameStepTask2(FrameStepTask1 frameStepTask1)
	{
		this.task1 = frameStepTask1;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task1.flipper.currentFrame = task1.flipper.jumpFrames[1];
		task1.flipper.setDrawable(new TextureRegionDrawable(task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask3(this), 0.05f);		
	}
}
