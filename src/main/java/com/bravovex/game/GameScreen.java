/*
 * Runs a menu with a scrolling rank picker and leaderboard bars, and a round in which numbered
 * blocks fall through four reusable labels while a car moves between lanes. Each frame, render
 * branches on screenMode: Main drives menuStage, cycles the top and bottom bars and snaps the
 * picker to a row that becomes currentRank, while Game steps gameState, where RUN rebuilds
 * gameStage once and hands over to RESUME. RESUME either plays a timed tutorial, when isDemo is
 * set, or spawns blocks, marking a block as the answer when its number equals currentRank times
 * multiplier. startGame and startDemo move from menu to round, while stopRound and showGameOver
 * move back, and submitScore stores the score locally and, through the optional listeners, on the
 * server. Much of the round state sits in public static fields, so one copy exists however many
 * screens are made, and the RUN setup resets it.
 */
package com.bravovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bravovex.callbacks.FinishListener;
import com.bravovex.callbacks.GameListener;
import com.bravovex.callbacks.NetworkListener;
import com.bravovex.storage.SettingsData;
import com.bravovex.storage.TableRecord;
import com.bravovex.storage.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static fields hold the round state and the actors that the static steerCar and showGameOver work
 * on, while instance fields hold the menu widgets and timers. carActor, touchHint and the lane
 * labels are replaced in every RUN setup and are null until the first one, so steerCar needs a
 * round to have been set up before it is called.
 */
public final class GameScreen implements Screen {
    /**
     * Loaded once in the constructor. The RUN setup takes its "transparent" region as the
     * invisible background of the score and countdown labels and as the image of the three touch
     * zones.
     */
    public static TextureAtlas atlas;
    /**
     * Replaced by a new Flipper in each RUN setup. steerCar and the scripted tutorial moves call
     * its swing and jump methods, so they act on the current round's car.
     */
    public static Flipper carActor;
    public static Image roadImage;
    public static Label scoreLabel;
    /**
     * Spawning in RESUME, including the warning-pause bookkeeping, runs only while this is false.
     * RUN resets it to false at the start of every round.
     */
    public static boolean frozen;
    public static SpriteAnimation touchHint;
    public static Texture touch1Texture;
    public static Texture touch2Texture;
    public static Label bonusStepLabel;
    public static Image hintImage;
    /**
     * Four reusable falling blocks. Spawns cycle through them by nextLane, so at most four blocks
     * are in play at once, and a fifth spawn restarts lane1Score from the top.
     */
    public static FloatingLabel lane1Score, lane2Score, lane3Score, lane4Score;
    /**
     * Created once and set to loop. RUN and the resume branches of startGame and startDemo play it
     * only when MainGame.dailyRecord.music is 1, and stopRound pauses it.
     */
    public static Music bgMusic;
    public static Sound catchSound, dashSound, missedSound;
    public static Image gameOverImage;
    public static Label overlayScoreLabel;
    /**
     * Together with currentRank this gives the correct answer of each spawn. With rank 7 and
     * multiplier 3 the answer is 21, so only a block showing 21 is shown with isAnswer true. RUN
     * resets it to 1, and each spawn also passes it to FloatingLabel.show.
     */
    public static Integer multiplier = 1;
    /**
     * Counts the spawns of the current round and indexes LevelGenerator's pattern for both the
     * block number and its x offset. It is also compared with lastRow to decide when more rows
     * must be built.
     */
    public static Integer questionIndex = 0;
    /**
     * Reset to 0 in RUN. showGameOver writes it into overlayScoreLabel and submits it, and
     * showMenu submits it when a real round is left unfinished.
     */
    public static Integer score = 0;
    public static boolean autoPlay = false;
    /**
     * Cleared for the 1.5 second pause that follows each warning interval. A spawn needs this flag
     * true as well as the spawn gap to have passed.
     */
    public static boolean canSpawn = true;
    public static boolean lockedInput = false;
    public static boolean ready = true;
    public static boolean demoPending = false;
    /**
     * True while the tutorial runs. startDemo sets it, and startGame and stopRound clear it. It
     * picks the fixed pattern, the close button and the timeline branch in RESUME.
     */
    public static boolean isDemo = false;
    /**
     * The car's start point, computed in the RUN setup at the horizontal centre of the screen at y
     * 50. targetX and targetY start equal to it.
     */
    public static float carX = 0.0f;
    public static float carY = 0.0f;
    public static float touchLeftX = 0.0f;
    public static float touchLeftY = 0.0f;
    public static float leftLaneX = 0.0f;
    public static float leftLaneY = 0.0f;
    public static float touchRightX = 0.0f;
    public static float touchRightY = 0.0f;
    public static float rightLaneX = 0.0f;
    public static float rightLaneY = 0.0f;
    public static float touchMidX = 0.0f;
    public static float touchMidY = 0.0f;
    public static float targetX = 0.0f;
    public static float targetY = 0.0f;
    /**
     * steerCar branches on this for the values -1, 0 and 1 and does nothing for any other value.
     * RUN resets it to 0. steerCar itself never writes it.
     */
    public static int laneIndex = 0;
    /**
     * Raised by one on every spawn and passed to LevelGenerator.randomSpawnGap when the next gap
     * is checked. RUN resets it to 1.
     */
    public static int difficultyLevel = 1;
    public static float[] carOutline = new float[0];
    /**
     * Here the width and height of each set size the matching falling label. lane1Width also fixes
     * labelOffsetX in the constructor.
     */
    public static float lane1Height = 127.0f, lane1Width = 96.0f, lane1OffsetX = 59.0f, lane1OffsetY = 64.0f, lane1Padding = 16.0f, lane1Gap = 34.0f;
    public static float lane2Height = 127.0f, lane2Width = 96.0f, lane2OffsetX = 59.0f, lane2OffsetY = 64.0f, lane2Padding = 16.0f, lane2Gap = 34.0f;
    public static float lane3Height = 127.0f, lane3Width = 96.0f, lane3OffsetX = 59.0f, lane3OffsetY = 64.0f, lane3Padding = 16.0f, lane3Gap = 34.0f;
    public static float lane4Height = 127.0f, lane4Width = 96.0f, lane4OffsetX = 59.0f, lane4OffsetY = 64.0f, lane4Padding = 16.0f, lane4Gap = 34.0f;
    /**
     * These indices are far above the number of actors on gameStage. scene2d moves an actor to the
     * end of its parent's child list when the index is that large, so each call that follows
     * addActor puts the actor in front of everything added before it.
     */
    public static int buttonZIndex = 20001;
    public static int wallZIndex = 20002;
    public static int carZIndex = 20003;
    public static int labelZIndex = 20004;
    /**
     * Size of the car actor. On a 320-wide screen, a width of 30 centres carX at 145.
     */
    public static int carWidth = 30;
    public static int carHeight = 72;
    /**
     * Which of the four labels takes the next spawn, from 1 to 4. It advances after each spawn,
     * wraps from 4 back to 1, and RUN resets it to 1.
     */
    public static int nextLane = 1;
    public static float missedVolume = 0.2f;
    public static float musicVolume = 0.4f;
    /**
     * Set from LevelGenerator.randomPickFromRange when a fresh tutorial starts through startDemo,
     * which also zeroes roundTime.
     */
    public static int roundSeed = 0;
    public static int roundTime = 0;
    public static boolean pauseRequested = false;
    public static float lanePosLeft = 40.0f;
    public static float lanePosMid = 140.0f;
    public static float lanePosRight = 240.0f;
    /**
     * The window of pattern rows built by LevelGenerator, 1 to 100 at first, since lastRow is
     * firstRow + rowCount - 1. When fewer than preloadThreshold rows remain beyond questionIndex,
     * the window moves on by rowCount, to 101 through 200 and so on.
     */
    public static int firstRow = 1;
    public static int rowCount = 100;
    public static int lastRow = firstRow + rowCount - 1;
    /**
     * Tutorial flags. bonusPending and hitPending are tested in the timeline and cleared there or
     * in the demo branch of RUN. gameEnding makes the timeline call stopRound.
     */
    public static boolean bonusPending = false;
    public static boolean hitPending = false;
    public static boolean gameEnding = false;
    /**
     * The tutorial clock. It advances in RESUME while isDemo is set and is zeroed in the demo
     * branch of RUN. The timeline can also jump it forward to 12.6 or 15.5 seconds.
     */
    public static float stateTimer = 0.0f;
    /**
     * When true, a wrong steer into the car's own lane makes steerCar call jump instead of
     * swinging the car away.
     */
    public static boolean crashed = false;
    /**
     * Starts as STOPPED. startGame and startDemo set RUN or RESUME, the RUN setup ends by setting
     * RESUME, and stopRound, showMenu and showGameOver set STOPPED again.
     */
    public static GameState gameState = GameState.STOPPED;

