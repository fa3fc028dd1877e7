package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Third rest step, 0.15 s after activate: shows restFrames[2], reaching the Flipper through the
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
		// Show rest frame
		task2.task1.flipper.currentFrame = task2.task1.flipper.restFrames[2];
		task2.task1.flipper.setDrawable(new TextureRegionDrawable(task2.task1.flipper.currentFrame));
		
		// Schedule the next frame
		Timer.schedule(new FrameStepTask4(this), 0.05f);		
	}
}
