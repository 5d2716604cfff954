package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;

public abstract class Config {
	
	/**
	 * Not final, so other code can change the step rate.
	 */
	public static float stepRate = 40f;
	
	// Screen size
	public static final int screenHeight = Gdx.graphics.getHeight();
	public static final int screenWidth = Gdx.graphics.getWidth();
	
	// Screen scale factor (normal = 800 x 480)
	public static final float scaleX = screenWidth / 480f;
	public static final float scaleY = screenHeight / 800f;
	
	// Tile size in pixels for final scale of game
	public static final float tileSize = (screenHeight * 32) / 800f;
	
	// How much tiles will fit on the screen
	public static final float tilesVertical = (float) screenHeight / tileSize;
	public static final float tilesHorizontal = (float) screenWidth / tileSize;
	
	// Tiles per cell of a 25x15 grid
	public static final float cellWidth = tilesVertical / 25f;
	public static final float cellHeight = tilesHorizontal / 15f;
	
	public static final int[][] levelTimes = { { 53, 69, 80 }, { 63, 82, 95 }, { 73, 95, 110 }, 
		  { 78, 101, 117 }, { 85, 111, 128}, {94, 122, 142}, { 104, 135, 156 },
		  { 108, 140, 162 }, { 125, 163, 188 }, { 133, 173, 200 }, {138, 179, 207},
		  { 143, 186, 215 }, { 164, 213, 246 }, { 169, 220, 254 }, {150, 195, 225 },
		  { 192, 250, 288 }, { 209, 272, 314 }, { 219, 285, 329 }, { 227, 295, 341 },
		  { 259, 337, 389 }, { 260, 338, 390 }, { 270, 351, 405 }, { 286, 372, 429 }
		      };

}