    /**
     * Four looks for the frame around the rank picker. The snap code picks the bottom texture for
     * rank 1, the top texture for rank 100 and the both texture for any other rank. showGameOver
     * sets the plain selectBgTexture.
     */
    Texture selectBgTexture, selectBgBothTexture, selectBgTopTexture, selectBgBottomTexture;
    Image selectImage, howToPlayButton, homeButton, playButton, restartButton, adsButton, musicButton, soundButton;
    Texture adsOnTexture, adsOffTexture, musicOnTexture, musicOffTexture, soundOnTexture, soundOffTexture;
    /**
     * When true, startGame and startDemo resume the existing round instead of rebuilding it, and
     * showMenu submits the score of a real round. startGame, startDemo, stopRound and showMenu all
     * clear it.
     */
    boolean gameInProgress;
    /**
     * Stored by the setters below. Every use of adsCallback and scoreUploader here checks for null
     * first, so the screen runs with none of them set.
     */
    FinishListener connectListener;
    GameListener adsCallback;
    NetworkListener scoreUploader;
    Texture viewOnTexture, viewOffTexture;
    Label bonusValueLabel, bonusSignLabel;
    Label countdownLabel;
    Texture hintTexture, moveHintTexture, catchHintTexture, missHintTexture, catchOverHintTexture;
    Image viewToggleImage;
    ScrollPane scorePane;
    /**
     * roundTimer delays the first spawn of a round, and spawnTimer measures the gap since the last
     * spawn. warnTimer counts time since the last warning pause, and blinkTimer the length of the
     * current pause.
     */
    private float roundTimer, spawnTimer, warnTimer, blinkTimer;
    Image leftTouchZone, midTouchZone, rightTouchZone;
    Group topBar, bottomBar, popupGroup;
    Image noAdOneDayImage, noAdLifetimeImage, noAdCloseImage;
    /**
     * defaultProfileTexture is shown when a rank's table has no user. profileTexture and
     * bestProfileTexture hold the current avatars and are disposed when a newly loaded avatar
     * replaces them.
     */
    Texture defaultProfileTexture;
    Texture profileTexture;
    Image profileImage;
    Texture bestProfileTexture;
    Image bestProfileImage;
    /**
     * The textures and fonts made by a round's setup, disposed when the next round's setup clears
     * the stage.
     */
    private final Array<Disposable> roundResources = new Array<Disposable>();
    Label bestNameLabel, bestScoreLabel;
    Texture fbConnectTexture;
    Image fbConnectButton;
    Label syncLabel, userNameLabel, yourBestLabel;
    Image logoImage, gameOverBanner, gamePausedBanner;
    Label.LabelStyle overlayStyle;
    /**
     * The rank chosen on the picker, from 1 to 100 after a snap. It selects the local score table
     * and is the base of every correct answer in a round.
     */
    public Integer currentRank = 1;
    /**
     * Scroll bookkeeping for the picker. lastScrollY is the position seen on the last frame,
     * scrollRising and scrollSettled drive the two steps of the intro nudge, and scrollDone marks
     * that the pane has stopped.
     */
    private Float lastScrollY = 0.0f;
    private Boolean scrollRising = true;
    private Boolean scrollSettled = false;
    private Boolean scrollDone = false;
    /**
     * Set while the game-over result is on the menu. The snap code leaves the picker and
     * currentRank alone until showMenu clears it.
     */
    Boolean resultShown = false;
    private float scrollTimerA = 0.0f;
    private float scrollTimerB = 0.0f;
    private float menuTimer = 0.0f;
    /**
     * Height of one picker row, equal to each number label's 40 pixel height. The scroll position
     * divided by it gives the row index.
     */
    float rowHeight = 40;
    float labelOffsetX = 0.0f;
    float labelY = 0.0f;
    /**
     * When lastRow minus questionIndex falls below this, the next rowCount rows are built during a
     * spawn.
     */
    int preloadThreshold = 20;
    /**
     * Once-per-window flags of the tutorial timeline. Each is reset in the demo branch of RUN, so
     * a new tutorial plays every window again.
     */
    boolean introShown, pauseShown, stage2Shown, stage3Shown, stage4Shown, stage5Shown, endShown;
    boolean stage6Shown, stage7Shown, stage8Shown;
    Integer comboCount = 0;
    public boolean canTap = true;
    ScreenType screenMode = ScreenType.Main;
    /**
     * Gates startGame and startDemo. The snap code clears it while the picker moves and sets it
     * again after the pane has held still for snapDelay seconds.
     */
    boolean inputEnabled = true;
    /**
     * The bar-cycle clock. Starting at 5.5 instead of 0 puts the first menu frame in whichever
     * cycle window contains 5.5 seconds.
     */
    float introTimer = 5.5f;
    boolean menuSlideDone = true;
    /**
     * One StretchViewport serves both stages, so menu and round share the same virtual size.
     * render hands input to whichever stage the current mode draws.
     */
    private Viewport viewport = new StretchViewport(MainGame.screenWidth, MainGame.screenHeight);
    private Stage gameStage = new Stage(viewport);
    private Stage menuStage = new Stage(viewport);
    Label.LabelStyle label1Style, label2Style, label3Style, label4Style;
    public String userId;

    /**
     * The asset manager call blocks until the atlas is loaded, so atlas is ready before any RUN
     * setup reads its regions. The four block styles, the menu and the audio are made once here
     * and last across rounds, unlike the resources a RUN setup tracks for disposal.
     */
    public GameScreen(MainGame game, String userId) {
        game.assets.load("data/mathcar.txt", TextureAtlas.class);
        game.assets.finishLoading();
        atlas = game.assets.get("data/mathcar.txt", TextureAtlas.class);

        // On a 320-wide screen with lane1Width 96, this is (320 - 96) / 2 = 112, the x that
        // centres a block. Each spawn adds its pattern offset to it.
        labelOffsetX = (MainGame.screenSize.x - lane1Width) / 2;
        // Blocks spawn at the top edge of the screen, and the lane labels wait there between
        // spawns.
        labelY = MainGame.screenSize.y;

        // block styles for the four falling number labels
        label1Style = new Label.LabelStyle();
        // Each style gets its own font and block background. None are added to roundResources, so
        // the RUN setup's disposal never touches them, and the lane labels rebuilt each round keep
        // using them.
        label1Style.font = new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false);
        Texture block1Texture = new Texture(Gdx.files.internal("images/block1.png"));
        Image block1Image = new Image(block1Texture);
        label1Style.background = block1Image.getDrawable();

