/*
 * A falling text label that carries a value and a correct flag. Each frame it checks its hit box
 * against the demo tap band, the miss band and the car outline, and it ends a round through shared
 * GameScreen state. show starts the fall, and act then runs one of three modes: frozen (stop
 * falling, play the miss or wrong-catch sound, blink, then end the demo or report game over),
 * moving (count down to crash after a wrong catch), or collision checking. Events go to the
 * GameListener given to setListener, and every call is skipped while it is null.
 */
package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Timer;
import com.bravovex.callbacks.GameListener;

public final class FloatingLabel extends Label {

	/**
	 * Seconds spent in the frozen branch. It is reset on every unfrozen frame, so the blink
	 * timeout counts only continuous frozen time.
	 */
	private float elapsed = 0f;
	GameListener listener;
	/**
	 * A lane of 1 to 4 picks the GameScreen offset, padding and gap for the hit box; the
	 * constructor sets it once.
	 */
	private int lane = 0;
	/**
	 * Once true, act returns right after the actions run, so the label no longer collides; this
	 * class sets it only on a demo miss.
	 */
	public boolean stopped = false;
	/**
	 * Set by a wrong catch; while true, act skips collision checks and counts toward crash().
	 */
	private boolean moving = false;
	private float moveTime = 0;
	/**
	 * totalTime grows on every moving frame and is never reset, so once it passes crashFrameDelay,
	 * Flipper.flipping is set again each frame.
	 */
	private float totalTime = 0;
	/**
	 * Set when a correct label reaches the miss band outside the demo and autoPlay. It is consumed
	 * on the first frozen frame to start the blink and the miss sound.
	 */
	private boolean awaitingStart;
	/**
	 * Set by a wrong catch and consumed on the first frozen frame to play the dash sound.
	 */
	private boolean scorePending;
	private boolean correct;
	private int value;
	/**
	 * True from either event until the blink time has passed; it guards the single game-over or
	 * demo-end step.
	 */
	private boolean flashing;
	/**
	 * The current fall, kept so the frozen branch can remove just this action and leave the blink
	 * running.
	 */
	private Action moveAction;

	public FloatingLabel(CharSequence text, LabelStyle style, int trackIndex) {
		super(text, style);
		lane = trackIndex;
		moving = false;
		moveTime = 0;
		totalTime = 0;
	}

