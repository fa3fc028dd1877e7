package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Car actor with three frame sets: the looping run frames, a jump sequence started by jump(),
 * and a flip sequence stepped in act while flipping is set. It also publishes its hit outline to
 * GameScreen.carOutline.
 */
public final class Flipper extends Image
{
	/**
	 * Static, so every Flipper shares these. busy is set by jump() and cleared only by
	 * ResetFrameTask. While either flag is set, act stops the run animation and the hitbox
	 * updates.
	 */
	public static Boolean busy = false, flipping = false;
	/**
	 * ready gates jump and is set again at the end of every swing. swingEnabled gates the
	 * swing methods and is set again by ResetFrameTask.
	 */
	Boolean ready = true, swingEnabled = true;

	/**
	 * Next index into crashFrames. Once it reaches crashFrames.length, the last crash frame stays
	 * on screen.
	 */
	int frameIndex = 0;

	// Frame data
	TextureRegion[] frames, jumpFrames, crashFrames;
	/**
	 * Also written by the jump-sequence timer tasks.
	 */
	TextureRegion currentFrame;
	
	// Walk animation
	Animation<TextureRegion> animation;
	/**
	 * Seconds used by the run animation. While flipping, it is reset at each flip frame and
	 * measures the time since the last one.
	 */
	float stateTime;
	
	// Frame delay
	float frameDelay;

	/**
	 * Action for swing animation
	 */
	private Action swingAction;

	/*
	 * Constructor
	 */	
	public Flipper(TextureRegion[] frames, TextureRegion[] jumpFrames, TextureRegion[] crashFrames)
	{
		// frames needs at least one entry. The first frame sets the initial drawable and size, and
		// the origin below is taken from that size.
		super(frames[0]);

		// Initialize frame data
		this.frames 		= frames;
		// jumpFrames needs at least five entries, because the jump sequence reads indices 0 to 4.
		// crashFrames needs more than 14 entries for the resize step in act to happen.
		this.jumpFrames		= jumpFrames;
		this.crashFrames		= crashFrames;
		
		// Set the origin of the car to center
		setOrigin(getWidth()/2, getHeight()/2);
		
		// Set up walk animation
		animation 		= new Animation(0.03f, this.frames);
		stateTime 		= 0f;
		// Delay between crash frames until frame 14, then LevelGenerator.lateCrashFrameDelay.
		frameDelay		= LevelGenerator.crashFrameDelay;
		frameIndex 		= 0;
		
		// Not flipping at this moment
		flipping		= false;
		
		// Publish a hitbox at once so GameScreen.carOutline is set before the first act.
		updateHitPolygon();
	}
	
	/**
	 * While frozen, jump and every swing return without effect.
	 */
	public static void lockAll()
	{
		GameScreen.frozen = true;
	}
	