        label2Style = new Label.LabelStyle();
        label2Style.font = new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false);
        Texture block2Texture = new Texture(Gdx.files.internal("images/block2.png"));
        Image block2Image = new Image(block2Texture);
        label2Style.background = block2Image.getDrawable();

        label3Style = new Label.LabelStyle();
        label3Style.font = new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false);
        Texture block3Texture = new Texture(Gdx.files.internal("images/block3.png"));
        Image block3Image = new Image(block3Texture);
        label3Style.background = block3Image.getDrawable();

        label4Style = new Label.LabelStyle();
        label4Style.font = new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false);
        Texture block4Texture = new Texture(Gdx.files.internal("images/block4.png"));
        Image block4Image = new Image(block4Texture);
        label4Style.background = block4Image.getDrawable();

        this.userId = userId;

        // build menu stage
        buildMenuStage();

        // The music and the three sounds are released in dispose, not at the end of a round.
        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/soundbg.mp3"));
        bgMusic.setLooping(true);
        bgMusic.setVolume(musicVolume);

        catchSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/catch.mp3"));
        dashSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/dash.mp3"));
        missedSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/missed.mp3"));
    }

    // move car between lanes (-1, 0, 1)
    public static void steerCar(int incomingLane, boolean correct) {
        // With correct true, the car moves from laneIndex toward incomingLane, and the touch hint
        // resets to the matching spot: start for -1, centre for 0, end for 1. From lane 0 the
        // quick swing is used, and from 1 or -1 the plain one. A target equal to the current lane
        // does nothing.
        if (correct == true) {
            if (laneIndex == 0) {
                if (incomingLane == -1) {
                    touchHint.resetToStart();
                    carActor.swingLeftQuick();
                } else if (incomingLane == 1) {
                    touchHint.resetToEnd();
                    carActor.swingRightQuick();
                }
            } else if (laneIndex == 1) {
                if (incomingLane == -1) {
                    touchHint.resetToStart();
                    carActor.swingLeft();
                } else if (incomingLane == 0) {
                    touchHint.resetToCenter();
                    carActor.swingCenterLeft();
                }
            } else if (laneIndex == -1) {
                if (incomingLane == 1) {
                    touchHint.resetToEnd();
                    carActor.swingRight();
                } else if (incomingLane == 0) {
                    touchHint.resetToCenter();
                    carActor.swingCenterRight();
                }
            }
        } else {
            // With correct false, only a block in the car's own lane matters. A crashed car jumps,
            // and otherwise it swings away: right from lane 0, and to the centre from 1 or -1. For
            // example, laneIndex -1, incomingLane -1 and crashed false give resetToCenter and
            // swingCenterRight.
            if (laneIndex == 0) {
                if (incomingLane == 0) {
                    if (crashed == true) {
                        carActor.jump();
                    } else {
                        touchHint.resetToEnd();
                        carActor.swingRightQuick();
                    }
                }
            } else if (laneIndex == 1) {
                if (incomingLane == 1) {
                    if (crashed == true) {
                        carActor.jump();
                    } else {
                        touchHint.resetToCenter();
                        carActor.swingCenterLeft();
                    }
                }
            } else if (laneIndex == -1) {
                if (incomingLane == -1) {
                    if (crashed == true) {
                        carActor.jump();
                    } else {
                        touchHint.resetToCenter();
                        carActor.swingCenterRight();
                    }
                }
            }
        }
    }

    // back to the menu with the game over banner and the final score
    static void showGameOver(GameScreen screen) {
        // The in-round game-over image is hidden and the menu banner shown in its place. Setting
        // gameState to STOPPED and screenMode to Main makes the next render draw the menu.
        // resultShown stops the picker from snapping while the result is up.
        gameOverImage.setVisible(false);
        screen.logoImage.setVisible(false);
        screen.gamePausedBanner.setVisible(false);
        screen.gameOverBanner.setVisible(true);
        overlayScoreLabel.setVisible(true);
        screen.resultShown = true;
        // Raises the selection frame above the number pane. showMenu later puts the pane back on
        // top.
        screen.selectImage.setZIndex(screen.scorePane.getZIndex() + 1);
        TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(screen.selectBgTexture));
        screen.selectImage.setDrawable(drawablePhoto);
        gameState = GameState.STOPPED;
        screen.screenMode = ScreenType.Main;
        screen.homeButton.setVisible(true);
        screen.howToPlayButton.setVisible(false);
        screen.playButton.setVisible(false);
        screen.restartButton.setVisible(true);
        overlayScoreLabel.setText("Score : " + score);
        // "-100" contains a minus sign, so without a logged-in user submitScore takes its
        // fetch-defaults branch.
        String fbUserId = "-100";
        // If MainGame.currentUser is null, the field access throws NullPointerException. That
        // exception is swallowed and leaves "-100" in place.
        try {
            fbUserId = MainGame.currentUser.fbUserId;
        } catch (Exception e) {
        }
        // Any exception from storing or sending the score is swallowed, so the board refresh and
        // the ads callback below still run.
        try {
            screen.submitScore(fbUserId, score.intValue(), screen.currentRank.intValue());
        } catch (Exception e) {
        }
        // Reads the tables after submitScore has written the new score, so the labels reflect the
        // round just played.
        screen.refreshRankBoard();
        screen.refreshYourBest();
        if (screen.adsCallback != null) {
            screen.adsCallback.onGameOver();
        }
    }

    private void loadFacebookAvatar(String playerFbId) {
        // use today's cached avatar if present
        final String todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final String imagePath = "me/" + playerFbId + "/" + playerFbId + "_" + todayDate + ".jpg";
        final FileHandle file = Gdx.files.local(imagePath);
        if (file.exists() == true) {
            try {
                Texture texture = new Texture(file);
                // profileTexture is null until the first load, so the default texture that
                // profileImage shows at start is not disposed here. Later loads release the
                // previous avatar before replacing it.
                if (profileTexture != null) {
                    profileTexture.dispose();
                }
                profileTexture = texture;
                TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(texture));
                profileImage.setDrawable(drawablePhoto);
            } catch (Exception e) {
                // If the file cannot be loaded as a texture, the error is printed and profileImage
                // keeps its current drawable.
                e.printStackTrace();
            }
        } else {
            // remove old avatars of same user
            final String folderPath = "me/" + playerFbId;
            FileHandle folder = Gdx.files.local(folderPath);
            if (folder.exists()) {
                folder.deleteDirectory();
            }
            // download from server
            HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
            httpRequest.setUrl(LevelGenerator.pictureUrl + playerFbId + "/picture?width=300&height=300");
            // sendHttpRequest returns at once, and the result arrives later in the listener. This
            // method returns before the picture is available.
            Gdx.net.sendHttpRequest(httpRequest, new MeImageDownloadListener(this, imagePath, playerFbId, todayDate));
        }
    }

    /**
     * The local table for the given rank gets the round score first, and MainGame.highScores is
     * reloaded, whether or not the network part below runs.
     */
    final void submitScore(String playerFbId, int roundScore, int currentRank) {
        // update local score
        TableRecord highScoreUser = new TableRecord();
        highScoreUser.myScore = roundScore;
        // The score is stored in the local record whose tableNumber is the rank, one record per
        // rank.
        highScoreUser.tableNumber = currentRank;
        MainGame.highScoreStore.updateMyScore(highScoreUser);
        MainGame.highScores = MainGame.highScoreStore.loadAllTables();

        // save scores to server only if a user is logged in
        if (playerFbId.contains("-") == false) {
            // json of all high scores
            String jsonUtf = MainGame.highScoreStore.findEntriesByUser(playerFbId).toJSONString();

            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("UserId", playerFbId);

            String fullUrl = LevelGenerator.baseUrl + LevelGenerator.syncPath;

            // With no uploader set, nothing leaves the device, but the local update above has
            // already happened. The access token is read from MainGame.currentUser at send time.
            if (scoreUploader != null) {
                String userToken = MainGame.currentUser.fbAccessToken;
                scoreUploader.sendEncryptedRequest(fullUrl, jsonUtf, userToken, map);
            }
        } else {
            // fetch the default high scores
            String fullUrl = LevelGenerator.baseUrl + LevelGenerator.highScorePath;
            if (scoreUploader != null) {
                scoreUploader.sendRequest(fullUrl, "GET");
            }
        }
    }

    /**
     * Uses the same one-day cache as loadFacebookAvatar, but under player/<id>/ and for the best
     * player's picture, with PlayerImageDownloadListener handling a download.
     */
    private void loadRankAvatar(String playerFbId) {
        // use today's cached avatar if present
        final String todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final String imagePath = "player/" + playerFbId + "/" + playerFbId + "_" + todayDate + ".jpg";
        final FileHandle file = Gdx.files.local(imagePath);
        if (file.exists() == true) {
            try {
                Texture texture = new Texture(file);
                // The previous best-player texture is released before the new one takes its place.
                // The first time, that is the default copy made in buildMenuStage.
                bestProfileTexture.dispose();
                bestProfileTexture = texture;
                TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(texture));
                bestProfileImage.setDrawable(drawablePhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // remove old avatars of same user
            final String folderPath = "player/" + playerFbId;
            FileHandle folder = Gdx.files.local(folderPath);
            if (folder.exists()) {
                folder.deleteDirectory();
            }
            // download from server
            HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
            httpRequest.setUrl(LevelGenerator.pictureUrl + playerFbId + "/picture?width=300&height=300");
            Gdx.net.sendHttpRequest(httpRequest, new PlayerImageDownloadListener(this, imagePath, playerFbId, todayDate));
        }
    }

    /**
     * Hands the store listing to the platform's URI handler. The screen's own state does not
     * change.
     */
    public static void openRatingPage() {
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app&hl=en");
    }

    /**
     * Called once, from the constructor. Actors are added in drawing order, so later ones draw
     * over earlier ones: background, the two bars, logo, banners, score overlay, picker, buttons,
     * and last the full-screen ads popup. Menu input goes to menuStage from the start.
     */
    private void buildMenuStage() {
        Gdx.input.setInputProcessor(menuStage);
        Skin skin = new Skin(Gdx.files.internal("data/uiskin.json"));

        // bg image
        Texture menuBgTexture = new Texture(Gdx.files.internal("images/homebg.png"));
        Image menuBgImage = new Image(menuBgTexture);
        menuBgImage.setBounds(0, 0, 320, 480);
        menuStage.addActor(menuBgImage);

        // top bar
        Texture darkBgTexture = new Texture(Gdx.files.internal("images/topdarkbg.png"));
        topBar = new Group();
        // On the 320 by 480 menu, the top bar fills y 405 to 480.
        topBar.setBounds(0, 405, 320, 75);
        Image darkBgImage = new Image(darkBgTexture);
        darkBgImage.setBounds(0, 0, 320, 75);
        topBar.addActor(darkBgImage);
        // profileImage starts on the default picture. loadFacebookAvatar swaps it once a user is
        // known.
        defaultProfileTexture = new Texture(Gdx.files.internal("images/defaultprofile.png"));
        profileImage = new Image(defaultProfileTexture);
        profileImage.setBounds(10, 10, 55, 55);
        profileImage.setVisible(true);
        topBar.addActor(profileImage);
        // profile photo frame
        Texture profileFrameTexture = new Texture(Gdx.files.internal("images/dpframe.png"));
        Image profileFrameImage = new Image(profileFrameTexture);
        profileFrameImage.setBounds(10, 10, 55, 55);
        topBar.addActor(profileFrameImage);
        // user connect button
        fbConnectTexture = new Texture(Gdx.files.internal("images/fconnect.png"));
        fbConnectButton = new Image(fbConnectTexture);
        fbConnectButton.setBounds(10, 25, 80, 25);
        fbConnectButton.addListener(new ConnectClickListener(this));
        topBar.addActor(fbConnectButton);
        // syncLabel and userNameLabel overlap. Only one is visible at a time, chosen by whether a
        // user is logged in.
        syncLabel = new Label("to sync", skin);
        syncLabel.setBounds(100, 17, 80, 40);
        syncLabel.setAlignment(Align.left);
        topBar.addActor(syncLabel);
        userNameLabel = new Label("", skin);
        userNameLabel.setBounds(75, 17, 120, 40);
        userNameLabel.setAlignment(Align.left);
        topBar.addActor(userNameLabel);
        yourBestLabel = new Label("Your Best : -", skin);
        yourBestLabel.setBounds(125, 17, 190, 40);
        yourBestLabel.setColor(Color.WHITE);
        yourBestLabel.setAlignment(Align.right);
        topBar.addActor(yourBestLabel);
        menuStage.addActor(topBar);

        // bottom bar (universal best)
        bottomBar = new Group();
        // The bottom bar starts at y 480, just above the visible area. render moves it to y 405,
        // into view, when its turn in the bar cycle comes.
        bottomBar.setBounds(0, 480, 320, 75);
        Image darkBgImage2 = new Image(darkBgTexture);
        darkBgImage2.setBounds(0, 0, 320, 75);
        bottomBar.addActor(darkBgImage2);
        bestProfileTexture = new Texture(Gdx.files.internal("images/defaultprofile.png"));
        bestProfileImage = new Image(bestProfileTexture);
        bestProfileImage.setBounds(10, 30, 40, 40);
        bottomBar.addActor(bestProfileImage);
        bestNameLabel = new Label("", skin);
        bestNameLabel.setBounds(60, 30, 70, 40);
        bestNameLabel.setAlignment(Align.left);
        bottomBar.addActor(bestNameLabel);
        bestScoreLabel = new Label("Score : -", skin);
        bestScoreLabel.setBounds(125, 30, 190, 40);
        bestScoreLabel.setColor(Color.WHITE);
        bestScoreLabel.setAlignment(Align.right);
        bottomBar.addActor(bestScoreLabel);
        Label universalLabel = new Label("", skin);
        universalLabel.setBounds(0, 2, 320, 30);
        universalLabel.setAlignment(Align.center);
        universalLabel.setColor(Color.WHITE);
        universalLabel.scaleBy(0.8f);
        universalLabel.setText("Universal Best");
        bottomBar.addActor(universalLabel);
        // profile photo frame
        Image profileFrameImage2 = new Image(profileFrameTexture);
        profileFrameImage2.setBounds(10, 30, 40, 40);
        bottomBar.addActor(profileFrameImage2);
        menuStage.addActor(bottomBar);

        // logo image
        Texture logoTexture = new Texture(Gdx.files.internal("images/logo.png"));
        logoImage = new Image(logoTexture);
        logoImage.setBounds(0, 270, 320, 119);
        menuStage.addActor(logoImage);

        // game over banner
        Texture gameOverTexture = new Texture(Gdx.files.internal("images/GameOver.png"));
        gameOverBanner = new Image(gameOverTexture);
        gameOverBanner.setBounds(10, 300, 300, 100);
        menuStage.addActor(gameOverBanner);
        gameOverBanner.setVisible(false);

        // game paused banner
        Texture gamePausedTexture = new Texture(Gdx.files.internal("images/GamePaused.png"));
        gamePausedBanner = new Image(gamePausedTexture);
        gamePausedBanner.setBounds(10, 300, 300, 100);
        menuStage.addActor(gamePausedBanner);
        gamePausedBanner.setVisible(false);

        // overlay score
        overlayStyle = new Label.LabelStyle();
        overlayStyle.font = new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false);
        overlayScoreLabel = new Label("Score : 0", overlayStyle);
        overlayScoreLabel.setFontScale(1.2f, 1.2f);
        overlayScoreLabel.setBounds(0, 275, 320, 40);
        overlayScoreLabel.setAlignment(Align.center);
        menuStage.addActor(overlayScoreLabel);
        overlayScoreLabel.setVisible(false);

        // init user profile
        if (MainGame.currentUser == null) {
            // Without a user, the connect button and the "to sync" text show. With one, the
            // greeting and avatar show, as in showProfile.
            userNameLabel.setVisible(false);
            syncLabel.setVisible(true);
            fbConnectButton.setVisible(true);
            profileImage.setVisible(false);
        } else {
            userNameLabel.setVisible(true);
            syncLabel.setVisible(false);
            fbConnectButton.setVisible(false);
            userNameLabel.setText("Hi, " + MainGame.currentUser.fbFirstName);
            profileImage.setVisible(true);
            loadFacebookAvatar(MainGame.currentUser.fbUserId);
        }
        // best player info
        TableRecord highScoreUser = MainGame.highScoreStore.getTable(currentRank.intValue());
        // The null test comes first, so a missing table never reaches fbUserId.equals. An empty
        // fbUserId means nobody holds the rank yet, and the default picture is shown.
        if (highScoreUser == null || highScoreUser.fbUserId.equals("") == true) {
            bestNameLabel.setText("");
            bestScoreLabel.setText("Score : -");
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(defaultProfileTexture));
            bestProfileImage.setDrawable(drawablePhoto);
        } else {
            bestNameLabel.setText(highScoreUser.fbUserName);
            bestScoreLabel.setText("Score : " + highScoreUser.highScore);
            loadRankAvatar(highScoreUser.fbUserId);
        }
        // check if user already played game
        if (highScoreUser == null || highScoreUser.myScore < 0) {
            // A null table or a negative myScore means the user has no score on this rank, shown
            // as a dash.
            yourBestLabel.setText("Your Best : -");
        } else {
            yourBestLabel.setText("Your Best : " + highScoreUser.myScore);
        }

        // middle
        Texture middleBgTexture = new Texture(Gdx.files.internal("images/middledarkbg.png"));
        Image middleBgImage = new Image(middleBgTexture);
        middleBgImage.setBounds(0, 140, 320, 100);
        menuStage.addActor(middleBgImage);
        // selection
        selectBgTexture = new Texture(Gdx.files.internal("images/selectbg.png"));
        selectBgBothTexture = new Texture(Gdx.files.internal("images/selectbgboth.png"));
        selectBgTopTexture = new Texture(Gdx.files.internal("images/selectbgtop.png"));
        selectBgBottomTexture = new Texture(Gdx.files.internal("images/selectbgbottom.png"));
        // The picker frame starts on the both texture until the first snap picks one by rank.
        selectImage = new Image(selectBgBothTexture);
        selectImage.setWidth(120);
        selectImage.setBounds(100, 151, 120, 78);
        menuStage.addActor(selectImage);
        // scrolling numbers container
        Table table = new Table(skin);
        scorePane = new ScrollPane(table, skin);
        scorePane.setBounds(125, 171, 70, 40);
        // Smooth scrolling animates the view after setScrollY and setScrollPercentY. With
        // overscroll off, the list stops hard at its ends.
        scorePane.setSmoothScrolling(true);
        scorePane.setOverscroll(false, false);
        menuStage.addActor(scorePane);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = new BitmapFont(Gdx.files.internal("data/verdana39.fnt"), Gdx.files.internal("data/verdana39.png"), false);
        // The 100 rows here match the rank 100 that the snap code treats as the last row.
        for (Integer rowIndex = 1; rowIndex <= 100; rowIndex++) {
            Label label1 = new Label("" + rowIndex, labelStyle);
            label1.setAlignment(Align.center);
            label1.setFontScale(0.8f);
            label1.setWidth(70);
            label1.setHeight(40);
            label1.setColor(Color.valueOf("FFE7E3"));
            table.add(label1).expandX().expandY().fillX().fillY();
            table.row();
        }

        // buttons
        Texture howToPlayTexture = new Texture(Gdx.files.internal("images/howtoplay.png"));
        // howToPlay and home share bounds, as do play and restart. showMenu, stopRound and
        // showGameOver keep exactly one of each pair visible.
        howToPlayButton = new Image(howToPlayTexture);
        howToPlayButton.setBounds(25, 165, 50, 50);
        howToPlayButton.addListener(new HowToPlayListener(this));
        menuStage.addActor(howToPlayButton);

        Texture homeTexture = new Texture(Gdx.files.internal("images/home.png"));
        homeButton = new Image(homeTexture);
        homeButton.setBounds(25, 165, 50, 50);
        homeButton.addListener(new HomeListener(this));
        menuStage.addActor(homeButton);
        homeButton.setVisible(false);

        Texture playTexture = new Texture(Gdx.files.internal("images/play.png"));
        playButton = new Image(playTexture);
        playButton.setBounds(245, 165, 50, 50);
        playButton.addListener(new PlayListener(this));
        menuStage.addActor(playButton);

        Texture restartTexture = new Texture(Gdx.files.internal("images/restart.png"));
        restartButton = new Image(restartTexture);
        restartButton.setBounds(245, 165, 50, 50);
        restartButton.addListener(new RestartListener(this));
        menuStage.addActor(restartButton);
        restartButton.setVisible(false);

        // options
        adsOnTexture = new Texture(Gdx.files.internal("images/ads.png"));
        adsOffTexture = new Texture(Gdx.files.internal("images/adsno.png"));
        // The settings flags are 0 or 1. ads 1 shows the no-ads icon, while music 0 and sound 0
        // show their off icons.
        if (MainGame.dailyRecord.ads == 1) {
            adsButton = new Image(adsOffTexture);
        } else {
            adsButton = new Image(adsOnTexture);
        }
        adsButton.setBounds(32, 80, 40, 40);
        adsButton.addListener(new BuyListener(this));
        menuStage.addActor(adsButton);
        musicOnTexture = new Texture(Gdx.files.internal("images/music.png"));
        musicOffTexture = new Texture(Gdx.files.internal("images/musicno.png"));
        if (MainGame.dailyRecord.music == 0) {
            musicButton = new Image(musicOffTexture);
        } else {
            musicButton = new Image(musicOnTexture);
        }
        musicButton.setBounds(104, 80, 40, 40);
        musicButton.addListener(new MusicToggleListener(this));
        menuStage.addActor(musicButton);
        soundOnTexture = new Texture(Gdx.files.internal("images/sound.png"));
        soundOffTexture = new Texture(Gdx.files.internal("images/soundno.png"));
        if (MainGame.dailyRecord.sound == 0) {
            soundButton = new Image(soundOffTexture);
        } else {
            soundButton = new Image(soundOnTexture);
        }
        soundButton.setBounds(176, 80, 40, 40);
        soundButton.addListener(new SoundToggleListener(this));
        menuStage.addActor(soundButton);
        Texture rateTexture = new Texture(Gdx.files.internal("images/rate.png"));
        Image rateImage = new Image(rateTexture);
        rateImage.setBounds(248, 80, 40, 40);
        rateImage.addListener(new RateListener(this));
        menuStage.addActor(rateImage);

        // ads popup
        Texture adPopupBgTexture = new Texture(Gdx.files.internal("images/popupbg.png"));
        Texture adsRemainTexture = new Texture(Gdx.files.internal("images/noAdPopup.png"));
        // The popup covers the whole 320 by 480 menu and is added last. When visible, it draws
        // over everything else and its full-size background receives touches first.
        popupGroup = new Group();
        popupGroup.setBounds(0, 0, 320, 480);
        Image popupbgImage = new Image(adPopupBgTexture);
        popupbgImage.setBounds(0, 0, 320, 480);
        popupGroup.addActor(popupbgImage);
        Image adsRemainImage = new Image(adsRemainTexture);
        adsRemainImage.setBounds(10, 160, 300, 161);
        popupGroup.addActor(adsRemainImage);
        Texture oneDayNoAdTexture = new Texture(Gdx.files.internal("images/oneDayNoAdImg.png"));
        Texture lifetimeNoAdTexture = new Texture(Gdx.files.internal("images/lifetimeNoAdImg.png"));
        Texture noAdCloseTexture = new Texture(Gdx.files.internal("images/noAdCloseImg.png"));
        noAdOneDayImage = new Image(oneDayNoAdTexture);
        noAdOneDayImage.setBounds(25, 168, 61, 49);
        noAdOneDayImage.setZIndex(adsRemainImage.getZIndex());
        noAdOneDayImage.addListener(new OneDayOfferListener(this));
        popupGroup.addActor(noAdOneDayImage);
        noAdLifetimeImage = new Image(lifetimeNoAdTexture);
        noAdLifetimeImage.setBounds(231, 167, 61, 48);
        noAdLifetimeImage.setZIndex(adsRemainImage.getZIndex());
        noAdLifetimeImage.addListener(new BuyClickListener(this));
        popupGroup.addActor(noAdLifetimeImage);
        // add close image
        noAdCloseImage = new Image(noAdCloseTexture);
        noAdCloseImage.setBounds(147, 170, 25, 26);
        noAdCloseImage.setZIndex(adsRemainImage.getZIndex());
        noAdCloseImage.addListener(new HideClickListener(this));
        popupGroup.addActor(noAdCloseImage);
        popupGroup.setVisible(false);
        menuStage.addActor(popupGroup);
    }

    /**
     * Unlike buildMenuStage, an empty table here shows a prompt instead of a blank name. The
     * avatar load may start a download, so the picture can arrive after the labels change.
     */
    final void refreshRankBoard() {
        // best player info
        TableRecord highScoreUser = MainGame.highScoreStore.getTable(currentRank.intValue());
        if (highScoreUser == null || highScoreUser.fbUserId.equals("") == true) {
            bestNameLabel.setText("Be the first to set");
            bestScoreLabel.setText("Score : -");
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(defaultProfileTexture));
            bestProfileImage.setDrawable(drawablePhoto);
        } else {
            bestNameLabel.setText(highScoreUser.fbUserName);
            bestScoreLabel.setText("Score : " + highScoreUser.highScore);
            loadRankAvatar(highScoreUser.fbUserId);
        }
    }

    /**
     * Places the touch hint near the top right, restarts its frames at index 0, then schedules
     * NoOpTimerTask to run 0.05 seconds later.
     */
    private void scheduleTouchHint() {
        touchHint.setX(MainGame.screenSize.x - 70);
        touchHint.setY(MainGame.screenSize.y - 80);
        touchHint.frameIndex = 0;
        Timer.schedule(new NoOpTimerTask(this), 0.05f);
    }

    /**
     * Keeps a texture or font of the round being set up, to be disposed by the next round's setup.
     */
    private <T extends Disposable> T roundResource(T resource) {
        // Returning the same object lets a call wrap a constructor inline, so the resource is
        // tracked where it is made.
        roundResources.add(resource);
        return resource;
    }

    /**
     * carActor is a new object each round, so the RUN setup calls this right after creating it.
     */
    private void attachCarListener() {
        carActor.addListener(new CarClickListener(this));
    }

    /**
     * gameInProgress is cleared before showMenu, so showMenu submits no score for a round stopped
     * here. showMenu then puts scorePane back above selectImage, undoing the order set just above,
     * and isDemo is cleared last.
     */
    final void stopRound() {
        gameState = GameState.STOPPED;
        // set to menu mode
        screenMode = ScreenType.Main;
        selectImage.setZIndex(scorePane.getZIndex() + 1);
        gameInProgress = false;
        // toggle menu
        howToPlayButton.setVisible(true);
        homeButton.setVisible(false);
        playButton.setVisible(true);
        restartButton.setVisible(false);
        bgMusic.pause();
        showMenu();
        isDemo = false;
    }

    /**
     * The three labels form the "rank X step" line of a round. The RUN setup and the tutorial
     * timeline show and hide them together.
     */
    final void showBonusLabels() {
        bonusValueLabel.setVisible(true);
        bonusSignLabel.setVisible(true);
        bonusStepLabel.setVisible(true);
    }

    /**
     * Hiding does not remove the labels, so showBonusLabels brings back the same text.
     */
    final void hideBonusLabels() {
        bonusValueLabel.setVisible(false);
        bonusSignLabel.setVisible(false);
        bonusStepLabel.setVisible(false);
    }

    /**
     * Restores the plain menu without changing screenMode, which callers set. The game-over
     * result, banners and overlay are cleared first, so the snap code may run again.
     */
    public final void showMenu() {
        resultShown = false;
        gamePausedBanner.setVisible(false);
        gameOverBanner.setVisible(false);
        overlayScoreLabel.setVisible(false);
        logoImage.setVisible(true);

        // scroll back to the first row
        scorePane.setScrollY(0.0f);

        // The jump back to the first row above counts as movement for the snap code. Once the pane
        // is still, it snaps and currentRank becomes 1.
        gameState = GameState.STOPPED;
        scorePane.setZIndex(selectImage.getZIndex() + 1);
        homeButton.setVisible(false);
        howToPlayButton.setVisible(true);
        playButton.setVisible(true);
        restartButton.setVisible(false);

        // submit the score of an interrupted real game
        if (gameInProgress == true && isDemo == false) {
            // A paused real round left through the menu has its score stored here, with the same
            // "-100" fallback and swallowed exceptions as showGameOver. Clearing gameInProgress
            // keeps it from being stored twice.
            String fbUserId = "-100";
            try {
                fbUserId = MainGame.currentUser.fbUserId;
            } catch (Exception e) {
            }
            try {
                submitScore(fbUserId, score, currentRank);
            } catch (Exception e) {
            }
            gameInProgress = false;
        }
    }

    /**
     * A null profile restores the connect prompt. Otherwise the greeting uses userObject's first
     * name, but the avatar is looked up by MainGame.currentUser's id, so currentUser must already
     * be set.
     */
    public final void showProfile(UserProfile userObject) {
        if (userObject == null) {
            userNameLabel.setVisible(false);
            syncLabel.setVisible(true);
            fbConnectButton.setVisible(true);
            profileImage.setVisible(false);
        } else {
            userNameLabel.setVisible(true);
            syncLabel.setVisible(false);
            fbConnectButton.setVisible(false);
            userNameLabel.setText("Hi, " + userObject.fbFirstName);
            profileImage.setVisible(true);
            loadFacebookAvatar(MainGame.currentUser.fbUserId);
        }
    }

    /**
     * Stored for use by the listener classes of this screen. None of these setters check for null.
     */
    public final void setConnectListener(FinishListener listener) {
        connectListener = listener;
    }

    public final void setAdsCallback(GameListener adsCallback) {
        this.adsCallback = adsCallback;
    }

    public final void setScoreUploader(NetworkListener scoreUploader) {
        this.scoreUploader = scoreUploader;
    }

    /**
     * Ignored while inputEnabled is false, that is while the picker moves. With no round in
     * progress it starts fresh: the row window resets, a seed is drawn, and RUN will build the
     * tutorial. With a round in progress it resumes in RESUME without rebuilding and restarts
     * music if enabled. Either way, the round then runs as a tutorial.
     */
    public final void startDemo() {
        if (inputEnabled == true) {
            if (gameInProgress == false) {
                firstRow = 1;
                lastRow = firstRow + rowCount - 1;
                pauseRequested = false;
                roundTime = 0;
                roundSeed = LevelGenerator.randomPickFromRange();
                gameState = GameState.RUN;
            } else {
                pauseRequested = false;
                gameState = GameState.RESUME;
                gameInProgress = false;

                if (MainGame.dailyRecord.music == 1) {
                    bgMusic.play();
                }
            }

            isDemo = true;
            screenMode = ScreenType.Game;
        }
    }

    /**
     * Reads the stored settings, flips the sound flag between 0 and 1 with the matching icon, then
     * saves them and reads them back into MainGame.dailyRecord, which the rest of the screen
     * consults. For example, sound 1 becomes 0 and the button shows the off texture.
     */
    public final void toggleSound() {
        SettingsData settings = MainGame.saveStore.loadSettings();
        if (settings.sound == 0) {
            settings.sound = 1;
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(soundOnTexture));
            soundButton.setDrawable(drawablePhoto);
        } else {
            settings.sound = 0;
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(soundOffTexture));
            soundButton.setDrawable(drawablePhoto);
        }
        MainGame.saveStore.saveSettings(settings);
        MainGame.dailyRecord = MainGame.saveStore.loadSettings(); //update data
    }

    /**
     * Works like toggleSound, but for the music flag. It does not start or stop bgMusic itself;
     * the flag is read when a round starts or resumes.
     */
    public final void toggleMusic() {
        SettingsData settings = MainGame.saveStore.loadSettings();
        if (settings.music == 0) {
            settings.music = 1;
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(musicOnTexture));
            musicButton.setDrawable(drawablePhoto);
        } else {
            settings.music = 0;
            TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(musicOffTexture));
            musicButton.setDrawable(drawablePhoto);
        }
        MainGame.saveStore.saveSettings(settings);
        MainGame.dailyRecord = MainGame.saveStore.loadSettings(); //update data
    }

    /**
     * Releases the looping music stream and the three effect sounds made in the constructor.
     */
    @Override
    public final void dispose() {
        // game music
        bgMusic.dispose();
        // sound effects
        catchSound.dispose();
        dashSound.dispose();
        missedSound.dispose();
    }

    /**
     * The ads icons are swapped by drawable only. The stored ads flag is not changed here.
     */
    public final void showAdsDisabledIcon() {
        TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(adsOffTexture));
        adsButton.setDrawable(drawablePhoto);
    }

    public final void showAdsEnabledIcon() {
        TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(adsOnTexture));
        adsButton.setDrawable(drawablePhoto);
    }

    /**
     * Works like startDemo, but for a real round. No seed is drawn and isDemo ends false, so RUN
     * builds LevelGenerator's random pattern and a pause button instead of the close button.
     */
    public final void startGame() {
        if (inputEnabled == true) {
            if (gameInProgress == false) {
                firstRow = 1;
                lastRow = firstRow + rowCount - 1;
                gameState = GameState.RUN;
            } else {
                gameState = GameState.RESUME;
                gameInProgress = false;

                if (MainGame.dailyRecord.music == 1) {
                    bgMusic.play();
                }
            }
            isDemo = false;
            screenMode = ScreenType.Game;
        }
    }

    @Override
    public final void hide() {

    }

    /**
     * Reads the table for the current rank again, so a score just stored by submitScore shows up.
     * A missing table or a negative score shows a dash.
     */
    public final void refreshYourBest() {
        // check if user already played game
        TableRecord highScoreUser = MainGame.highScoreStore.getTable(currentRank.intValue());
        if (highScoreUser != null && highScoreUser.myScore >= 0) {
            yourBestLabel.setText("Your Best : " + highScoreUser.myScore);
        } else {
            yourBestLabel.setText("Your Best : -");
        }
    }

    @Override
    public final void pause() {

    }

    /**
     * Both stages share one viewport. The mode decides which stage acts, draws and receives input
     * this frame.
     */
    @Override
    public final void render(float delta) {
        // The frame is cleared to a dark blue before either stage draws, so states that draw
        // nothing leave that colour.
        Gdx.gl.glClearColor(0, 0, 0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        switch (screenMode) {
            case Main:
                // Set every frame, so a change of screenMode moves input to the other stage on the
                // next frame.
                Gdx.input.setInputProcessor(menuStage);

                // Kept as a boxed Float so that equals can compare it with lastScrollY by value.
                Float scrollYAxis = scorePane.getScrollY();

                menuTimer = menuTimer + delta;

                // alternate the top and bottom bars
                introTimer = introTimer + delta;
                // The bars take turns through four windows whose ends come from LevelGenerator:
                // the bottom bar slides in, the top bar is parked, the top bar slides in, the
                // bottom bar is parked, and then the clock restarts. menuSlideDone lets each slide
                // add its MoveToAction only once, and the window limits must rise in that order.
                if (introTimer < LevelGenerator.bottomBarSlideEnd) {
                    if (menuSlideDone == true) {
                        menuSlideDone = false;

                        // slide bottom bar up
                        bottomBar.setVisible(true);
                        MoveToAction floatLetterAction = new MoveToAction();
                        floatLetterAction.setDuration(LevelGenerator.barSlideDuration);
                        floatLetterAction.setPosition(0, 405);
                        floatLetterAction.setInterpolation(Interpolation.linear);
                        bottomBar.addAction(floatLetterAction);
                    }
                } else if (introTimer < LevelGenerator.topBarHideEnd) {
                    menuSlideDone = true;
                    // move out
                    topBar.setVisible(false);
                    // Parking the top bar at y 480 lets its next slide start from above the
                    // screen. Raising it over the bottom bar lets it cover that bar as it comes
                    // in.
                    topBar.setY(480);
                    topBar.setZIndex(2);
                    bottomBar.setZIndex(1);

                } else if (introTimer < LevelGenerator.topBarSlideEnd) {
                    if (menuSlideDone == true) {
                        menuSlideDone = false;

                        // slide top bar up
                        topBar.setVisible(true);
                        MoveToAction floatLetterAction = new MoveToAction();
                        floatLetterAction.setDuration(LevelGenerator.barSlideDuration);
                        floatLetterAction.setPosition(0, 405);
                        floatLetterAction.setInterpolation(Interpolation.linear);
                        topBar.addAction(floatLetterAction);
                    }
                } else if (introTimer < LevelGenerator.bottomBarHideEnd) {
                    // move out
                    bottomBar.setVisible(false);
                    bottomBar.setY(480);
                    bottomBar.setZIndex(2);
                    topBar.setZIndex(1);
                    menuSlideDone = true;
                } else {
                    // Past the last window the cycle restarts from the bottom bar's slide.
                    introTimer = 0.0f;
                }

                // Snapping starts only after menuTimer passes snapStartTime. Any change in scroll
                // position since the last frame counts as still moving. While moving, inputEnabled
                // is false, so startGame and startDemo are ignored until the pane has held still
                // for snapDelay seconds.
                if (menuTimer > LevelGenerator.snapStartTime) {
                    // Scroll changes made by the player, by the intro nudge and by the snap itself
                    // all count as movement here.
                    if (lastScrollY.equals(scrollYAxis) == false) {
                        // still scrolling
                        lastScrollY = scrollYAxis;
                        scrollDone = false;
                        inputEnabled = false;
                    } else {
                        // scroller stopped, snap after a delay
                        scrollTimerA = scrollTimerA + delta;
                        scrollDone = true;
                        if (scrollTimerA > LevelGenerator.snapDelay) {
                            scrollTimerA = 0.0f;

                            if (scrollDone && resultShown == false) {
                                // Worked example: at scroll 115, the row is 2 and the truncated
                                // remainder is 35. Since 35 is over half of 40, the pane moves to
                                // 120 and currentRank becomes 4. At 95, the remainder is 15, so
                                // the pane stays at row 80 and currentRank becomes 3.
                                int row = (int) (lastScrollY / rowHeight);
                                float fraction = (int) (lastScrollY % rowHeight);
                                float newPos = row * rowHeight;
                                // currentRank is an Integer. The comparisons below with 1 and 100
                                // unbox it, so they compare values.
                                currentRank = row + 1;

                                // snap to the nearest row
                                if (fraction > (rowHeight / 2.0f)) {
                                    newPos += rowHeight;
                                    currentRank = row + 2;
                                }

                                // select appropriate background
                                if (currentRank == 1) {
                                    // show down only
                                    TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(selectBgBottomTexture));
                                    selectImage.setDrawable(drawablePhoto);
                                } else if (currentRank == 100) {
                                    // show up only
                                    TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(selectBgTopTexture));
                                    selectImage.setDrawable(drawablePhoto);
                                } else {
                                    // show both
                                    TextureRegionDrawable drawablePhoto = new TextureRegionDrawable(new TextureRegion(selectBgBothTexture));
                                    selectImage.setDrawable(drawablePhoto);
                                }
                                // setScrollY changes the value read on the next frame, so the snap
                                // counts as one more movement. Once still, the next snap finds a
                                // remainder of 0 and keeps the position.
                                scorePane.setScrollY(newPos);

                                refreshRankBoard();
                                refreshYourBest();

                            }
                            // Input is enabled again even while a result is shown, since only the
                            // snap itself is skipped.
                            inputEnabled = true;
                        }
                    }
                }

                // Intro nudge of the rank picker. After nudgeDelay seconds it scrolls to the end,
                // because scroll percentages are clamped to 0..1 and 5.0 therefore means the
                // bottom. After a second wait it scrolls back to the first row. That second wait
                // is one second shorter than nudgeDelay, because scrollTimerB restarts at 1.0. With
                // smooth scrolling the pane animates, and the snap logic above treats it as
                // moving.
                if (scrollRising == true) {
                    scrollTimerB = scrollTimerB + delta;
                    if (scrollTimerB > LevelGenerator.nudgeDelay) {
                        scrollRising = false;
                        scrollSettled = true;
                        scrollTimerB = 1.0f;
                        scorePane.setScrollPercentY(5.0f);
                    }
                }
                if (scrollSettled == true) {
                    scrollTimerB = scrollTimerB + delta;
                    if (scrollTimerB > LevelGenerator.nudgeDelay) {
                        scrollSettled = false;
                        scorePane.setScrollY(0.0f);
                        scrollDone = true;
                    }

                }

                menuStage.act();
                menuStage.draw();

                break;
            case Game:
                Gdx.input.setInputProcessor(gameStage);
                switch (gameState) {
                    // Draws without calling act, so actors and their actions stand still while
                    // paused.
                    case PAUSE:
                        gameStage.draw();
                        break;
                    // One-frame round setup: it ends by switching to RESUME, so this runs once per
                    // started round. gameStage.clear removes every actor of the previous round
                    // before the rebuild, and that round's textures and fonts are disposed.
                    case RUN:
                        ready = true;
                        canTap = true;
                        roundTimer = 0;
                        if (isDemo == false) {
                            // A real round builds rows firstRow to lastRow, which are 1 to 100
                            // after a fresh startGame, with the last argument true. Preloads
                            // during spawning pass false.
                            LevelGenerator.buildRandomPattern(firstRow, lastRow, currentRank, true);
                        } else {
                            // A tutorial restarts its clock and clears every timeline flag and
                            // comboCount, so each window fires again.
                            stateTimer = 0.0f;
                            introShown = false;
                            pauseShown = false;
                            stage2Shown = false;
                            stage4Shown = false;
                            stage3Shown = false;
                            stage5Shown = false;
                            hitPending = false;
                            bonusPending = false;
                            endShown = false;
                            stage6Shown = false;
                            stage7Shown = false;
                            gameEnding = false;
                            stage8Shown = false;
                            comboCount = 0;
                            // The tutorial uses a fixed pattern for the chosen rank instead of the
                            // random row window.
                            LevelGenerator.buildFixedPattern(currentRank);
                        }
                        // This state is reset for both kinds of round. The lane labels, car and
                        // hint are rebuilt below, so the static fields point at the new actors.
                        laneIndex = 0;
                        questionIndex = 0;
                        multiplier = 1;
                        score = 0;
                        nextLane = 1;
                        frozen = false;
                        difficultyLevel = 1;
                        carOutline = new float[0];
                        // The previous round's textures and fonts are released before the new ones
                        // are made, and then every actor is removed. The styles made in the
                        // constructor are not in this list and survive.
                        for (Disposable resource : roundResources) {
                            resource.dispose();
                        }
                        roundResources.clear();
                        gameStage.clear();
                        roundTimer = 0.0f;

                        // top road
                        Texture redBgTexture = roundResource(new Texture(Gdx.files.internal("images/TopRoad.png")));
                        // The top road covers y 355 to 480 and goes in first, so the full-height
                        // road image added next draws over it.
                        Image redBgImage = new Image(redBgTexture);
                        redBgImage.setPosition(0, 355);
                        redBgImage.setWidth(320);
                        redBgImage.setHeight(125);
                        gameStage.addActor(redBgImage);

                        // road image
                        Texture laneTexture = roundResource(new Texture(Gdx.files.internal("images/Road.png")));
                        roadImage = new Image(new TextureRegion(laneTexture));
                        roadImage.setBounds(0, 0, 320, 480);
                        gameStage.addActor(roadImage);

                        // score label
                        Label.LabelStyle textStyle3 = new Label.LabelStyle();
                        textStyle3.font = roundResource(new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false));
                        scoreLabel = new Label("" + score, textStyle3);
                        // On a 320-wide screen, the 200-wide score label starts at x 60, centred,
                        // 30 pixels below the top.
                        scoreLabel.setPosition((MainGame.screenSize.x - 200f) / 2f, MainGame.screenSize.y - 30);
                        scoreLabel.setAlignment(Align.center);
                        AtlasRegion region3 = atlas.findRegion("transparent");
                        Image scoreImage = new Image(region3);
                        scoreLabel.getStyle().background = scoreImage.getDrawable();
                        scoreLabel.setWidth(200);
                        scoreLabel.setHeight(30);
                        scoreLabel.setFontScale(1.5f);
                        gameStage.addActor(scoreLabel);

                        // bonus labels: rank X step
                        Label.LabelStyle textStyle = new Label.LabelStyle();
                        // One font serves all three bonus labels, since they share textStyle, and
                        // it is tracked once for disposal.
                        textStyle.font = roundResource(new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false));
                        bonusValueLabel = new Label("", textStyle);
                        bonusValueLabel.setPosition(10, MainGame.screenSize.y - 100);
                        bonusValueLabel.setAlignment(Align.center);
                        bonusValueLabel.setWidth(100);
                        bonusValueLabel.setHeight(30);
                        bonusValueLabel.setColor(Color.valueOf("e2e2e2"));
                        gameStage.addActor(bonusValueLabel);
                        // The value label shows currentRank and the step label starts at 1,
                        // forming the rank X step line.
                        bonusValueLabel.setText("" + currentRank);

                        bonusSignLabel = new Label("X", textStyle);
                        bonusSignLabel.setPosition(10 + 100f, MainGame.screenSize.y - 100);
                        bonusSignLabel.setAlignment(Align.center);
                        bonusSignLabel.setWidth(100);
                        bonusSignLabel.setHeight(30);
                        bonusSignLabel.setColor(Color.valueOf("e2e2e2"));
                        gameStage.addActor(bonusSignLabel);

                        bonusStepLabel = new Label("1", textStyle);
                        bonusStepLabel.setPosition(10 + 200f, MainGame.screenSize.y - 100);
                        bonusStepLabel.setAlignment(Align.center);
                        bonusStepLabel.setWidth(100);
                        bonusStepLabel.setHeight(30);
                        bonusStepLabel.setColor(Color.valueOf("e2e2e2"));
                        gameStage.addActor(bonusStepLabel);

                        // Each lane label gets its index and its own listener class, then waits at
                        // x 0 on the top edge until a spawn moves it.
                        lane1Score = new FloatingLabel("", label1Style, 1);
                        lane1Score.setAlignment(Align.center);
                        lane1Score.setWidth(lane1Width);
                        lane1Score.setHeight(lane1Height);
                        lane1Score.setZIndex(buttonZIndex);
                        lane1Score.setPosition(0, labelY);
                        lane1Score.setListener(new ForwardingGameListener(this));
                        gameStage.addActor(lane1Score);

                        lane2Score = new FloatingLabel("", label2Style, 2);
                        lane2Score.setAlignment(Align.center);
                        lane2Score.setWidth(lane2Width);
                        lane2Score.setHeight(lane2Height);
                        lane2Score.setZIndex(buttonZIndex);
                        lane2Score.setPosition(0, labelY);
                        lane2Score.setListener(new RelayGameListener(this));
                        gameStage.addActor(lane2Score);

                        lane3Score = new FloatingLabel("", label3Style, 3);
                        lane3Score.setAlignment(Align.center);
                        lane3Score.setWidth(lane3Width);
                        lane3Score.setHeight(lane3Height);
                        lane3Score.setZIndex(buttonZIndex);
                        lane3Score.setPosition(0, labelY);
                        lane3Score.setListener(new ProxyGameListener(this));
                        gameStage.addActor(lane3Score);

                        lane4Score = new FloatingLabel("", label4Style, 4);
                        lane4Score.setAlignment(Align.center);
                        lane4Score.setWidth(lane4Width);
                        lane4Score.setHeight(lane4Height);
                        lane4Score.setZIndex(buttonZIndex);
                        lane4Score.setPosition(0, labelY);
                        lane4Score.setListener(new DelegatingGameListener(this));
                        gameStage.addActor(lane4Score);

                        // touch areas
                        leftTouchZone = new Image(atlas.findRegion("transparent"));
                        // On a 320-wide screen the zones cover x 20 to 113, 113 to 207 and 207 to
                        // 300. Each is 900 tall, more than the 480-high screen.
                        leftTouchZone.setPosition(20, 0);
                        leftTouchZone.setWidth(93);
                        leftTouchZone.setHeight(900);
                        gameStage.addActor(leftTouchZone);

                        midTouchZone = new Image(atlas.findRegion("transparent"));
                        midTouchZone.setPosition(113, 0);
                        midTouchZone.setWidth(94);
                        midTouchZone.setHeight(900);
                        gameStage.addActor(midTouchZone);

                        rightTouchZone = new Image(atlas.findRegion("transparent"));
                        rightTouchZone.setPosition(MainGame.screenSize.x - 20 - 93, 0);
                        rightTouchZone.setWidth(93);
                        rightTouchZone.setHeight(900);
                        gameStage.addActor(rightTouchZone);

                        leftTouchZone.addListener(new LeftZoneListener(this));
                        midTouchZone.addListener(new MiddleZoneListener(this));
                        rightTouchZone.addListener(new RightZoneListener(this));

                        // Each call moves its zone to the front of the actors added so far. The
                        // car, the countdown and the buttons are added afterwards, so they still
                        // draw above the zones.
                        leftTouchZone.setZIndex(wallZIndex);
                        rightTouchZone.setZIndex(wallZIndex);
                        midTouchZone.setZIndex(wallZIndex);

                        // car animations
                        TextureRegion[] regions = new TextureRegion[]{
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Run/00000000.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Run/00000001.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Run/00000002.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Run/00000003.png"))))
                        };

                        TextureRegion[] jumpRegions = new TextureRegion[]{
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Jump/00000000.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Jump/00000001.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Jump/00000002.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Jump/00000003.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Jump/00000004.png"))))
                        };

                        TextureRegion[] crashRegions = new TextureRegion[]{
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000000.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000001.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000002.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000003.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000004.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000005.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000006.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000007.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000008.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000009.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000010.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000011.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fall/00000012.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000000.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000001.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000002.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000003.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000004.png")))), new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000005.png")))),
                                new TextureRegion(roundResource(new Texture(Gdx.files.internal("images/Car/Fire/00000006.png")))),
                        };

                        // Run uses four frames and jump uses five. The crash array holds thirteen
                        // fall frames followed by seven fire frames, twenty in all. Every texture
                        // is tracked for disposal in the next setup.
                        carActor = new Flipper(regions, jumpRegions, crashRegions);
                        carActor.setWidth(carWidth);
                        carActor.setHeight(carHeight);

                        // With a 320-wide screen and car width 30, carX is 145. The side lane
                        // positions sit laneOffset to either side at the same height.
                        carX = MainGame.screenSize.x / 2f - carActor.getWidth() / 2.0f;
                        carY = 50;
                        leftLaneX = carX - LevelGenerator.laneOffset;
                        leftLaneY = 50;
                        rightLaneX = carX + LevelGenerator.laneOffset;
                        rightLaneY = 50;
                        targetX = carX;
                        targetY = carY;
                        carActor.setPosition(carX, carY);
                        carActor.setZIndex(carZIndex);
                        gameStage.addActor(carActor);

                        // attach listeners
                        attachCarListener();

                        // count down label
                        Label.LabelStyle textStyle2 = new Label.LabelStyle();
                        textStyle2.font = roundResource(new BitmapFont(Gdx.files.internal("data/bernard.fnt"), Gdx.files.internal("data/bernard.png"), false));
                        countdownLabel = new Label("", textStyle2);
                        countdownLabel.setPosition(0, MainGame.screenSize.y - 30);
                        countdownLabel.setAlignment(Align.center);
                        AtlasRegion region = atlas.findRegion("transparent");
                        Image countImage = new Image(region);
                        countdownLabel.getStyle().background = countImage.getDrawable();
                        countdownLabel.setWidth(320);
                        countdownLabel.setHeight(30);
                        countdownLabel.setZIndex(labelZIndex);
                        gameStage.addActor(countdownLabel);

                        // touch hint animation
                        touch1Texture = roundResource(new Texture(Gdx.files.internal("images/touch1.png")));
                        // touchHint is static because steerCar resets it. It is built from the two
                        // touch textures and starts hidden.
                        touch2Texture = roundResource(new Texture(Gdx.files.internal("images/touch2.png")));
                        TextureRegion[] regionTouch = new TextureRegion[]{
                                new TextureRegion(touch1Texture),
                                new TextureRegion(touch2Texture)
                        };
                        touchHint = new SpriteAnimation(regionTouch);
                        touchHint.setBounds(40, 50, 40, 65);
                        touchHint.setVisible(false);
                        gameStage.addActor(touchHint);

                        // A demo gets a close button wired to CloseListener. A real round
                        // instead gets a pause button at the same spot.
                        if (isDemo == true) {
                            // close button
                            Texture closeImageTexture = roundResource(new Texture(Gdx.files.internal("images/close.png")));
                            Image closeImage = new Image(closeImageTexture);
                            closeImage.setWidth(30);
                            closeImage.setHeight(30);
                            closeImage.setPosition(40, MainGame.screenSize.y - 35);
                            closeImage.setZIndex(lane4Score.getZIndex());
                            closeImage.addListener(new CloseListener(this));
                            gameStage.addActor(closeImage);

                            // tutorial hint panel
                            hintTexture = roundResource(new Texture(Gdx.files.internal("images/demo/howToPlay_Hint.png")));
                            // Five tutorial textures are loaded up front. The timeline swaps them
                            // onto the single hintImage, which starts on the first one.
                            moveHintTexture = roundResource(new Texture(Gdx.files.internal("images/demo/howToPlay_Move.png")));
                            catchHintTexture = roundResource(new Texture(Gdx.files.internal("images/demo/howToPlay_Catch.png")));
                            missHintTexture = roundResource(new Texture(Gdx.files.internal("images/demo/howToPlay_MissOver.png")));
                            catchOverHintTexture = roundResource(new Texture(Gdx.files.internal("images/demo/howToPlay_CatchOver.png")));
                            hintImage = new Image(hintTexture);
                            hintImage.setWidth(300);
                            hintImage.setPosition(10, MainGame.screenSize.y - 200);
                            hintImage.setZIndex(lane4Score.getZIndex());
                            gameStage.addActor(hintImage);

                        } else {
                            // pause button
                            Texture pauseImageTexture = roundResource(new Texture(Gdx.files.internal("images/pause.png")));
                            Image closeImage = new Image(pauseImageTexture);
                            closeImage.setWidth(30);
                            closeImage.setHeight(30);
                            closeImage.setPosition(40, MainGame.screenSize.y - 35);
                            closeImage.setZIndex(lane4Score.getZIndex());
                            closeImage.addListener(new PauseListener(this));
                            gameStage.addActor(closeImage);
                        }

                        // bonus labels view toggle
                        viewOnTexture = roundResource(new Texture(Gdx.files.internal("images/view.png")));
                        viewOffTexture = roundResource(new Texture(Gdx.files.internal("images/viewno.png")));
                        // help 0 means the bonus labels start visible with the view icon. Any
                        // other value hides them and shows the no-view icon.
                        if (MainGame.dailyRecord.help == 0) {
                            viewToggleImage = new Image(viewOnTexture);
                            showBonusLabels();
                        } else {
                            viewToggleImage = new Image(viewOffTexture);
                            hideBonusLabels();
                        }
                        viewToggleImage.setWidth(30);
                        viewToggleImage.setHeight(30);
                        viewToggleImage.setPosition(MainGame.screenSize.x - 70, MainGame.screenSize.y - 35);
                        viewToggleImage.setZIndex(lane4Score.getZIndex());
                        viewToggleImage.addListener(new ViewToggleListener(this));
                        gameStage.addActor(viewToggleImage);

                        // Music starts with each new round if the music flag is 1, and then keeps
                        // looping.
                        if (MainGame.dailyRecord.music == 1) {
                            bgMusic.play();
                        }

                        // game over image
                        Texture gameOverTexture = roundResource(new Texture(Gdx.files.internal("images/GameOver.png")));
                        // This image belongs to the round. Only the tutorial's game-over windows
                        // show it, and showGameOver hides it.
                        gameOverImage = new Image(gameOverTexture);
                        gameOverImage.setBounds(10, 300, 300, 100);
                        gameStage.addActor(gameOverImage);
                        gameOverImage.setVisible(false);

                        // Switching to RESUME here makes the setup a one-frame step. The new stage
                        // is first acted and drawn on the next frame.
                        gameState = GameState.RESUME;
                        break;

                    case RESUME:
                        // leaving this block skips spawning but still acts and draws the stage
                        demoStep:
                        {
                            // A plain break here leaves the whole switch, which skips both spawning
                            // and the shared act/draw at the end. That is why each branch that uses
                            // it draws on its own. Branches that call only draw() freeze every
                            // actor and action for that frame. The stateTimer checks run top to
                            // bottom, so the LevelGenerator demoTime limits must rise in the order
                            // they are tested, or later windows are never reached.
                            if (isDemo == true) {
                                // The clock advances before any window is tested, so it moves even
                                // in frames that only draw.
                                stateTimer = stateTimer + delta;
                                // Before demoTime1, the bonus labels stay hidden and the stage
                                // acts and draws without spawning.
                                if (stateTimer < LevelGenerator.demoTime1) {
                                    hideBonusLabels();
                                    break demoStep;
                                }
                                if (stateTimer < LevelGenerator.demoTime2) {
                                    if (introShown == false) {
                                        introShown = true;
                                        // The touch hint is restarted once on entering each of the
                                        // first three timed windows. The bonus labels are shown,
                                        // hidden, and then shown again in those windows.
                                        scheduleTouchHint();
                                        showBonusLabels();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime3) {
                                    if (pauseShown == false) {
                                        pauseShown = true;
                                        scheduleTouchHint();
                                        hideBonusLabels();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime4) {
                                    if (stage2Shown == false) {
                                        stage2Shown = true;
                                        scheduleTouchHint();
                                        showBonusLabels();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime5) {
                                    // From demoTime4 the hint panel alternates: hidden, the move
                                    // hint, then hidden again. The stage acts but no blocks spawn.
                                    hintImage.setVisible(false);
                                    break demoStep;
                                }
                                if (stateTimer < LevelGenerator.demoTime6) {
                                    TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(moveHintTexture));
                                    hintImage.setDrawable(drawable);
                                    hintImage.setVisible(true);
                                    break demoStep;
                                }
                                if (stateTimer < LevelGenerator.demoTime7) {
                                    hintImage.setVisible(false);
                                    break demoStep;
                                }
                                if (stateTimer < LevelGenerator.demoTime8) {
                                    if (stage3Shown == false) {
                                        stage3Shown = true;
                                        // The three scripted moves make the same hint and swing
                                        // calls that steerCar makes for correct moves from lane 0
                                        // to 1, from 1 to -1 and from -1 to 0.
                                        touchHint.resetToEnd();
                                        carActor.swingRightQuick();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime9) {
                                    if (stage4Shown == false) {
                                        stage4Shown = true;
                                        touchHint.resetToStart();
                                        carActor.swingLeft();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime10) {
                                    if (stage5Shown == false) {
                                        stage5Shown = true;
                                        touchHint.resetToCenter();
                                        carActor.swingCenterRight();
                                    }
                                    gameStage.act();
                                    gameStage.draw();
                                    break;
                                }
                                if (stateTimer < LevelGenerator.demoTime11) {
                                    TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(catchHintTexture));
                                    hintImage.setDrawable(drawable);
                                    hintImage.setVisible(true);
                                    break demoStep;
                                }
                                if (stateTimer < LevelGenerator.demoTime12) {
                                    hintImage.setVisible(false);
                                    break demoStep;
                                }
                                if (bonusPending == true) {
                                    // bonusPending is set outside this method. Jumping the
                                    // tutorial clock to 12.6 seconds only leads to the miss hint
                                    // if 12.6 lies at or after demoTime12 and before demoTime13.
                                    // Otherwise an earlier window catches the frame first.
                                    stateTimer = 12.6f;
                                    bonusPending = false;
                                    endShown = true;
                                }
                                // Only draw runs in this window, so the stage stands still under
                                // the miss hint while stateTimer keeps advancing.
                                if (endShown == true && stateTimer < LevelGenerator.demoTime13) {
                                    TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(missHintTexture));
                                    hintImage.setDrawable(drawable);
                                    hintImage.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (endShown == true && stateTimer < LevelGenerator.demoTime14) {
                                    hintImage.setVisible(false);
                                    break demoStep;
                                }
                                endShown = false;
                                // The jump to 15.5 seconds and the blink flags are set only when
                                // the ads flag is 0. Otherwise this frame just draws.
                                if (hitPending == true) {
                                    if (MainGame.dailyRecord.ads == 0) {
                                        if (adsCallback != null) {
                                            adsCallback.onStart();
                                        }
                                        if (MainGame.dailyRecord.sound == 1) {
                                            // missedSound plays at missedVolume, and only when the
                                            // sound flag is 1.
                                            missedSound.play(missedVolume);
                                        }
                                        hitPending = false;
                                        // The blink windows below are measured from this jump to
                                        // 15.5 seconds, so it must sit before demoTime15 for the
                                        // first blink to show. Setting stage6Shown and stage8Shown
                                        // here is what routes the following frames into the blink,
                                        // game-over and catch-over windows.
                                        stateTimer = 15.5f;

                                        stage6Shown = true;
                                        stage8Shown = true;
                                    }
                                    gameStage.draw();
                                    break;
                                }
                                // blink the last block
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime15) {
                                    // Six hide-and-show pairs blink lane4Score, each window ending
                                    // at the next demoTime limit. The last show window hands over
                                    // to the game-over windows by swapping stage6Shown for
                                    // stage7Shown.
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime16) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime17) {
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime18) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime19) {
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime20) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime21) {
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime22) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime23) {
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime24) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime25) {
                                    lane4Score.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage6Shown == true && stateTimer < LevelGenerator.demoTime26) {
                                    lane4Score.setVisible(true);
                                    gameStage.draw();
                                    stage6Shown = false;
                                    stage7Shown = true;
                                    break;
                                }
                                if (stage7Shown == true && stateTimer < LevelGenerator.demoTime27) {
                                    // From demoTime26 to demoTime27 the game-over image shows over
                                    // a still stage. The next window hides it again.
                                    gameOverImage.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage7Shown == true && stateTimer < LevelGenerator.demoTime28) {
                                    gameOverImage.setVisible(false);
                                    gameStage.draw();
                                    break;
                                }
                                // Until demoTime29 the stage acts and draws with no hint shown and
                                // no spawning.
                                if (stage8Shown == true && stateTimer < LevelGenerator.demoTime29) {
                                    break demoStep;
                                }
                                // The catch-over hint is drawn over a still stage until
                                // demoTime30, then hidden until demoTime31.
                                if (stage8Shown == true && stateTimer < LevelGenerator.demoTime30) {
                                    TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(catchOverHintTexture));
                                    hintImage.setDrawable(drawable);
                                    hintImage.setVisible(true);
                                    gameStage.draw();
                                    break;
                                }
                                if (stage8Shown == true && stateTimer < LevelGenerator.demoTime31) {
                                    hintImage.setVisible(false);
                                    break demoStep;
                                }
                                // stopRound sets screenMode to Main. The rest of this frame still
                                // runs, and the menu draws from the next frame.
                                if (gameEnding == true) {
                                    // tutorial finished
                                    stopRound();
                                }
                            }
                            // In a demo this point is reached only when no timeline window
                            // matched: after demoTime12, while no end, hit or blink flag is
                            // active. Only then do demo blocks spawn.
                            roundTimer += delta;
                            // Delays the first spawn by firstSpawnDelay seconds after the RUN
                            // setup, which resets roundTimer to 0.
                            if (roundTimer > LevelGenerator.firstSpawnDelay) {
                                // spawnTimer and warnTimer run only once the first-spawn delay has
                                // passed, so neither counts the opening wait.
                                spawnTimer += delta;
                                warnTimer += delta;

                                if (frozen == false) {
                                    // A gap is asked of LevelGenerator.randomSpawnGap on each
                                    // frame that checks, using the current difficultyLevel.
                                    if (spawnTimer > LevelGenerator.randomSpawnGap(difficultyLevel) && canSpawn == true) {
                                        spawnTimer = 0;

                                        // Example: with rank 6 and multiplier 2, a pattern value
                                        // of 12 gives isAnswer true, while 13 gives false.
                                        Integer blockIndex = LevelGenerator.getPositionAt(questionIndex);
                                        int correctAnswer = currentRank.intValue() * multiplier.intValue();
                                        String blockNumber = Integer.toString(blockIndex.intValue());
                                        boolean isAnswer = (blockIndex.intValue() == correctAnswer);

                                        int offsetX = LevelGenerator.getOffsetAt(questionIndex);

                                        // The index advances after both the number and the offset
                                        // are read, so they come from the same pattern entry.
                                        questionIndex += 1; //advance next row

                                        // spawn on the four labels in turn
                                        if (nextLane == 1) {
                                            // clearActions stops whatever motion the reused label
                                            // had from its previous spawn before show starts it
                                            // again at the top.
                                            lane1Score.clearActions();
                                            lane1Score.setPosition((offsetX + labelOffsetX), labelY);
                                            lane1Score.show(blockNumber, isAnswer, multiplier);
                                            nextLane = 2;
                                        } else if (nextLane == 2) {
                                            lane2Score.clearActions();
                                            lane2Score.setPosition((offsetX + labelOffsetX), labelY);
                                            lane2Score.show(blockNumber, isAnswer, multiplier);
                                            nextLane = 3;
                                        } else if (nextLane == 3) {
                                            lane3Score.clearActions();
                                            lane3Score.setPosition((offsetX + labelOffsetX), labelY);
                                            lane3Score.show(blockNumber, isAnswer, multiplier);
                                            nextLane = 4;
                                        } else if (nextLane == 4) {
                                            lane4Score.clearActions();
                                            lane4Score.setPosition((offsetX + labelOffsetX), labelY);
                                            lane4Score.show(blockNumber, isAnswer, multiplier);
                                            nextLane = 1;
                                        }

                                        // preload the next rows before the current ones run out
                                        if ((lastRow - questionIndex) < preloadThreshold) {
                                            // Example: with rows 1 to 100 and a threshold of 20,
                                            // the spawn that makes questionIndex 81 leaves 19
                                            // rows, so rows 101 to 200 are built with the last
                                            // argument false.
                                            firstRow = lastRow + 1;
                                            lastRow = firstRow + rowCount - 1;
                                            LevelGenerator.buildRandomPattern(firstRow, lastRow, currentRank, false);
                                        }

                                        // Raised on every spawn and passed to randomSpawnGap.
                                        // It goes back to 1 only in the RUN setup.
                                        difficultyLevel += 1;
                                    }

                                    // pause spawning for 1.5 seconds after each warning interval
                                    if (warnTimer > LevelGenerator.warningInterval) {
                                        // This runs only while frozen is false. blinkTimer counts
                                        // the pause, and spawnTimer keeps growing during it, so
                                        // the first check after the pause can spawn at once.
                                        blinkTimer += delta;
                                        canSpawn = false;
                                        if (blinkTimer > 1.5f) {
                                            warnTimer = 0;
                                            blinkTimer = 0;
                                            canSpawn = true;
                                        }
                                    }
                                }
                            }
                        }

                        gameStage.act();
                        gameStage.draw();
                        break;
                    // Any other state, including STOPPED, leaves only the cleared frame.
                    default:

                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void resume() {

    }

    /**
     * Each time the screen is shown, the ads listener, if one is set, receives onClose.
     */
    @Override
    public final void show() {
        if (adsCallback != null) {
            adsCallback.onClose();
        }
    }

}