	@Override
	public final void act(float delta) {

		// Actions advance first, so the fall and the blink keep running on frames that the early
		// returns cut short.
		super.act(delta);

		// nothing to do once stopped
		if (stopped) {
			return;
		}

		// if game is frozen, only act timer and overlay

		if (GameScreen.frozen) {

			// Every frozen frame shows the overlay and strips the fall, so the label stays where
			// it was when the freeze began.
			GameScreen.gameOverImage.setVisible(true);
			// act timer
			elapsed += delta;
			removeAction(moveAction);

			if (awaitingStart) {
				awaitingStart = false;
				flashing = true;
				if (listener != null)
					listener.onStart();
				if (MainGame.dailyRecord.sound == 1)
					GameScreen.missedSound.play(GameScreen.missedVolume);

				AlphaAction action1;
				AlphaAction action2;
				SequenceAction action3;

				action1 = new AlphaAction();
				action1.setDuration(LevelGenerator.blinkFadeDuration);
				action1.setAlpha(0.0f);

				action2 = new AlphaAction();
				action2.setDuration(LevelGenerator.blinkFadeDuration);
				action2.setAlpha(1f);

				action3 = new SequenceAction(action1, action2);

				RepeatAction repeatAction;
				repeatAction = new RepeatAction();
				repeatAction.setAction(action3);
				// Ten fade-out/fade-in pairs, each fade lasting blinkFadeDuration seconds, for 20 ×
				// blinkFadeDuration in total.
				repeatAction.setCount(10);
				addAction(repeatAction);

			}

			if (scorePending) {
				scorePending = false;
				flashing = true;
				if (MainGame.dailyRecord.sound == 1)
					GameScreen.dashSound.play(GameScreen.missedVolume);
			}

			// Ends after the full blink; for example, blinkFadeDuration 0.1 gives 2 s of frozen
			// time.
			if (flashing && elapsed > LevelGenerator.blinkFadeDuration * 20f) {
				// Clearing flashing first means the demo end or game over runs once per freeze.
				flashing = false;
				if (GameScreen.isDemo) {
					// end the demo after a short delay
					GameScreen.touchHint.setX(75f);
					GameScreen.touchHint.setY(MainGame.screenSize.y - 80f);
					GameScreen.touchHint.frameIndex = 0;
					Timer.schedule(new EndDemoTask(this), 0.05f);

				} else {

					if (listener != null) {
						listener.onGameOver();
					}

					// With ads at 0, onPause follows onGameOver in the same frame.
					if (MainGame.dailyRecord.ads == 0) {

						if (listener != null) {
							listener.onPause();
						}
					}
				}

			}
			return;
		}

		// Any unfrozen frame restarts the frozen timer, so a later freeze blinks for the full time
		// again.
		elapsed = 0;

		// Fully past the bottom edge: hide the label, park it at x 0 on the top edge and drop its
		// remaining actions.
		if (this.getY() < -this.getHeight()) {
			recycle();
			clearActions();
		}

		if (moving) {

			totalTime += delta;
			// enable flipping once the delay has passed
			if (totalTime > LevelGenerator.crashFrameDelay) {
				Flipper.flipping = true;
			}

			moveTime += delta;
			// Rotation 0 waits straightCrashDelay and any other rotation waits tiltedCrashDelay;
			// either way moving stops and game over fires once.
			if (GameScreen.carActor.getRotation() == 0) {
				if (moveTime > LevelGenerator.straightCrashDelay) {
					moving = false;
					crash();
					moveTime = 0;
				}
			} else {

				if (moveTime > LevelGenerator.tiltedCrashDelay) {
					moving = false;
					crash();
					moveTime = 0;
				}
			}

		} else {

			// The corners start at the lower left, move right by the padding, then up by the gap.
			// For example, lane 1 with the label at (40, 100), offsets (5, 2), padding 30 and gap
			// 20 gives x 45 to 75 and y 102 to 122. A lane outside 1 to 4 leaves all eight values
			// at 0.
			float gridx1 = 0;
			float gridy1 = 0;
			float gridx2 = 0;
			float gridy2 = 0;
			float gridx3 = 0;
			float gridy3 = 0;
			float gridx4 = 0;
			float gridy4 = 0;
			boolean handled = false;

			// check collision
			if (lane == 1) {

				gridx1 = this.getX() + GameScreen.lane1OffsetX;
				gridy1 = this.getY() + GameScreen.lane1OffsetY;

				// A box whose bottom is above y 210 skips every check this frame, since the tap
				// band ends at 210.
				if (gridy1 > 210f) {
					return;
				}
				gridx2 = gridx1 + GameScreen.lane1Padding;
				gridy2 = gridy1;
				gridx3 = gridx2;
				gridy3 = gridy1 + GameScreen.lane1Gap;
				gridx4 = gridx1;
				gridy4 = gridy3;
			} else if (lane == 2) {

				gridx1 = this.getX() + GameScreen.lane2OffsetX;
				gridy1 = this.getY() + GameScreen.lane2OffsetY;

				if (gridy1 > 210f) {
					return;
				}
				gridx2 = gridx1 + GameScreen.lane2Padding;
				gridy2 = gridy1;
				gridx3 = gridx2;
				gridy3 = gridy1 + GameScreen.lane2Gap;
				gridx4 = gridx1;
				gridy4 = gridy3;
			} else if (lane == 3) {

				gridx1 = this.getX() + GameScreen.lane3OffsetX;
				gridy1 = this.getY() + GameScreen.lane3OffsetY;

				if (gridy1 > 210f) {
					return;
				}
				gridx2 = gridx1 + GameScreen.lane3Padding;
				gridy2 = gridy1;
				gridx3 = gridx2;
				gridy3 = gridy1 + GameScreen.lane3Gap;
				gridx4 = gridx1;
				gridy4 = gridy3;

			} else if (lane == 4) {

				gridx1 = this.getX() + GameScreen.lane4OffsetX;
				gridy1 = this.getY() + GameScreen.lane4OffsetY;

				if (gridy1 > 210f) {
					return;
				}
				gridx2 = gridx1 + GameScreen.lane4Padding;
				gridy2 = gridy1;
				gridx3 = gridx2;
				gridy3 = gridy1 + GameScreen.lane4Gap;
				gridx4 = gridx1;
				gridy4 = gridy3;
			}

			// create polygon from the label's hit box
			Polygon box = new Polygon(new float[] { gridx1, gridy1, gridx2,
					gridy2, gridx3, gridy3, gridx4, gridy4 });

			if (GameScreen.isDemo && !GameScreen.pauseRequested) {

				// A band 320 wide from y 205 to 210; in the demo, a label touching it steers the
				// car.
				Polygon tapline = new Polygon(new float[] { 0, 205, 320, 205,
						320, 210, 0, 210 });
				if (Intersector.overlapConvexPolygons(tapline, box)) {

					// Example: gridx1 150 gives 0. Exactly 200 matches no branch and keeps 0.
					int steerLane = 0;
					if (gridx1 < 100) {
						steerLane = -1;
					} else if (gridx1 < 200) {
						steerLane = 0;
					} else if (gridx1 > 200) {
						steerLane = 1;
					}

					// Demo steering stops once the score reaches 2.
					if (GameScreen.score < 2) {

						GameScreen.steerCar(steerLane, correct);
					}
				}
			}

			// check for miss

			Polygon missLine = new Polygon(new float[] { 0, 10, 320, 10, 320,
					15, 0, 15 });

			// The band runs from y 10 to 15. A wrong label crossing it has no effect. A correct
			// one stops this label in the demo and sets hitPending; otherwise it is a miss, unless
			// autoPlay is on.
			if (Intersector.overlapConvexPolygons(missLine, box)) {
				if (correct) {

					if (GameScreen.isDemo) {

						GameScreen.hitPending = true;
						stopped = true;
						return;

					} else if (!GameScreen.autoPlay) {

						awaitingStart = true;
						handled = true;
					}
				}
			}

			// check for a catch on the recorded area
			if (!handled && !Flipper.busy) {

				// Skipped while Flipper.busy or after a miss in this same frame; carOutline
				// supplies the car's vertices.
				if (Intersector.overlapConvexPolygons(new Polygon(
						GameScreen.carOutline), box)) {

					if (correct) {

						if (MainGame.dailyRecord.sound == 1)
							GameScreen.catchSound
									.play(GameScreen.missedVolume);
						// pass freshly collected value
						GameScreen.score = value;
						// The score is replaced, not added to: a value of 3 shows "3", "Score : 3"
						// and a next step of 4.
						GameScreen.scoreLabel.setText(""
								+ Integer.toString(value));
						GameScreen.overlayScoreLabel.setText("Score : " + value);
						GameScreen.bonusStepLabel
								.setText("" + (value + 1));

						if (GameScreen.isDemo && value == 2) {
							GameScreen.bonusPending = true;
						}

						// Parks the label; the clearActions below drops its fall.
						recycle();
						// if ending time reached,
						if (GameScreen.isDemo) {
							GameScreen.roundTime++;
							// Each demo catch advances roundTime; reaching roundSeed requests a
							// pause, which also turns off demo steering.
							if (GameScreen.roundTime >= GameScreen.roundSeed)
								GameScreen.pauseRequested = true;
						}
						clearActions();

					} else if (!GameScreen.autoPlay) {

						// fail attempt
						scorePending = true;
						handled = true;
					}
				}
			}

			if (handled) {
				// freeze everything at miss

				GameScreen.ready = false;
				// A miss tears everything down now; a wrong catch sets moving, so game over
				// follows after straightCrashDelay or tiltedCrashDelay.
				if (awaitingStart) {
					GameScreen.carActor.clearActions();

					Flipper.lockAll();

					this.clearActions();
					GameScreen.bgMusic.stop();

					if (MainGame.dailyRecord.ads == 0 && !GameScreen.isDemo) {

						if (listener != null) {
							listener.onStart();
						}
					}

				} else {
					moving = true;
				}

				// onScore fires for both a miss and a wrong catch.
				if (listener != null) {
					listener.onScore();
				}

			}
		}
	}

