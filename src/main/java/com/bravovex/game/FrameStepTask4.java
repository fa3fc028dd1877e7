package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Fourth jump step, 0.20 s after jump(): shows jumpFrames[3], reaching the Flipper through the
 * earlier tasks.
 */
final class FrameStepTask4 extends Timer.Task
{
    final FrameStepTask3 task3;

	FrameStepTask4(FrameStepTask3 frameStepTask3)
	{
		this.task3 = frameStepTask3;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task3.task2.task1.flipper.currentFrame = task3.task2.task1.flipper.jumpFrames[3];
		task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task3.task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask5(this), 0.05f);		
	}
}
