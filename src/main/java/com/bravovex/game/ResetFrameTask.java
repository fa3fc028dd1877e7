package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Last jump step, 0.45 s after jump(). It restores jumpFrames[0] and the 30x60 size, then clears
 * busy so act resumes the run animation and jump can run again.
 */
final class ResetFrameTask extends Timer.Task
{
    final FrameStepTask8 task8;

	ResetFrameTask(FrameStepTask8 frameStepTask8)
	{
		this.task8 = frameStepTask8;
	}

	@Override
	public final void run()
	{
		// Show jump frame
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.currentFrame = task8.task7.task6.task5.task4.task3.task2.task1.flipper.jumpFrames[0];
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.setDrawable(new TextureRegionDrawable(task8.task7.task6.task5.task4.task3.task2.task1.flipper.currentFrame));
		
		// Revert back still frames
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.setWidth(30);
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.setHeight(60);
		// The position comes from GameScreen.targetX and targetY, so a swing that changed the
		// target during the sequence decides where the car lands.
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.setPosition(GameScreen.targetX, GameScreen.targetY);
		
        // Reset animation
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.animation = new Animation(0.03f, task8.task7.task6.task5.task4.task3.task2.task1.flipper.frames);
		
		// Swing must be clear now
		task8.task7.task6.task5.task4.task3.task2.task1.flipper.swingEnabled = true;
		Flipper.busy = false;
	}
}
