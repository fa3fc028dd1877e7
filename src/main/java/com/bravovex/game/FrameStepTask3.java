package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Third jump step, 0.15 s after jump(): shows jumpFrames[2], reaching the Flipper through the
 * earlier tasks.
 */
final class FrameStepTask3 extends Timer.Task
{
    final FrameStepTask2 task2;

	FrameStepTask3(FrameStepTask2 frameStepTask2)
	{
		this.task2 = frameStepTask2;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task2.task1.flipper.currentFrame = task2.task1.flipper.jumpFrames[2];
		task2.task1.flipper.setDrawable(new TextureRegionDrawable(task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask4(this), 0.05f);		
	}
}