	/**
	 * Update the car's polygon (hitbox)
	 */
	private void updateHitPolygon()
	{
		// Work out corner coordinates
		float r = getRotation(), 
			  width = GameScreen.carWidth,
			  height = GameScreen.carHeight,
			  x1 = getX(),
			  y1 = getY(),
			  x2 = x1 + width,
			  y2 = y1 + height,		  
			  originX = (x2 - x1)/2 + x1,
			  originY = (y2 - y1)/2 + y1,
			  cosTheta = (float)Math.cos((float)Math.toRadians(r)),
			  sinTheta = (float)Math.sin((float)Math.toRadians(r)),
			  x1a = x1 - originX,
			  y1a = y1 - originY,
			  x2a = x2 - originX,
			  y2a = y2 - originY,
			  x1aNew = x1a * cosTheta - y1a * sinTheta,
			  y1aNew = x1a * sinTheta + y1a * cosTheta,
              x2aNew = x2a * cosTheta - y1a * sinTheta,
              y2aNew = x2a * sinTheta + y1a * cosTheta,
              x3aNew = x2a * cosTheta - y2a * sinTheta,
              y3aNew = x2a * sinTheta + y2a * cosTheta,
              x4aNew = x1a * cosTheta - y2a * sinTheta,
              y4aNew = x1a * sinTheta + y2a * cosTheta,
              slideFactorX = 0f,
              slideFactorY = 0f;
		
		// Reposition polygon if the rotation is not 0
		if(r > 0)
		{
			// Align the rotated third corner with the top right
			slideFactorX = x2 - (x3aNew + originX);
			// Both rotation signs use the same shift: the rotated third corner is moved onto the
			// unrotated (x2, y2). At rotation 0 the shift stays 0. Example: at 180 degrees the
			// third corner lands on (x1, y1), so the outline shifts by (carWidth, carHeight). The
			// corners use GameScreen.carWidth and carHeight, not the actor's own size.
			slideFactorY = y2 - (y3aNew + originY);
		}
		else if(r < 0)
		{
			// Align the rotated third corner with the top right
			slideFactorX = x2 - (x3aNew + originX);
			slideFactorY = y2 - (y3aNew + originY);
		}
		
		// Shifted corners and edge midpoints
		float cornerX1 = x1aNew + originX + slideFactorX,
			  cornerY1 = y1aNew + originY + slideFactorY,
			  cornerX2 = x2aNew + originX + slideFactorX,
			  cornerY2 = y2aNew + originY + slideFactorY,
			  cornerX3 = x3aNew + originX + slideFactorX,
			  cornerY3 = y3aNew + originY + slideFactorY,
			  cornerX4 = x4aNew + originX + slideFactorX,
			  cornerY4 = y4aNew + originY + slideFactorY,
			  midX12 = (cornerX1 + cornerX2)/2,
			  midY12 = (cornerY1 + cornerY2)/2,
			  midX23 = (cornerX2 + cornerX3)/2,
			  midY23 = (cornerY2 + cornerY3)/2,
			  midX34 = (cornerX3 + cornerX4)/2,
			  midY34 = (cornerY3 + cornerY4)/2,
			  midX41 = (cornerX4 + cornerX1)/2,
			  midY41 = (cornerY4 + cornerY1)/2;
		
		// Sample points along the outline
		float[] recordedCorners = new float[]{
				(cornerX1 + midX12)/2,
				(cornerY1 + midY12)/2,
				(midX12 + cornerX2)/2,
				(midY12 + cornerY2)/2,
				(cornerX2 + ((cornerX2 + midX23)/2 + cornerX2)/2)/2,
				(cornerY2 + ((cornerY2 + midY23)/2 + cornerY2)/2)/2,
				(((midX23 + cornerX3)/2 + cornerX3)/2 + cornerX3)/2,
				(((midY23 + cornerY3)/2 + cornerY3)/2 + cornerY3)/2,
				(cornerX3 + midX34)/2,
				(cornerY3 + midY34)/2,
				(midX34 + cornerX4)/2,
				(midY34 + cornerY4)/2,
				(cornerX4 + ((cornerX4 + midX41)/2 + cornerX4)/2)/2,
				(cornerY4 + ((cornerY4 + midY41)/2 + cornerY4)/2)/2,
				(cornerX1 + ((midX41 + cornerX1)/2 + cornerX1)/2)/2,
				(cornerY1 + ((midY41 + cornerY1)/2 + cornerY1)/2)/2
				}; 
		
		// Eight (x, y) points, two per edge. Edges 1-2 and 3-4 are sampled at 1/4 and 3/4 of their
		// length, edges 2-3 and 4-1 at 1/16 and 15/16. With carHeight 60, the side points sit 3.75
		// in from each corner. Each call replaces the array with a new one.
		GameScreen.carOutline = recordedCorners;
	}
	
	/**
	 * Play the jump frames, then restore the running animation
	 */
	public final void jump()
	{
		// Sanity check
		if(GameScreen.frozen || !ready || busy)
			return;
		
		// Mark as busy while the jump frames play
		busy = true;
		
		// Adjust car size for new frames
		setWidth(40);
		setHeight(80);		
		// Grows the box from 30x60, the size ResetFrameTask restores, to 40x80. Moving by (-5,
		// -10), half of each growth, keeps the centre in place.
		setPosition(getX() - 5, getY() - 10);

		// Show the first jump frame
		currentFrame = jumpFrames[0];
		// Jump frames play 0,0,1,2,3,4,3,2,1,0 at 0.05 s steps, ending with ResetFrameTask about
		// 0.45 s after this call.
		setDrawable(new TextureRegionDrawable(currentFrame)); 

		// Step through the jump frames
		Timer.schedule(new FrameStepTask1(this), 0.05f);	
	}
	
	/**
	 * Update the car's frame
	 */
	@Override
	public final void act(float delta)
	{
		// Super method
		super.act(delta);
		
		// Increase time
		stateTime += delta;
		
		// Skipped while busy so act does not overwrite the jump frames set by the timer tasks. The
		// hitbox is also left as it was.
		if(!busy && !flipping)
		{
			// Update hitbox
			updateHitPolygon();	

			// Draw running animation
			currentFrame 	= animation.getKeyFrame(stateTime, true);		
			setDrawable(new TextureRegionDrawable(currentFrame));
		}	
		else if(flipping)
		{
			// Strictly greater: a flip frame advances only after more than frameDelay seconds have
			// passed since the last one.
			if(stateTime > frameDelay)
			{				
				// Reset time
				stateTime = 0f;
				
				if(frameIndex < crashFrames.length)
				{
					// Resize at frame 14
					if(frameIndex == 14)
					{
						// Switch to the later frame delay
						frameDelay = LevelGenerator.lateCrashFrameDelay;
						
						// Change position and width
						setWidth(60);
						// Grows to 60x141. Moving x by 15 keeps the centre only if the width was
						// 30 before. y moves up by 20.
						setX(getX() - 15);
						setHeight(141);
						setY(getY() + 20);						
					}
					
					// Draw every frame
					currentFrame 	= crashFrames[frameIndex];
					setDrawable(new TextureRegionDrawable(currentFrame));
					
					// Move to next frame
					frameIndex++;
				}
			}
		}
	}
	
