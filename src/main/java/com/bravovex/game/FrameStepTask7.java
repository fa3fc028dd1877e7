package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Seventh jump step, 0.35 s after jump(): shows jumpFrames[2] on the way back down through the
 * earlier tasks' chain.
 */
final class FrameStepTask7 extends Timer.Task
{
    final FrameStepTask6 task6;

	FrameStepTask7(FrameStepTask6 frameStepTask6)
	{
		this.task6 = frameStepTask6;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task6.task5.task4.task3.task2.task1.flipper.currentFrame = task6.task5.task4.task3.task2.task1.flipper.jumpFrames[2];
		task6.task5.task4.task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task6.task5.task4.task3.task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask8(this), 0.05f);
	}
}
