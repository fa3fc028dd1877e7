package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Sixth jump step, 0.30 s after jump(): starts playing back down with jumpFrames[3], reaching
 * the Flipper through the earlier tasks.
 */
final class FrameStepTask6 extends Timer.Task
{
    final FrameStepTask5 task5;

	FrameStepTask6(FrameStepTask5 frameStepTask5)
	{
		this.task5 = frameStepTask5;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task5.task4.task3.task2.task1.flipper.currentFrame = task5.task4.task3.task2.task1.flipper.jumpFrames[3];
		task5.task4.task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task5.task4.task3.task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask7(this), 0.05f);
	}
}