	/**
	 * Swing to the right lane
	 */
	public final void swingRight()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = 1;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.rightLaneX;

		// GameScreen.targetX is written before the actions are built. ResetFrameTask also reads it
		// to place the car when the jump sequence ends.
		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		// Normal swings wind up over windUpDuration, while quick and centre swings use
		// quickWindUpDuration. All of them straighten over straightenDuration. Positive scene2d
		// rotation is counterclockwise, so right swings tilt to -30.
		rotateToAction_1.setDuration(LevelGenerator.windUpDuration);
		rotateToAction_1.setRotation(-30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.windUpDuration);
		// Both phases move to the same point, so the whole lane change happens during the wind-up.
		// The second phase only brings the rotation back to 0.
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);

		// Throw the car to the right
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingRightAction enableAction = new EnableAfterSwingRightAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		// swingAction is kept so the next swing can cancel this one mid-flight, starting from
		// whatever position and rotation it left. A cancelled sequence never reaches its enable
		// action.
		addAction(swingAction);
	}
	
	/**
	 * Swing to the left lane
	 */
	public final void swingLeft()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = -1;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.leftLaneX;

		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		rotateToAction_1.setDuration(LevelGenerator.windUpDuration);
		// Mirror of swingRight: tilts to +30 on the way to the left lane.
		rotateToAction_1.setRotation(30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.windUpDuration);
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);

		// Throw the car to the left
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingLeftAction enableAction = new EnableAfterSwingLeftAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		addAction(swingAction);
	}
	
	/**
	 * Swing to the center lane, tilting right
	 */
	public final void swingCenterRight()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = 0;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.carX;

		// The centre lane target is GameScreen.carX.
		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		rotateToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		// Tilts right like swingRight, but winds up over quickWindUpDuration.
		rotateToAction_1.setRotation(-30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);

		// Throw the car to the middle
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingCenterRightAction enableAction = new EnableAfterSwingCenterRightAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		addAction(swingAction);
	}
	
	/**
	 * Swing quickly to the left lane
	 */
	public final void swingLeftQuick()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = -1;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.leftLaneX;

		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		// Same as swingLeft but winds up over quickWindUpDuration.
		rotateToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		rotateToAction_1.setRotation(30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);

		// Throw the car to the left
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingLeftQuickAction enableAction = new EnableAfterSwingLeftQuickAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		addAction(swingAction);
	}
	
	/**
	 * Swing quickly to the right lane
	 */
	public final void swingRightQuick()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = 1;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.rightLaneX;

		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		// Same as swingRight but winds up over quickWindUpDuration.
		rotateToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		rotateToAction_1.setRotation(-30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);
	
		// Throw the car to the right
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingRightQuickAction enableAction = new EnableAfterSwingRightQuickAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		addAction(swingAction);
	}
	
	/**
	 * Swing to the center lane, tilting left
	 */
	public final void swingCenterLeft()
	{
		// Sanity check
		if(GameScreen.frozen || !swingEnabled)
			return;
		
		// Update lane index
		GameScreen.laneIndex = 0;
			
		// Remove previous action
		removeAction(swingAction);

		// Update target x-position
		GameScreen.targetX = GameScreen.carX;

		float targetX = GameScreen.targetX;

		// Wind up the car a bit
		RotateToAction rotateToAction_1 = new RotateToAction();
		rotateToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		// Tilts left, +30, on the way to the centre lane.
		rotateToAction_1.setRotation(30);
		MoveToAction moveToAction_1 = new MoveToAction();
		moveToAction_1.setDuration(LevelGenerator.quickWindUpDuration);
		moveToAction_1.setPosition(targetX, GameScreen.targetY);
		moveToAction_1.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_1 = new ParallelAction(rotateToAction_1, moveToAction_1);
	
		// Throw the car to the middle
		RotateToAction rotateToAction_2 = new RotateToAction();
		rotateToAction_2.setDuration(LevelGenerator.straightenDuration);
		rotateToAction_2.setRotation(0);
		MoveToAction moveToAction_2 = new MoveToAction();
		moveToAction_2.setDuration(LevelGenerator.straightenDuration);
		moveToAction_2.setPosition(targetX, GameScreen.targetY);
		moveToAction_2.setInterpolation(Interpolation.sineIn);
		ParallelAction parallelAction_2 = new ParallelAction(rotateToAction_2, moveToAction_2);
		
		// Mark the car as ready afterwards
		EnableAfterSwingCenterLeftAction enableAction = new EnableAfterSwingCenterLeftAction(this);

		// Animate the car
		swingAction = new SequenceAction(parallelAction_1, parallelAction_2, enableAction);    
		addAction(swingAction);
	}
}
