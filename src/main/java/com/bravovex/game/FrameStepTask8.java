package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Eighth jump step, 0.40 s after jump(): shows jumpFrames[1], then hands off to ResetFrameTask
 * to finish the jump sequence.
 */
final class FrameStepTask8 extends Timer.Task
{
    final FrameStepTask7 task7;

	FrameStepTask8(FrameStepTask7 frameStepTask7)
	{
		this.task7 = frameStepTask7;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task7.task6.task5.task4.task3.task2.task1.flipper.currentFrame = task7.task6.task5.task4.task3.task2.task1.flipper.jumpFrames[1];
		task7.task6.task5.task4.task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task7.task6.task5.task4.task3.task2.task1.flipper.currentFrame));
		
		// Schedule the final frame
		Timer.schedule(new ResetFrameTask(this), 0.05f);	
	}
}
