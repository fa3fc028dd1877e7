/*
 * Short two-frame flash drawn as an Image. One of the three reset methods places it at a lane at
 * height 50 and rewinds it. After that, act shows frames[0], switches to frames[1] once more than
 * 0.05 s have passed, and hides it after another 0.05 s. It stays hidden until a reset is called
 * again.
 */
package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class SpriteAnimation extends Image {
	TextureRegion[] frames;
	TextureRegion currentFrame;
	float frameTimer;
	/**
	 * Starting at 10 sends act straight to its final branch, so a new instance shows nothing
	 * before a reset.
	 */
	int frameIndex = 10;

	public SpriteAnimation(TextureRegion[] frames) {
		// The array needs at least two frames: the constructor reads frames[0] and act later reads
		// frames[1].
		super(frames[0]);
		this.frames = frames;
		this.setVisible(false);
	}

	public final void resetToStart() {
		this.frameTimer = 0;
		this.frameIndex = 0;
		this.setX(GameScreen.lanePosLeft);
		this.setY(50);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		frameTimer += delta;

		// The timer is not cleared in this step, so the delta of this first tick already counts
		// toward the 0.05 s that frames[0] is shown.
		if (frameIndex == 0) {
			this.setVisible(true);
			currentFrame = frames[0];
			this.setDrawable(new TextureRegionDrawable(currentFrame));
			frameIndex = 1;
		} else if (frameIndex == 1) {
			if (frameTimer > .05f) {
				frameTimer = 0;
				this.setVisible(true);
				currentFrame = frames[1];
				this.setDrawable(new TextureRegionDrawable(currentFrame));
				frameIndex = 2;
			}
		} else {
			if (frameTimer > .05f) {
				frameTimer = 0;
				this.setVisible(false);
			}

		}
	}

	public final void resetToCenter() {
		this.frameTimer = 0;
		this.frameIndex = 0;
		this.setX(GameScreen.lanePosMid);
		this.setY(50);
	}

	public final void resetToEnd() {
		this.frameTimer = 0;
		this.frameIndex = 0;
		this.setX(GameScreen.lanePosRight);
		this.setY(50);
	}
}
