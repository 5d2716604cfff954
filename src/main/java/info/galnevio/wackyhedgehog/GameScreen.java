/*
 * Runs one level of a vertical climbing game on libGDX and Box2D. transition builds the screen in
 * steps keyed by task id: renderer, camera and world, stage buttons, walls and ground, background
 * and labels, then the level's apples and bonuses read from levels.xml, the lava strip above the
 * last apple, and the hedgehog. render steps the physics, advances the stopwatch, moves the camera
 * and background rows, updates every body and switches state when the hedgehog climbs above the
 * lava or reaches phase 6. show draws the world through the camera, then the header, labels and
 * panels in screen pixels, then the stage. touchDown turns taps into state changes, and the shared
 * state byte decides what render, show and touchDown each do.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class GameScreen extends BaseScreen {

	/**
	 * Pickups keyed by their index in the level's bonuses element, filled in task 50; the raw map
	 * means every read casts the value.
	 */
	private Map		bonuses;

	static final byte	GAME_STATE_RUN			= 1;

	static final byte	GAME_STATE_PAUSE		= 2;

	static final byte	GAME_STATE_FINISH		= 3;

	static final byte	GAME_STATE_LEVEL_PASS	= 4;

	static final byte	GAME_STATE_NEW_LEVEL	= 6;
	/**
	 * Boxes centred on the left and right screen edges; each running frame moves them to the
	 * camera's height so they always flank the view.
	 */
	private StaticBox		leftWall, rightWall;
	private Sprite			lava;
	private StaticBlock		ground;
	/**
	 * Built lazily by render for the finish, level-pass, new-level and pause states. A non-null
	 * panel makes show draw the overlay and panel, and touchDown sets panel back to null when
	 * leaving pause or level pass so the next state builds its own.
	 */
	private Sprite			overlay, badge, panel;
	private Sprite			header;
	/**
	 * Holds one of the GAME_STATE values; the initial 0 matches no case in render or touchDown, so
	 * nothing steps or reacts to taps until task 90 sets GAME_STATE_RUN.
	 */
	byte					state					= 0;

	private Button			pauseButton, resumeButton, soundOnButton,
			soundOffButton;

	private Label	 timeLabel,  scoreLabel;

	private Texture			gameTexture;

	private Skin			skin;
	/**
	 * Set true by a tap in the finish or level-pass state; task 90 clears it.
	 */
	boolean finished;

	/**
	 * Count 1 pads to two digits and count 4 to four; any other count returns the plain number.
	 * padNumber(7, 1) gives "07", padNumber(42, 4) gives "0042", and 12345 with count 4 comes back
	 * as "12345".
	 */
	private static String padNumber(int number, byte count) {
		switch (count) {
		case 1: return (number < 10) ? "0" + Integer.toString(number)
				: Integer.toString(number);
		case 4: return (number < 10) ? "000" + Integer.toString(number)
				: (number < 100) ? "00" + Integer.toString(number)
						: (number < 1000) ? "0" + Integer.toString(number)
								: Integer.toString(number);
		default: return Integer.toString(number);
		}
	}

	private byte level = 1;

	/**
	 * Packed decimal: the high nibble is the tens digit and the low nibble the ones digit, so 0x35
	 * means 35 seconds. minutesDigits uses the same layout.
	 */
	private byte secondsDigits = 0;

	private byte minutesDigits = 0;

	/**
	 * Ones digit of whole elapsed seconds seen last frame, 0 to 9; a change in it marks a new
	 * second.
	 */
	private byte lastSecond = 0;

	/**
	 * Only indices 0 and 1 of the three crop arrays are set, in task 20; indices 2 and 3 stay 0.
	 */
	int[] cropX;

	int[] cropY;

	int[] cropWidth;

	/**
	 * Wall-clock origin of the stopwatch, set in task 90 and pushed forward by the paused span
	 * when play resumes.
	 */
	private long startMillis;

	// Time of the last running frame. Play resumed from the pause moves startMillis on by the
	// time since then, so the stopwatch stands still while paused.
	private long lastRunMillis;

	private World world;

	SpriteBatch batch;

	private GL20 gl;

	OrthographicCamera camera;

	private BodyEditorLoader bodyLoader;

	private Hedgehog hedgehog;

	Sprite hedgehogSprite, atlas;

	private GameContactListener contactListener;

	/**
	 * Lower-left corners of two rows of background tiles, each row two tiles wide and 2 *
	 * tilesVertical tall; render leapfrogs them as the camera climbs.
	 */
	private Vector2 backgroundOffset, backgroundOffsetTop;

	/**
	 * Apples keyed by index 0 to count-1 from the level file; tasks 60, 70 and 90 look up the
	 * last, index 1 and index 0, so keys must stay contiguous.
	 */
	private Map apples;

	private Sprite background;

	private Stage stage;

	/**
	 * Each call runs one setup step chosen by taskID and returns that id; unknown ids do nothing.
	 * Later steps use fields made by earlier ones: 10 needs the world and batch from 0, 20 the
	 * stage, 30 the world, 40 gameTexture from 20, 50 the bodyLoader from 30, 60 and 70 the
	 * apples, 80 and 90 the hedgehog. Call them in ascending order.
	 */
	public final byte transition(
			final byte levelID,
			final byte taskID,
			final float delta) {
		switch (taskID) {
			case 0:
				// Create SpriteBatch
				gl = Gdx.gl;
				batch = new SpriteBatch();

				// Camera
				camera = new OrthographicCamera(Config.tilesHorizontal,
						Config.tilesVertical);
				// The camera measures in tiles and is centred so its lower-left corner sits at the
				// world origin; the world made next pulls bodies down at 10 units per second
				// squared.
				camera.position.set(Config.tilesHorizontal / 2f,
						Config.tilesVertical / 2f, 0);
				// world
				world = new World(new Vector2(0, -10), true);

				break;
			case 10:
				// The listener is registered before task 30 creates any bodies, so every contact
				// goes through it.
				contactListener = new GameContactListener();

				world.setContactListener(contactListener);

				// Stage
				stage = new Stage(new StretchViewport(Config.screenWidth,
						Config.screenHeight), batch);

				break;
			case 20:

				// One atlas texture backs the buttons, header, lava, panels and bottom HUD strips;
				// the atlas sprite wraps it and show rewrites its region each frame.
				gameTexture = new Texture(
						Gdx.files.internal("graphics/map_texture_gamescreen.png"));
				atlas = new Sprite(gameTexture);

				TextureRegion pauseTextureRegion = new TextureRegion(atlas.getTexture(),
						1095,
						158,
						60,
						60);
				pauseButton = new Button(new TextureRegionDrawable(pauseTextureRegion));
				// Sizes scale from a 480 by 800 layout with int arithmetic, multiplying before
				// dividing: a 720-pixel-wide screen gives 720 * 63 / 480 = 94.
				pauseButton.setWidth(Config.screenWidth * 63
						/ 480);
				pauseButton.setHeight(Config.screenHeight * 63
						/ 800);
				// Pause and resume share this spot, 84 layout pixels in from the right edge;
				// exactly one of them is visible at a time.
				pauseButton.setX(Config.screenWidth
						- (Config.screenWidth * 84 / 480));
				pauseButton.setY(0.5f * Config.tileSize);
				stage.addActor(pauseButton);
				TextureRegion resumeTextureRegion = new TextureRegion(atlas
						.getTexture(),
						1022,
						158,
						60,
						60);
				resumeButton = new Button(new TextureRegionDrawable(resumeTextureRegion));
				resumeButton.setWidth(Config.screenWidth * 63
						/ 480);
				resumeButton.setHeight(Config.screenHeight * 63
						/ 800);
				resumeButton.setX(Config.screenWidth
						- (Config.screenWidth * 84 / 480));
				resumeButton.setY(0.5f * Config.tileSize);
				resumeButton.setVisible(false);
				stage.addActor(resumeButton);

				TextureRegion SoundOnTextureRegion = new TextureRegion(atlas
						.getTexture(),
						1172,
						158,
						60,
						60);
				soundOnButton = new Button(new TextureRegionDrawable(SoundOnTextureRegion));
				soundOnButton.setWidth(Config.screenWidth * 63
						/ 480);
				soundOnButton.setHeight(Config.screenHeight * 63
						/ 800);
				// Both sound buttons sit at 154 layout pixels in from the right, left of the pause
				// button; visibility below shows the one matching Settings.soundEnabled.
				soundOnButton.setX(Config.screenWidth - Config.screenWidth * 154
						/ 480);
				soundOnButton.setY(0.5f * Config.tileSize);
				TextureRegion SoundOffTextureRegion = new TextureRegion(atlas
						.getTexture(),
						1242,
						158,
						60,
						60);
				soundOffButton = new Button(new TextureRegionDrawable(SoundOffTextureRegion));
				soundOffButton.setWidth(Config.screenWidth * 63
						/ 480);
				soundOffButton.setHeight(Config.screenHeight * 63
						/ 800);
				soundOffButton.setX(Config.screenWidth - Config.screenWidth * 154
						/ 480);
				soundOffButton.setY(0.5f * Config.tileSize);

				if (Settings.soundEnabled) {
					soundOnButton.setVisible(true);
					soundOffButton.setVisible(false);
				} else {
					soundOffButton.setVisible(true);
					soundOnButton.setVisible(false);
				}

				stage.addActor(soundOffButton);
				stage.addActor(soundOnButton);

				// crop data
				cropWidth = new int[4];
				cropWidth[0] = 204;
				cropWidth[1] = 204;

				cropX = new int[4];
				cropY = new int[4];

				cropX[0] = 0;
				cropY[0] = 0;
				cropX[1] = 229;
				cropY[1] = 0;
				break;
			case 30:

				final Texture hedgehogTexture = new Texture(
						Gdx.files.internal("graphics/map_texture_hedgehog.png"));

				hedgehogSprite = new Sprite(hedgehogTexture);

				// Physic editor
				bodyLoader = new BodyEditorLoader(Gdx.files
						.internal("physic models/models.json"));
				// Each wall is one fifteenth of the screen width thick and a full screen tall,
				// centred at mid-height on its screen edge.
				leftWall = new StaticBox(world,
						(byte) 1,
						Config.tilesHorizontal / 15f,
						Config.tilesVertical,
						new Vector2(0, (float) Config.tilesVertical / 2),
						"left_wall");
				rightWall = new StaticBox(world,
						(byte) 1,
						Config.tilesHorizontal / 15f,
						Config.tilesVertical,
						new Vector2(Config.tilesHorizontal,
								(float) Config.tilesVertical / 2),
						"right_wall");

				// GROUND
				ground = new StaticBlock(world,
						bodyLoader,
						"ground",
						Config.tilesHorizontal,
						4f,
						new Vector2((float) Config.tilesHorizontal / 2, 1.8f));
				break;
			case 40:
				// The background sprite is twice the screen in each direction; show draws it four
				// times to fill two rows of two tiles.
				background = new Sprite(new Texture(Gdx.files
						.internal("graphics/map_texture_background.png")));
				background.setRegion(0, 0, 1025, 2049);
				background.setSize(Config.tilesHorizontal * 2,
						Config.tilesVertical * 2);

				// Header strip 37 layout pixels tall, pinned to the top of the screen.
				header = new Sprite(gameTexture);
				header.setRegion(1020, 220, 483, 37);
				header.setSize(Config.screenWidth * 483
						/ 480,
						Config.screenHeight * 37
								/ 800);
				header.setOrigin(0f, 0f);
				header.setPosition(0, Config.screenHeight
						- Config.screenHeight * 37
								/ 800);

				backgroundOffset = new Vector2(0, 0);
				// The top row starts one tile height, 2 * tilesVertical, above the bottom row.
				backgroundOffsetTop = new Vector2(0, Config.tilesVertical * 2);
				skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));

				timeLabel = new Label("",
						skin.get("header-time",
								Label.LabelStyle.class));
				timeLabel.setColor(Color.GRAY);

				timeLabel.setX(Config.screenWidth / 1.2f);
				timeLabel.setY(Config.screenHeight - Config.scaleY * 25f);
				stage.addActor(timeLabel);
				// The scale is set on the style's shared font, so both labels' fonts follow
				// Config.scaleX and scaleY.
				timeLabel.getStyle().font.getData().setScale(Config.scaleX,
						Config.scaleY);
				scoreLabel = new Label("001",
						skin.get("header-foot",
								Label.LabelStyle.class));
				scoreLabel.setColor(Color.WHITE);
				scoreLabel.setHeight(Config.scaleY * 30f);
				scoreLabel.setX(Config.screenWidth / 4.2f);
				scoreLabel.setY(Config.screenHeight - Config.scaleY * 30f);
				stage.addActor(scoreLabel);
				scoreLabel.getStyle().font.getData().setScale(Config.scaleX,
						Config.scaleY);

				break;
			case 50:
				XmlReader reader = new XmlReader();
				XmlReader.Element root;
				try {
					// Reads the child named after the level, so levelID 3 selects "level3".
					root = reader
							.parse(Gdx.files.internal("xml/levels.xml"))
							.getChildByName("level" + levelID);

					// read all apples from level file

					XmlReader.Element appleLayer = root.getChildByName("apples");

					int count = appleLayer.getChildCount();

					apples = new HashMap(count);
					for (int a = 0; a < count; a++) {
						XmlReader.Element appleObj = appleLayer.getChild(a);

						// File coordinates are in cells and are scaled to world units here.
						float x = appleObj.getFloat("x") * Config.cellHeight;
						float y = appleObj.getFloat("y") * Config.cellWidth;
						float dia = appleObj.getFloat("diametr");
						float speed = appleObj.getFloat("speed");
						final int direct = appleObj.getInt("direct");
						final int frame = appleObj.getInt("frame");
						final byte warm = (byte) appleObj.getInt("warm");
						// Keys are the loop index, boxed to Integer, which the index lookups in
						// later tasks and in the bonus loop rely on.
						apples.put(a, new Apple(world,
								bodyLoader,
								new Vector2(x, y),
								dia,
								speed,
								direct,
								frame,
								warm));
					}
					// read all bonuses from level file

					XmlReader.Element bonusLayer = root.getChildByName("bonuses");

					count = bonusLayer.getChildCount();

					bonuses = new HashMap(count);

					for (int a = 0; a < count; a++) {
						XmlReader.Element bonusObj = bonusLayer.getChild(a);
						final byte type = (byte) bonusObj.getInt("kind");
						float x = bonusObj.getFloat("x") * Config.cellHeight;
						float y = bonusObj.getFloat("y") * Config.cellWidth;
						float angle = bonusObj.getFloat("relativeAngle");
						// The literal text "null" means a free pickup; otherwise indexApple names
						// an apple key from the loop above, so apples must be read first.
						if (bonusObj.get("indexApple").equals("null")) {
							bonuses.put(a, new Pickup(type,
									world,
									bodyLoader,
									new Vector2(x, y),
									null,
									angle));
						} else {
							bonuses.put(a, new Pickup(type,
									world,
									bodyLoader,
									new Vector2(x, y),
									((Apple) apples.get(bonusObj.getInt("indexApple"))),
									angle));
						}
					}
				} catch (Exception e) {
				}
				break;
			case 60:
				// The lava sprite is made once and reused on later loads; only its position is
				// recomputed.
				if (lava == null) {
					final TextureRegion fire = new TextureRegion(atlas.getTexture(),
							0,
							830,
							480,
							75);
					lava = new Sprite(fire);
					lava.setSize(Config.tilesHorizontal / 1.2f, 2f);
				}

				// Lava is centred horizontally with its centre 4 units above the last apple: with
				// that apple at y = 100 and height 2, the bottom edge lands at 103.
				lava.setPosition(Config.tilesHorizontal / 2f - lava.getWidth() / 2,
						((Apple) apples.get(apples.size() - 1)).position.y
								+ 4f
								- lava.getHeight() / 2f);
				break;
			case 70:

				// A hedgehog kept from an earlier load is re-parented to apple 1 and put in phase
				// 1 instead of getting a new body.
				if (hedgehog != null) {
					hedgehog.parentApple = (Apple) apples.get(1);

					hedgehog.phase = 1;
				} else
					hedgehog = new Hedgehog(world,
							bodyLoader,
							"hedgehog",
							2,
							2,
							(Apple) apples.get(1));

				break;
			// One update pass without stepping the world, so every sprite matches its body before
			// the first frame.
			case 80:
				Entry<Integer, Apple> pair;
				Iterator<Entry<Integer, Apple>> iterator = apples.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					pair = iterator.next();
					pair.getValue().update(delta, 0, 0);
				}
				Entry<Integer, Pickup> pair2;
				Iterator<Entry<Integer, Pickup>> iterator2 = bonuses.entrySet()
						.iterator();
				while (iterator2.hasNext()) {
					pair2 = iterator2.next();
					pair2.getValue().update();
				}

				hedgehog.update();
				leftWall.moveTo(leftWall.body.getPosition().x,
						camera.position.y);
				rightWall.moveTo(rightWall.body.getPosition().x,
						camera.position.y);
				ground.syncFromBody();
				break;
			case 90:
				// Re-parents the hedgehog to apple 0, resets the stopwatch and starts play; this
				// screen becomes the input processor so keyUp and touchDown get events.
				hedgehog.parentApple = (Apple) apples.get(0);
				level = levelID;
				startMillis = System.currentTimeMillis();
				lastRunMillis = startMillis;
				minutesDigits = 0;
				secondsDigits = 0;
				// Ones digit of the current wall-clock second: 1234567 ms becomes 1234000, then
				// 4000 after % 10000, then 4.
				lastSecond = (byte) ((System.currentTimeMillis() - System
						.currentTimeMillis() % 1000) % 10000 / 1000);
				finished = false;
				state = GAME_STATE_RUN;
				Gdx.input.setInputProcessor(this);
				new Box2DDebugRenderer(true,
						true,
						true,
						true, false, true).dispose();

				break;
			default:
				break;
		}
		return taskID;
	}

	/**
	 * Dereferences background, lava, hedgehog, the walls and ground without checks, so transition
	 * must have run through task 70; overlay, badge and panel are checked because only non-run
	 * states create them.
	 */
	@Override
	public final void dispose() {

		System.out.println("dispose GameScreen");

		background.getTexture().dispose();

		hedgehogSprite.getTexture().dispose();
		atlas.getTexture().dispose();

		if (overlay != null)
			overlay.getTexture().dispose();
		if (badge != null)
			badge.getTexture().dispose();
		if (panel != null)
			panel.getTexture().dispose();
		lava.getTexture().dispose();

		// Bodies are destroyed while the world still exists; world.dispose comes after them.
		hedgehog.destroyBody();
		leftWall.destroy();
		rightWall.destroy();
		ground.destroyBody();
		apples.clear();
		batch.dispose();
		world.dispose();
		stage.dispose();
		gameTexture.dispose();
		skin.dispose();

	}

	@Override
	public final void hide() {
		// Leaving the screen sets the pause state, so the pause panel is built when render next
		// runs.
		state = GAME_STATE_PAUSE;
	}

	@Override
	public final boolean keyDown(int keyCode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char arg0) {
		return false;
	}

	/**
	 * BACK and ESCAPE set the backPressed flag from BaseScreen; false is returned either way, so
	 * the event is not consumed.
	 */
	@Override
	public final boolean keyUp(int keyCode) {

		switch (keyCode) {
			case Keys.BACK:
			case Keys.ESCAPE:
				backPressed = true;
				break;
		}

		return false;
	}

	@Override
	public final void pause() {

		System.out.println("pause GameScreen");

		// The simulation stops and settings are saved when the application pauses.
		state = GAME_STATE_PAUSE;
		Settings.save();
	}

	/**
	 * Camera step per unit of the computed sign in render.
	 */
	private static final float	 MOVE_CAMZOOM_MODIFIER	= 0.05f;

	/**
	 * While the hedgehog is in phase 1, the camera holds still until the vertical gap exceeds
	 * this.
	 */
	private static final float	 ZOOM_HEDGEHOG_JUMP		= 3.2f;

	/**
	 * Horizontal background drift per running frame.
	 */
	private static final float	 BACKGROUND_FORWARD		= -0.01f;
	/**
	 * Set by a tap in the new-level state.
	 */
	boolean creditsRequested = false;


	@Override
	public final void render(float delta) {

		switch (state) {
			case GAME_STATE_RUN:

				// The step length comes from Config.stepRate rather than the frame delta, so
				// simulation speed follows the frame rate.
				world.step((1f / Config.stepRate), 10, 10);

				// stopWatch
				lastRunMillis = System.currentTimeMillis();
				// Milliseconds of play since startMillis; time spent paused is excluded because
				// resuming shifts startMillis.
				int current = (int) (System.currentTimeMillis() - startMillis);
				// Ones digit of elapsed whole seconds: 12345 ms gives 12000, then 2000, then 2.
				byte newSecond = (byte) ((current - current % 1000) % 10000 / 1000);
				if (newSecond != lastSecond) {
					// Carry when the ones digit was 9: tens 0 to 4 (below 0x50, which is 80) goes
					// up by one; at tens 5 the seconds roll to zero and minutes carry the same
					// way, so 59:59 wraps to 00:00.
					if ((secondsDigits & 0x0F) == 9) {
						if ((secondsDigits & 0xF0) < 80) {
							secondsDigits += 0x10;
						} else {
							secondsDigits = (byte) (secondsDigits & 0x0F);
							if ((minutesDigits & 0x0F) < 9) {
								minutesDigits += 1;
							} else {
								minutesDigits = (byte) (minutesDigits & 0xF0);
								if ((minutesDigits & 0xF0) < 80) {
									minutesDigits += 0x10;
								} else {
									minutesDigits = (byte) (minutesDigits & 0x0F);
								}
							}
						}
					}
					// The ones digit is taken straight from newSecond rather than incremented;
					// with 0x29 and newSecond 0 the carry gives 0x39, masking gives 0x30, and
					// adding 0 keeps it 30.
					secondsDigits = (byte) (secondsDigits & 0xF0);
					secondsDigits += newSecond;
					lastSecond = newSecond;
				}

				float ddistance = Math.abs(hedgehog.position.y - camera.position.y);
				// The cast binds before the shift, so floor(gap) / 4 signed plus a unit direction
				// sets the speed: a gap of 10 above gives 2 + 1 = 3, a step of 0.15 per frame; a
				// gap under 4 gives a step of 0.05.
				int distance = (int) ddistance >> 2;
				distance *= hedgehog.position.y - camera.position.y < 0 ? -1
						: 1;
				byte direction = (hedgehog.position.y - camera.position.y < 0) ? (byte) -1
						: (byte) 1;
				int sign = distance + direction;

				// follow the hedgehog unless it is jumping close to the camera
				if ((hedgehog.phase != 1
				|| ddistance > ZOOM_HEDGEHOG_JUMP)
				&& ((hedgehog.position.y - camera.position.y) != 0)) {
					// Moving up, a gap smaller than the step snaps the camera onto the hedgehog;
					// moving down, sign is negative so the test always holds and the camera moves
					// by the full step.
					if (ddistance > MOVE_CAMZOOM_MODIFIER * sign)
						camera.position.y += MOVE_CAMZOOM_MODIFIER * sign;
					else {
						camera.position.y += (hedgehog.position.y - camera.position.y);
					}
				}
				// The camera centre never drops below half a screen, so the view never goes below
				// y = 0.
				if (camera.position.y < Config.tilesVertical / 2f)
					camera.position.y = Config.tilesVertical / 2f;

				// Drift resets after one tile width, 2 * tilesHorizontal; since each row is drawn
				// twice side by side, the jump back to 0 is seamless.
				if (backgroundOffset.x > -2 * Config.tilesHorizontal)
					backgroundOffset.x += BACKGROUND_FORWARD;
				else
					backgroundOffset.x = 0;
				backgroundOffsetTop.x = backgroundOffset.x;

				// After either branch, backgroundOffset is the upper row and backgroundOffsetTop
				// the row 2 * tilesVertical below it. With tilesVertical 10 and rows at 0 and 20,
				// a camera centre reaching 35 moves them to 20 and 40; dropping to 25 moves them
				// back.
				if (camera.position.y - Config.tilesVertical >= backgroundOffset.y
						+ Config.tilesVertical / 2f) {
					backgroundOffsetTop.y = backgroundOffset.y;
					backgroundOffset.y = backgroundOffsetTop.y + 2
							* Config.tilesVertical;
				} else {
					if (camera.position.y - Config.tilesVertical <= backgroundOffsetTop.y
							- Config.tilesVertical / 2f) {
						backgroundOffset.y = backgroundOffsetTop.y;
						backgroundOffsetTop.y = backgroundOffset.y - 2
								* Config.tilesVertical;
					}
				}
				// Updates follow the world step so sprites copy the new body positions; the walls
				// then follow the camera moved above.
				Entry<Integer, Apple> pair;
				Iterator<Entry<Integer, Apple>> iterator = apples.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					pair = iterator.next();
					pair.getValue().update(delta, 0, 0);
				}
				Entry<Integer, Pickup> pair2;
				Iterator<Entry<Integer, Pickup>> iterator2 = bonuses.entrySet()
						.iterator();
				while (iterator2.hasNext()) {
					pair2 = iterator2.next();
					pair2.getValue().update();
				}
				hedgehog.update();

				leftWall.moveTo(leftWall.body.getPosition().x,
						camera.position.y);
				rightWall.moveTo(rightWall.body.getPosition().x,
						camera.position.y);
				ground.syncFromBody();

				// Climbing above the lava's top edge passes the level; level 23 leads to the
				// new-level state, every other level to level pass. Each sound call is guarded
				// separately by soundEnabled.
				if (hedgehog.position.y > lava.getY() + lava.getHeight()) {
					hedgehog.phase = 7;
					if (Settings.soundEnabled)
						Settings.music.pause();
					if (Settings.soundEnabled)
						Settings.winSound.play(Settings.effectsVolume / 100f);
					if (Settings.soundEnabled)
						Settings.music.play();
					if (level == 23)
						state = GAME_STATE_NEW_LEVEL;
					else
						state = GAME_STATE_LEVEL_PASS;
				}
				// Checked after the lava test, so if both hold in one frame the finish state wins.
				if (hedgehog.phase == 6)
					state = GAME_STATE_FINISH;

				break;

			case GAME_STATE_FINISH:

				// The null check builds the panel, badge and overlay only on the first frame in
				// this state.
				if (panel == null) {

					final TextureRegion panelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							0,
							448,
							320,
							75);
					panel = new Sprite(panelTextureRegion);

					panel.setSize(Config.tileSize * 10,
							Config.tileSize * 2.5f);
					// Int division for the width; the panel is centred horizontally at two thirds
					// of the screen height.
					panel.setPosition(Config.screenWidth / 2
							- panel.getWidth() / 2,
							Config.screenHeight / 1.5f
									- panel.getHeight() / 2);

					final TextureRegion panelNewLevelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							0,
							680,
							155,
							155);
					badge = new Sprite(panelNewLevelTextureRegion);

					badge.setSize(Config.tileSize * 6,
							Config.tileSize * 6);
					badge.setPosition(Config.screenWidth / 2
							- badge.getWidth() / 2,
							Config.screenHeight / 3 - badge.getHeight() / 3);
					final TextureRegion filterTextureRegion = new TextureRegion(atlas
							.getTexture(),
							1530,
							0,
							480,
							800);
					overlay = new Sprite(filterTextureRegion);
					// The overlay spans the whole screen: the 480 by 800 layout times the scale
					// factors.
					overlay.setSize(Config.scaleX
							* 480,
							Config.scaleY
									* 800);

					overlay.setPosition(0, 0);

				}

				break;
			// Same layout as the finish state, with other atlas regions for the panel and badge.
			case GAME_STATE_LEVEL_PASS:

				if (panel == null) {

					final TextureRegion panelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							0,
							520,
							320,
							75);
					panel = new Sprite(panelTextureRegion);

					panel.setSize(Config.tileSize * 10,
							Config.tileSize * 2.5f);
					panel.setPosition(Config.screenWidth / 2
							- panel.getWidth() / 2,
							Config.screenHeight / 1.5f
									- panel.getHeight() / 2);

					final TextureRegion panelNewLevelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							155,
							680,
							155,
							155);
					badge = new Sprite(panelNewLevelTextureRegion);

					badge.setSize(Config.tileSize * 6,
							Config.tileSize * 6);
					badge.setPosition(Config.screenWidth / 2
							- badge.getWidth() / 2,
							Config.screenHeight / 3 - badge.getHeight() / 3);
					final TextureRegion filterTextureRegion = new TextureRegion(atlas
							.getTexture(),
							1530,
							0,
							480,
							800);
					overlay = new Sprite(filterTextureRegion);
					overlay.setSize(Config.scaleX
							* 480,
							Config.scaleY
									* 800);

					overlay.setPosition(0, 0);

				}

				break;
			// Builds only the panel and overlay, with no badge.
			case GAME_STATE_NEW_LEVEL:

				if (panel == null) {

					final TextureRegion panelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							0,
							520,
							320,
							75);
					panel = new Sprite(panelTextureRegion);

					panel.setSize(Config.tileSize * 10,
							Config.tileSize * 2.5f);
					panel.setPosition(Config.screenWidth / 2
							- panel.getWidth() / 2,
							Config.screenHeight / 1.5f
									- panel.getHeight() / 2);

					final TextureRegion filterTextureRegion = new TextureRegion(atlas
							.getTexture(),
							1530,
							0,
							480,
							800);
					overlay = new Sprite(filterTextureRegion);
					overlay.setSize(Config.scaleX
							* 480,
							Config.scaleY
									* 800);

					overlay.setPosition(0, 0);

				}

				break;
			case GAME_STATE_PAUSE:

				// BEGIN GAME PAUSE
				if (panel == null) {

					// A smaller panel centred at mid-screen.
					final TextureRegion panelTextureRegion = new TextureRegion(atlas
							.getTexture(),
							0,
							600,
							230,
							80);
					panel = new Sprite(panelTextureRegion);

					panel.setSize(Config.tileSize * 10,
							Config.tileSize * 2);
					panel.setPosition(Config.screenWidth / 2
							- panel.getWidth() / 2,
							Config.screenHeight / 2 - panel.getHeight() / 2);

					final TextureRegion filterTextureRegion = new TextureRegion(atlas
							.getTexture(),
							1530,
							0,
							480,
							800);
					overlay = new Sprite(filterTextureRegion);
					overlay.setSize(Config.scaleX
							* 480,
							Config.scaleY
									* 800);

					overlay.setPosition(0, 0);
				}
				// END GAME PAUSE

				break;
			default:
				break;
		}
	}

	/**
	 * Layout is computed once from Config values in transition, so a resize changes nothing here.
	 */
	@Override
	public final void resize(int arg0, int arg1) {
	}

	@Override
	public final void resume() {

		System.out.println("resume GameScreen");

		state = GAME_STATE_PAUSE;
		Settings.load();
	}

	@Override
	public final boolean scrolled(int arg0) {
		return false;
	}

	/**
	 * Draws a whole frame in three passes: the world through camera.combined, the header, labels
	 * and HUD strips in screen pixels, then the overlay, panel and badge after resetting the GL
	 * viewport; the stage goes last.
	 */
	@Override
	public final void show() {

		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		background.setOrigin((float) Config.tilesHorizontal,
				(float) Config.tilesVertical);

		// Each row is drawn at its offset and one tile width to the right, so the horizontal drift
		// never uncovers the screen.
		background.setPosition(backgroundOffset.x, backgroundOffset.y);
		background.draw(batch);
		background.setPosition(backgroundOffset.x + 2
				* Config.tilesHorizontal, backgroundOffset.y);
		background.draw(batch);
		background.setOrigin((float) Config.tilesHorizontal,
				(float) Config.tilesVertical);

		background.setPosition(backgroundOffsetTop.x, backgroundOffsetTop.y);
		background.draw(batch);
		background.setPosition(backgroundOffsetTop.x + 2
				* Config.tilesHorizontal, backgroundOffsetTop.y);
		background.draw(batch);

		// Draw order sets layering: later items, ending with the lava, are drawn over earlier
		// ones.
		hedgehog.draw(this);

		Entry<Integer, Apple> pair;
		Iterator<Entry<Integer, Apple>> iterator = apples.entrySet().iterator();
		while (iterator.hasNext()) {
			pair = iterator.next();
			pair.getValue().draw(this);
		}

		Entry<Integer, Pickup> pair2;
		Iterator<Entry<Integer, Pickup>> iterator2 = bonuses.entrySet()
				.iterator();
		while (iterator2.hasNext()) {
			pair2 = iterator2.next();
			pair2.getValue().draw(this);
		}
		leftWall.drawPlatform(this);
		ground.draw(this);

		lava.draw(batch);

		batch.end();

		// This rewrites the batch's projection in place; the next frame restores the camera's
		// matrix at the top of show.
		batch.getProjectionMatrix().setToOrtho2D(0,
				0,
				Config.screenWidth,
				Config.screenHeight);
		batch.begin();
		header.draw(batch);
		// Decodes the packed digits: minutes 0x12 and seconds 0x07 show as "12:07".
		timeLabel.setText(padNumber(((minutesDigits & 0xF0) >> 4) * 10
				+ (minutesDigits & 0x0F),
				(byte) 1)
				+ ":" + ((secondsDigits & 0xF0) >> 4)
				+ (secondsDigits & 0x0F));
		// The score is the hedgehog's height divided by 10, plus bonusPoints. The cast applies to
		// position.y before the division, so y = 57.9 gives 5. touchDown records the same formula
		// as the rating, so change both together.
		scoreLabel.setText(padNumber((int) hedgehog.position.y / 10
				+ hedgehog.bonusPoints, (byte) 4));

		// The atlas sprite is reused for two HUD strips at the bottom; region, size, origin and
		// rotation are all set before each draw, so nothing carries over.
		atlas.setRegion(1010, 0, 220, 90);
		atlas.setSize(Config.screenWidth * 220
				/ 480, Config.screenHeight * 90
				/ 800);

		atlas.setOrigin(0f, 0f);
		atlas.setPosition(Config.screenWidth * 10
				/ 480, 0f);
		atlas.setRotation(0f);
		atlas.draw(batch);
		atlas.setRegion(1010, 95, 220, 60);
		atlas.setSize(Config.screenWidth * 330
				/ 480, Config.screenHeight * 90
				/ 800);
		atlas.setOrigin(0f, 0f);
		atlas.setPosition(Config.screenWidth - Config.screenWidth * 200
				/ 480, 0f);
		atlas.setRotation(0f);
		atlas.draw(batch);

		batch.end();
		// Resets the GL viewport to the full screen before the panel pass.
		gl.glViewport(0,
				0,
				Config.screenWidth,
				Config.screenHeight);
		batch.begin();
		// Описыаем обработку разных состояний игры

		if (panel != null) {

			// The overlay is always built together with the panel, so it is drawn first, dimming
			// everything behind the panel.
			overlay.draw(batch);
			panel.draw(batch);

		}
		if (badge != null) {

			badge.draw(batch);

		}

		batch.end();

		// The stage goes last, so the buttons and labels sit above everything else.
		stage.draw();
	}

	@Override
	public final boolean touchDown(
			final int x,
			final int y,
			final int arg2,
			final int arg3) {
		// Screen coordinates are converted to stage coordinates so stage.hit can find the button
		// under the tap; false is always returned.
		Vector2 vec2 = new Vector2();
		stage.screenToStageCoordinates(vec2.set(x, y));

		switch (state) {
			case GAME_STATE_NEW_LEVEL:
				creditsRequested = true;
			break;
			case GAME_STATE_FINISH:

				finished = true;

				break;
			case GAME_STATE_LEVEL_PASS:

				// Records the score with the same formula as the label, the clock as shown and
				// level - 1, stores level + 1 as Settings.difficulty, then flags finished.
				panel.getTexture().dispose();

				RatingScreen.addRating(Settings.playerName,
						(int) hedgehog.position.y / 10
						+ hedgehog.bonusPoints,
						padNumber(((minutesDigits & 0xF0) >> 4) * 10 + (
						minutesDigits & 0x0F),
								(byte) 1)
								+ ":" + ((secondsDigits & 0xF0) >> 4)
								+ (secondsDigits & 0x0F),
						level - 1);
				Settings.difficulty = (byte) (level + 1);
				panel = null;
				finished = true;

				break;
			case GAME_STATE_PAUSE:

				// When play resumes, startMillis moves by the paused span: paused at 10000 and
				// tapped at 15000, it gains 5000, so elapsed time is unchanged.
				if (stage.hit(vec2.x, vec2.y, true) == resumeButton) {

					state = GAME_STATE_RUN;
					startMillis += System.currentTimeMillis() - lastRunMillis;
					panel = null;
					resumeButton.setVisible(false);
					pauseButton.setVisible(true);
					if (Settings.soundEnabled) {
						soundOnButton.setVisible(true);
						soundOffButton.setVisible(false);
					} else {
						soundOffButton.setVisible(true);
						soundOnButton.setVisible(false);
					}
					break;
				}
				// The sound toggle keeps the game paused; any other tap below resumes it as the
				// resume button does.
				if (stage.hit(vec2.x, vec2.y, true) == soundOnButton
						|| stage.hit(vec2.x, vec2.y, true) == soundOffButton) {

					Settings.soundEnabled = !Settings.soundEnabled;
					if (Settings.soundEnabled) {
						Settings.music.play();
						soundOnButton.setVisible(true);
						soundOffButton.setVisible(false);
					} else {
						Settings.music.stop();
						soundOffButton.setVisible(true);
						soundOnButton.setVisible(false);
					}

					break;
				}
				state = GAME_STATE_RUN;
				startMillis += System.currentTimeMillis() - lastRunMillis;
				panel = null;

				pauseButton.setVisible(true);
				resumeButton.setVisible(false);

				if (Settings.soundEnabled) {
					soundOnButton.setVisible(true);
					soundOffButton.setVisible(false);
				} else {
					soundOffButton.setVisible(true);
					soundOnButton.setVisible(false);
				}

				break;
			case GAME_STATE_RUN:

				// Pausing leaves lastRunMillis at the last running frame, which resuming later
				// uses to shift startMillis.
				if (stage.hit(vec2.x, vec2.y, true) == pauseButton) {

					state = GAME_STATE_PAUSE;
					resumeButton.setVisible(true);
					pauseButton.setVisible(false);
					if (Settings.soundEnabled) {
						soundOnButton.setVisible(true);
						soundOffButton.setVisible(false);
					} else {
						soundOffButton.setVisible(true);
						soundOnButton.setVisible(false);
					}
				} else if (stage.hit(vec2.x, vec2.y, true) == soundOnButton
						|| stage.hit(vec2.x, vec2.y, true) == soundOffButton) {
					pauseButton.setVisible(true);
					if (Settings.soundEnabled) {
						soundOffButton.setVisible(true);
						soundOnButton.setVisible(false);
						Settings.soundEnabled = false;
						Settings.music.stop();
					} else {
						soundOnButton.setVisible(true);
						soundOffButton.setVisible(false);
						Settings.soundEnabled = true;
						Settings.music.play();
					}
				} else {
					// Taps on empty stage space act on the hedgehog unless it is in phase 0:
					// attached to an apple it goes to phase 4. Otherwise its pixel position is
					// position.x * tileSize, so with a 480-wide screen, x = 5 and tileSize 32 give
					// 160, left of 240, and phase 3; exactly at the centre nothing changes.
					if (hedgehog.phase != 0) {
						if (stage.hit(vec2.x, vec2.y, true) == null) {
							if (hedgehog.parentApple != null) {
								hedgehog.phase = 4;
							} else {
								// turn towards the side of the screen the hedgehog is on
								if (Config.screenWidth >> 1 < hedgehog.position.x
										* Config.tileSize) {
									hedgehog.phase = 2;
								} else if (Config.screenWidth >> 1 > hedgehog.position.x
										* Config.tileSize) {
									hedgehog.phase = 3;
								}
							}
						}
					}

				}

		}
		return false;
	}

	@Override
	public final boolean touchDragged(
			final int arg0,
			final int arg1,
			final int arg2) {
		return false;
	}

	@Override
	public final boolean touchMoved(final int arg0, final int arg1) {
		return false;
	}

	@Override
	public final boolean touchUp(
			final int arg0,
			final int arg1,
			final int arg2,
			final int arg3) {
		return false;
	}
}
