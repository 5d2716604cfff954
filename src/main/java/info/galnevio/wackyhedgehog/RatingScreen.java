/*
 * Builds and shows the high-score screen and keeps the per-level results stored in rating.xml. The
 * static ratings map, keyed by zero-based level index, is filled by loadRatings and shared by
 * addRating, which merges one run, and saveRatings, which rewrites the file one level at a time.
 * The constructor lays out sprites and a back button from a 480 by 800 design, then loads the
 * table and adds two lists ranking players by their summed scores. Drawing happens in show; Back,
 * Escape or the back button only set backPressed.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class RatingScreen extends BaseScreen {

	private GL20 gl = Gdx.gl;
	private SpriteBatch batch = new SpriteBatch();
	private Stage stage = new RatingStage(this, Config.screenWidth,
			Config.screenHeight, false, batch);
	private Skin skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));
	private Texture texture = new Texture(
			Gdx.files.internal("graphics/map_texture_other.png"));
	private Sprite backgroundSprite = new Sprite(texture);
	private Sprite footerSprite;
	private Sprite titleSprite;
	private Sprite headerSprite;
	private Sprite boardSprite;
	private Button backButton;
	/**
	 * Level index to that level's results sorted by score; static so the static load and add
	 * methods and every screen share one map.
	 */
	private static Map<Integer, Array<Rating>> ratings;

	public RatingScreen () {
		// Sizes scale from a 480 by 800 design: w by h design pixels become screenWidth*w/480 by
		// screenHeight*h/800, so on a 960-wide screen the 180-wide footer becomes 360. The
		// 829-high background reaches past the top edge.
		backgroundSprite.setRegion(0, 0, 480, 829);
		backgroundSprite
				.setSize(Config.screenWidth, Config.screenHeight * 829 / 800);
		backgroundSprite.setOrigin(0, 0);
		backgroundSprite.setPosition(0, 0);

		footerSprite = new Sprite(texture);
		footerSprite.setRegion(500, 580, 180, 60);
		footerSprite.setSize(Config.screenWidth * 180 / 480,
				Config.screenHeight * 60 / 800);
		footerSprite.setOrigin(0, 0);
		footerSprite.setPosition(25, 25);

		titleSprite = new Sprite(texture);
		titleSprite.setRegion(500, 0, 300, 140);
		titleSprite.setSize(Config.screenWidth * 300 / 480,
				Config.screenHeight * 140 / 800);
		titleSprite.setOrigin(0, 0);
		// The title's bottom sits 270 design pixels below the top; header and board below use 310
		// and 680.
		titleSprite.setPosition(0, Config.screenHeight - Config.screenHeight
				* 270 / 800);

		headerSprite = new Sprite(texture);
		headerSprite.setRegion(0, 850, 460, 60);
		headerSprite.setSize(Config.screenWidth * 460 / 480,
				Config.screenHeight * 60 / 800);
		headerSprite.setOrigin(0, 0);
		headerSprite.setPosition(0, Config.screenHeight - Config.screenHeight
				* 310 / 800);

		boardSprite = new Sprite(texture);
		boardSprite.setRegion(564, 642, 460, 341);
		boardSprite.setSize(Config.screenWidth * 460 / 480,
				Config.screenHeight * 370 / 800);
		boardSprite.setOrigin(0, 0);
		boardSprite.setPosition(0, Config.screenHeight - Config.screenHeight
				* 680 / 800);

		TextureRegion region = new TextureRegion(texture, 800, 0, 210, 130);
		backButton = new Button(new TextureRegionDrawable(region));
		backButton.setWidth(Config.screenWidth * 210 / 480);
		backButton.setHeight(Config.screenHeight * 130 / 800);
		// Right-aligned, and the negative y drops the button 25 design pixels below the bottom
		// edge.
		backButton.setX(Config.screenWidth - Config.screenWidth * 210 / 480);
		backButton.setY(Config.screenHeight * -25 / 800);
		backButton.addListener(new RatingBackListener(this));
		this.stage.addActor(backButton);

		// Order matters: the lists need ratings loaded and take their y from the already sized
		// board sprite.
		loadRatings();
		buildRatingLists();

		// The stage receives input, so its keyUp and the button listener set backPressed; catching
		// the back key stops Android from handling it itself.
		Gdx.input.setInputProcessor(this.stage);
		Gdx.input.setCatchBackKey(true);
	}

	// Award from 4 (fastest) down to 1, using the level's time thresholds in seconds
	private static byte rankForTime (String time, int[] level) {
		int minutes, seconds;

		// time must be MM:SS with two-digit fields, e.g. "01:30" gives 90 seconds.
		minutes = Integer.parseInt(time.substring(0, 2), 10);
		seconds = Integer.parseInt(time.substring(3, 5), 10);
		int totalSeconds = minutes * 60 + seconds;
		byte result;
		// With thresholds {60, 90, 120}: 50 s gives 4, 90 s gives 3, 100 s gives 2, 121 s gives 1.
		if (totalSeconds <= level[0]) {
			result = 4;
		} else if (totalSeconds <= level[1]) {
			result = 3;
		} else if (totalSeconds > level[2]) {
			result = 1;
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * Turns seconds into zero-padded MM:SS, e.g. 125 gives "02:05"; minutes are not capped, so
	 * 6000 gives "100:00".
	 */
	public static String formatTime (int time) {
		String s = "";
		if ((time - time % 60) / 60 >= 10) {
			s += Integer.toString((time - time % 60) / 60) + ":";
		} else {
			s += "0" + Integer.toString((time - time % 60) / 60) + ":";
		}
		if (time % 60 >= 10) {
			s += Integer.toString(time % 60);
		} else {
			s += "0" + Integer.toString(time % 60);
		}
		return s;
	}

	/**
	 * Writes one level's list as a ratelist element. With append false the file is truncated and
	 * the declaration and opening ratings tag are written; only level 23 writes the closing tag,
	 * so the file is complete only after a truncating first call followed by appends through level
	 * 23. I/O errors are swallowed.
	 */
	public static void saveRatings (Array<Rating> ratings, int level,
			boolean append, boolean local) {
		BufferedWriter bw = null;
		FileHandle file;

		try {
			file = Gdx.files.local("rating.xml");

			bw = new BufferedWriter(
					new OutputStreamWriter(file.write(append)));
			XmlWriter writer = new XmlWriter(bw);
			if (!append) {
				writer.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?> <ratings>");
			}
			writer.element("ratelist").attribute("level", level);
			for (int i = 0; i < ratings.size; i++) {
				writer.element("result").attribute("name", ratings.get(i).name)
						.attribute("score", ratings.get(i).score)
						.attribute("time", ratings.get(i).time)
						.attribute("award", ratings.get(i).award).pop();
			}
			writer.pop();
			if (level == 23) {
				writer.write("</ratings>");
			}
			writer.close();
		}
		catch (GdxRuntimeException e) {
		}
		catch (IOException e) {
		}
		finally {
			if (bw != null) {
				try {
					bw.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Merges one run into a level's list, with level as zero-based map key and Config.levelTimes
	 * index. A same-named entry keeps the best score, award and time; otherwise the run is added,
	 * the list sorted and its last entry dropped, so the length stays fixed and a run scoring
	 * below all others is dropped again.
	 */
	public static void addRating (String name, int score, String time,
			int level) {

		boolean recordBroken = true;

		loadRatings();
		for (int i = 0; i < ratings.get(level).size; i++) {
			if (ratings.get(level).get(i).name.compareTo(name) == 0) {
				recordBroken = false;
				if (ratings.get(level).get(i).score < score) {
					ratings.get(level).get(i).score = score;
				}
				if (ratings.get(level).get(i).award < rankForTime(time,
						Config.levelTimes[level])) {
					ratings.get(level).get(i).award = rankForTime(time,
							Config.levelTimes[level]);
				}
				String betterTimeString;
				int minutes1, seconds1, firstTime, secondTime;
				betterTimeString = ratings.get(level).get(i).time;
				// Times compare in seconds; the stored string stays unless the new run is strictly
				// faster.
				firstTime = Integer.parseInt(ratings.get(level).get(i).time
						.substring(0, 2), 10)
						* 60
						+ Integer.parseInt(ratings.get(level).get(i).time
								.substring(3, 5), 10);
				minutes1 = Integer.parseInt(time.substring(0, 2), 10);
				seconds1 = Integer.parseInt(time.substring(3, 5), 10);
				secondTime = minutes1 * 60 + seconds1;
				if (secondTime < firstTime)
					betterTimeString = formatTime(secondTime);

				ratings.get(level).get(i).time = betterTimeString;
			}
		}
		if (recordBroken) {
			ratings.get(level).add(
					new Rating(name, time, score, rankForTime(time,
							Config.levelTimes[level])));
		}
		ratings.get(level).sort(new ScoreComparator());
		if (recordBroken) {
			ratings.get(level).removeIndex(ratings.get(level).size - 1);
		}
		// Rewrites keys 0..22 as levels 1..23: the first call truncates, the rest append, and the
		// last closes the root.
		for (int i = 0; i < 23; i++) {
			if (i == 0) {
				saveRatings(ratings.get(i), i + 1, false, false);
			} else {
				saveRatings(ratings.get(i), i + 1, true, false);
			}
		}
	}

	/**
	 * Keys each ratelist by its position under the root, not by its level attribute. Returns false
	 * on any exception; before the new map is assigned ratings keeps its old value, after it holds
	 * only the levels read so far.
	 */
	public static boolean loadRatings () {
		boolean result = false;
		try {
			FileHandle file = Gdx.files.local("rating.xml");
			XmlReader reader = new XmlReader();
			Element root = reader.parse(file);

			int count = root.getChildCount();
			ratings = new HashMap<Integer, Array<Rating>>(count);
			for (int i = 0; i < count; i++) {
				Element child = root.getChild(i);
				Array<Rating> recordsTable = new Array<Rating>(child
						.getChildCount());
				recordsTable.clear();
				for (int j = 0; j < child.getChildCount(); j++) {
					Element elem = child.getChild(j);
					recordsTable
							.add(new Rating(elem.get("name"), elem.get("time"),
									Integer.parseInt(elem.get("score")), Byte
											.parseByte(elem.get("award"))));
				}
				ratings.put(i, recordsTable);
			}
			result = true;
		}
		catch (Exception e) {
		}
		return result;
	}

	/**
	 * Ranks each level-0 player by their score summed with the first same-named entry in every
	 * other level, e.g. 40 plus 25 shows 65, summing copies so stored ratings stay unchanged.
	 * Players missing from level 0 are not listed.
	 */
	private void buildRatingLists () {
		String[] scoreStrings = new String[ratings.get(0).size];
		String[] nameStrings = new String[ratings.get(0).size];
		Array<Rating> ratingList = new Array<Rating>(ratings.get(0).size);
		for (int i = 0; i < ratings.get(0).size; i++) {
			Rating rating = new Rating(ratings.get(0).get(i).name,
					ratings.get(0).get(i).time, ratings.get(0).get(i).score,
					ratings.get(0).get(i).award);
			for (int j = 1; j < ratings.size(); j++) {
				for (int k = 0; k < ratings.get(j).size; k++) {
					if (ratings.get(j).get(k).name.equals(rating.name)) {
						int sum = rating.score + ratings.get(j).get(k).score;
						rating.score = sum;
						break;
					}
				}
			}
			ratingList.add(rating);
		}
		ratingList.sort(new CombinedScoreComparator(this));
		for (int i = 0; i < ratingList.size; i++) {
			nameStrings[i] = ratingList.get(i).name;
			scoreStrings[i] = Integer.toString(ratingList.get(i).score);
		}
		List scoreList = new List(skin);
		List nameList = new List(skin);
		// Both lists take the skin's default style, so this font scale applies to the score list
		// too.
		nameList.getStyle().font.getData().setScale(Config.scaleX * 1.5f,
				Config.scaleY * 1.5f);
		scoreList.setItems(scoreStrings);
		nameList.setItems(nameStrings);
		// Sized to the widest row only: a list of no height lists its rows down from its y.
		scoreList.setWidth(scoreList.getPrefWidth());
		nameList.setWidth(nameList.getPrefWidth());
		nameList.setX(Config.screenWidth * 20 / 480);
		nameList.setY(boardSprite.getHeight() + boardSprite.getY() - Config.cellWidth * 5.0f);
		stage.addActor(nameList);
		// The score column starts at two thirds of the width plus 30 design pixels.
		scoreList.setX((Config.screenWidth << 1) / 3 + Config.screenWidth * 30
				/ 480);
		scoreList.setY(boardSprite.getHeight() + boardSprite.getY() - Config.cellWidth * 5.0f);
		stage.addActor(scoreList);
	}

	@Override
	public void dispose () {
		texture.dispose();
		skin.dispose();
		batch.dispose();
		stage.dispose();
	}

	@Override
	public void hide () {
		System.out.println("RatingScreen is hide!");
	}

	@Override
	public boolean keyDown (int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}

	/**
	 * Same handling as RatingStage.keyUp, for key events sent to the screen itself; returns false,
	 * leaving the key unconsumed.
	 */
	@Override
	public boolean keyUp (int keycode) {
		switch (keycode) {
		case Input.Keys.BACK:
		case Input.Keys.ESCAPE:
			backPressed = true;
			break;
		}
		return false;
	}

	@Override
	public void pause () {
	}

	@Override
	public void render (float delta) {
	}

	@Override
	public void resize (int width, int height) {
	}

	@Override
	public void resume () {
	}

	@Override
	public boolean scrolled (int amount) {
		System.out.println(Integer.toString(amount) + " scroll");
		return false;
	}

	@Override
	public void show () {
		// Clears the screen, draws the sprites background first, then the stage's lists and button
		// on top; render does nothing.
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		backgroundSprite.draw(batch);
		footerSprite.draw(batch);
		titleSprite.draw(batch);
		headerSprite.draw(batch);
		boardSprite.draw(batch);
		batch.end();
		stage.draw();
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		System.out.println(Integer.toString(x) + " drag "
				+ Integer.toString(y) + " " + Integer.toString(pointer));
		return false;
	}

	@Override
	public boolean touchMoved (int x, int y) {
		System.out.println(Integer.toString(x) + " move " + Integer.toString(y));
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		return false;
	}
}
