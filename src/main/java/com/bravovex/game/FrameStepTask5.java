package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Fifth jump step, 0.25 s after jump(): shows jumpFrames[4], the peak of the sequence.
 * jumpFrames needs at least five entries.
 */
final class FrameStepTask5 extends Timer.Task
{
    final FrameStepTask4 task4;

	FrameStepTask5(FrameStepTask4 frameStepTask4)
	{
		this.task4 = frameStepTask4;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task4.task3.task2.task1.flipper.currentFrame = task4.task3.task2.task1.flipper.jumpFrames[4];
		task4.task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task4.task3.task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask6(this), 0.05f);		
	}
}