	/**
	 * The same steps run inline for a miss. Here they follow a wrong catch after its delay, and
	 * onStart is sent only outside the demo with ads at 0.
	 */
	private void crash() {

		GameScreen.carActor.clearActions();
		Flipper.lockAll();
		this.clearActions();
		GameScreen.bgMusic.stop();

		if (MainGame.dailyRecord.ads == 0 && !GameScreen.isDemo) {

			if (listener != null) {
				listener.onStart();
			}
		}
	}

	/**
	 * Hides and parks the label at the top edge but keeps its actions, flag and value; callers
	 * clear actions themselves.
	 */
	private void recycle() {
		this.setVisible(false);
		this.setPosition(0, MainGame.screenSize.y);
	}

	public final void setListener(GameListener listener) {
		this.listener = listener;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Starts a fall of screen height plus label height over fallDuration, so it ends fully below
	 * the bottom; for example, 480 + 40 = 520 units.
	 */
	public final void show(CharSequence text, boolean correctOne, int val) {

		correct = correctOne;
		this.value = val;
		this.setText(text);

		// Every correct label shown raises multiplier by 1, whether or not it is caught later.
		if (correct)
			GameScreen.multiplier++;

		this.setVisible(true);

		MoveByAction action = new MoveByAction();
		action.setDuration(LevelGenerator.fallDuration);
		action.setAmountY(-MainGame.screenSize.y - getHeight());
		action.setInterpolation(Interpolation.linear);
		moveAction = action;
		addAction(moveAction);
	}
}
