/*
 * Player character driven by a phase number: update runs one step of the current phase and draw
 * picks a sprite cell from the state update leaves behind. Phase 1 pins a static body to an orbit
 * around its parent apple. Phases 2 and 3 are short kicks and phase 4 is a long launch; each one
 * moves the body a little, makes it dynamic, applies an impulse and drops to phase 0. In phase 0
 * the physics step moves the body freely until it leaves through the bottom, which starts phase 6
 * (splat), or through a side, which starts phase 5 (sliding down the wall until phase 6). Update
 * and draw both advance frameCount, and draw relies on the drawPosition, gridRow and gridCol that
 * update sets.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Hedgehog extends GameObject {
	int bonusPoints;
	Apple parentApple;

	/**
	 * Pixel x and y offsets of the 104-pixel cells in the sprite sheet; the constructor fills 9
	 * columns and 5 rows, so draw needs gridRow in 0..8 and gridCol in 0..4.
	 */
	private int[] columnOffsets;
	private int[] rowOffsets;
	/**
	 * Kicks move the body by this distance times 0.05 before the impulse, so a short kick shifts
	 * it by 0.25 cell heights and a long one by 0.75.
	 */
	private static final float shortKickDistance = 5 * Config.cellHeight;
	private static final float longKickDistance = 15 * Config.cellHeight;
	/**
	 * Scratch vector reused by every kick to hold the point the body is moved to.
	 */
	private Vector2 kickTarget;
	private Vector2 impulse;
	private FixtureDef fd;
	private boolean flipX = false;
	private boolean flipY = false;
	/**
	 * Set in phase 0 when a side is hit and read with equals in phase 5 to choose the wall sprite,
	 * so it must be set before phase 5 runs.
	 */
	String wallSide;
	/**
	 * Offset in degrees of this hedgehog around its parent apple, added to the apple's own angle
	 * in phase 1.
	 */
	float orbitAngle;
	/**
	 * Shared by update and draw: phase 1 uses it as a 50-frame timer for the idle cells, and draw
	 * uses it to pace the splat animation.
	 */
	private int frameCount;
	StaticBox wall;

	// Constructors

	public Hedgehog (World world, BodyEditorLoader loader, String name, float width,
			float height, Apple parentApple) {

		this.parentApple = parentApple;
		bonusPoints = 0;
		// Copy of the apple's position, so later edits here do not move the apple.
		this.position = new Vector2(parentApple.position);
		
		this.columnOffsets = new int[9];
		this.rowOffsets = new int[5];
		for (int i = 0; i < 9; i++) {
			this.columnOffsets[i] = i*104;
		}
		for (int i = 0; i < 5; i++) {
			this.rowOffsets[i] = i*104;
		}
		this.kickTarget = new Vector2(0f, 0f);
		this.impulse = position;
			

		this.world = world;
		// A radius of 2 also serves as scaleFactor, so the fixtures are scaled to 2 world units
		// and the normal sprite is 2 by 2.
		this.radius = 2f;
		this.scaleFactor = radius;

		// Create the body definition.
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.position.set(this.position);

		this.fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.75f;
		fd.restitution = 0.4f;

		// Create the body.
		body = world.createBody(bd);

		// Builds the collision shape from the loader's named outline at scaleFactor; the origin
		// below uses the same scale, so the sprite lines up with the fixtures.
		loader.attachFixture(body, name, fd, scaleFactor);
		
		origin = loader.getOrigin(name, scaleFactor).cpy();
		// Lets code that holds only the Box2D body get back to this hedgehog.
		body.setUserData(this);
		body.resetMassData();

		// A hedgehog created on an apple starts in the orbit phase.
		if (parentApple != null) {
			phase = 1;
		}

	}

	// Methods

	public void update() {
		
		// draw also increments frameCount.
		frameCount++;
		switch(this.phase) {
			case 0: { // slide around screen
			
			// Use velocity direction for rotation angle
		    if ((Math.abs(this.body.getLinearVelocity().y) > 0.001)
		    		&& ((Math.abs(this.body.getLinearVelocity().x)) > 0.001)) {
		        // Faces the sprite along the direction of travel turned 180 degrees, so a velocity
		        // of (1, 1) gives 45 + 180 = 225; when either velocity component is near zero it
		        // spins 1.7 degrees per update instead.
		        angle = (float) ((MathUtils.atan2(this.body.getLinearVelocity().y, this.body.getLinearVelocity().x) * MathUtils.radiansToDegrees) + 180.0);
		    } else {
		    	angle = (float) (angle + 1.7);
		    }

			position = this.body.getPosition();
			position.x += 0.001;

			// Dropping below y 0 means the hedgehog is lost.
			if (position.y < 0f) { // go to splat phase
				this.phase = 6;
			}
			// Past either side it sticks to the wall: x is clamped to 1.2 on the left or to
			// tilesHorizontal minus 1.4 on the right.
			if (position.x < 0f || position.x > Config.tilesHorizontal - 1.4f) { // hit left or right wall
				this.phase = 5;
				if (position.x < 0f) {
					wallSide = "left_wall";
					position.x = 1.2f;
				} else {
					wallSide = "right_wall";
					position.x = Config.tilesHorizontal - 1.4f;
				}
			}
			break;}
					
			case 1: { // on apple: rotate around apple
				if (parentApple != null) {
					float divisor = 50;
					// Every 50 frames gridRow steps one cell toward 5, and from 5 it goes back to
					// 0. From 0 it walks 1, 2, 3, 4, 5, 0; from the 8 set by a refused launch it
					// walks 7, 6, 5, 0.
					if (frameCount >= divisor) {
						if (gridRow > 5) gridRow--;
						else if (gridRow < 5) gridRow++;
						else gridRow = 0;
						frameCount = 0;
					}
					gridCol = 0;
					// Mirrors the sprite when the apple's frame is negative.
					flipX = (parentApple.frame < 0) ? true : false;
					flipY = false;
					// A static body is not moved by the physics step, so the position computed
					// below holds.
					if (body.getType() != BodyType.StaticBody) body.setType(BodyType.StaticBody);
					// The sprite angle is the orbit direction minus 90 degrees; values above 360
					// wrap.
					angle = orbitAngle + parentApple.angle - 90;
					if (angle > 360f) {
						angle %= 360f;
					}
					// Places the hedgehog on a circle around the apple. The direction is
					// orbitAngle plus the apple's angle, the radius on each axis is radius2 plus
					// the origin offset less 0.7, and the centre is the apple's position shifted
					// by radius2 on both axes.
					position.x =
						MathUtils.cosDeg(orbitAngle + parentApple.angle) * (parentApple.radius2 + this.origin.x - 0.7f) + 
						parentApple.position.x + parentApple.radius2;
					position.y =
						MathUtils.sinDeg(orbitAngle + parentApple.angle) * (parentApple.radius2 + this.origin.y - 0.7f) + 
						parentApple.position.y + parentApple.radius2;
					break;
				} else {
					System.out.println("No parent apple ");
				}
				break;}

			case 2: { // drop kick right
				gridRow = 2;
				gridCol = 1;
				angle = 315f;
				flipX = false;
				flipY = false;
				// The body is static while it is moved and dynamic again before the impulse, since
				// Box2D impulses only affect dynamic bodies.
				body.setType(BodyType.StaticBody);
				position = body.getPosition();
				
				// Moves the body 0.25 cell heights toward -135 degrees, down and to the left, and
				// then kicks it with an impulse of (-14, 28).
				kickTarget.x = position.x + (shortKickDistance * MathUtils.cosDeg(-135)) * 0.05f;
				kickTarget.y = position.y + (shortKickDistance * MathUtils.sinDeg(-135)) * 0.05f;
				body.setTransform(kickTarget, 0f);
				position = body.getPosition();
				
				if (body.getType() != BodyType.DynamicBody) body.setType(BodyType.DynamicBody);
				impulse = new Vector2(-14f, 28f);
				body.applyLinearImpulse(impulse, position, true);

				this.phase = 0;
				if (Settings.soundEnabled)
					Settings.jumpSound.play(Settings.effectsVolume/100f);
				
				break;}
				
			case 3: { // drop kick left
				gridRow = 2;
				gridCol = 1;
				angle = 45f;
				flipX = false;
				flipY = true;
				position = body.getPosition();
				body.setType(BodyType.StaticBody);
				
				// Uses the sprite angle of 45 degrees, so the move is up and to the right,
				// followed by an impulse of (14, 28).
				kickTarget.x = position.x + (shortKickDistance * MathUtils.cosDeg(angle)) * 0.05f;
				kickTarget.y = position.y + (shortKickDistance * MathUtils.sinDeg(angle)) * 0.05f;
				body.setTransform(kickTarget, 0f);
				position = body.getPosition();

				if (body.getType() != BodyType.DynamicBody) body.setType(BodyType.DynamicBody);
				impulse = new Vector2(14f, 28f);
				body.applyLinearImpulse(impulse, position, true);

				this.phase = 0;
				if (Settings.soundEnabled)
					Settings.jumpSound.play(Settings.effectsVolume/100f);
				
				break;}

			case 4: { // launch kick
				System.out.println(parentApple.position.y);				

				position = body.getPosition();
				// only launch inside the playing field
				if (position.x > 2f*Config.cellHeight && position.x < 13f*Config.cellHeight) {
					gridRow = 2;
					gridCol = 1;
					// The launch direction is the sprite angle plus 90, brought back into range by
					// the next two lines: 30 becomes 120, then 480, then 120 again. flipY stays
					// false while the direction lies between 90 and 270.
					angle += 90;
					if (angle < 360f) angle += 360;
					if (angle > 360f) angle %= 360f;
					if (angle >= 90) {
						int rotation = (angle < 270) ? -1 :
								(angle == 270) ? 0 : 1;
					}
					flipX = false;
					flipY = (angle >= 90 && angle <= 270) ? false : true;

					body.setType(BodyType.StaticBody);
					position = body.getPosition();
					
					// Moves the body 0.75 cell heights along the launch direction, then applies an
					// impulse of length 28 in the same direction.
					kickTarget.x = position.x + (longKickDistance * MathUtils.cosDeg(angle)) * 0.05f;
					kickTarget.y = position.y + (longKickDistance * MathUtils.sinDeg(angle)) * 0.05f;
					body.setTransform(kickTarget, 0f);
					position = body.getPosition();

					if (body.getType() != BodyType.DynamicBody) body.setType(BodyType.DynamicBody);
					impulse.x = 28f * MathUtils.cosDeg(angle);
					impulse.y = 28f * MathUtils.sinDeg(angle);
					body.applyLinearImpulse(impulse, position, true);
					// Turns the sprite to face away from the flight direction and detaches the
					// hedgehog from the apple, so it no longer orbits.
					angle = angle - 180f;
					parentApple = null;
					this.phase = 0;
					if (Settings.soundEnabled) Settings.jumpSound.play(Settings.effectsVolume/100f);

				} else { // outside the playing field: stay on the apple
					
					// Stays on the apple and shows idle cell 8, from which phase 1 walks back down
					// to 5.
					this.phase = 1;
					gridRow = 8;
					if (Settings.soundEnabled)
						Settings.noJumpSound.play(Settings.effectsVolume/100f);
				}
				break;}
				
			case 5: { // hit wall: slide down the wall
				flipX = false;
				flipY = false;
				// Kept static so the physics step does not move it; each update lowers it 0.05
				// units until y drops below 0.
				body.setType(BodyType.StaticBody);
				position = body.getPosition();
				angle = 0f;
				// wallSide picks column 2 or 3 on row 0.
				if (wallSide.equals("left_wall")) {
					gridRow = 0;
					gridCol = 2;
				} else {
					gridRow = 0;
					gridCol = 3;
				}
				position.y = body.getPosition().y - 0.05f;
				
				if (position.y < 0) { // go to splat phase
					this.phase = 6;
				}

				break;}	
				
			case 6: { // splat
				// Points the splat sprite against the body's velocity; draw advances the splat
				// cells starting from gridRow 4.
				angle = ((MathUtils.atan2(this.body.getLinearVelocity().y, this.body.getLinearVelocity().x) 
						* MathUtils.radiansToDegrees) + 180.0f);
				position = body.getPosition();
				gridCol = 3;
				gridRow = 4;
				// Resets the counter that draw uses to time the splat cells.
				frameCount = 0;
				if (Settings.soundEnabled)
					Settings.loseSound.play(Settings.effectsVolume/100f);
				break;}	

			case 7: { // already splatted
				angle = 0f;
				position = body.getPosition();
				gridCol = 3;
				gridRow = 4;
				frameCount = 0;
				break;}	
			}
			
		// Writes the position and the angle, converted to radians, back to the body. Then sets
		// drawPosition to the position minus the sprite origin; Vector2.sub changes position
		// itself, so both fields hold the same shifted vector.
		body.setTransform(position, angle * MathUtils.degreesToRadians);
		drawPosition = (position.sub(origin));
	}

	public void draw (GameScreen s) {

		// Splat cells are 140 pixels wide, starting at x 416 (columnOffsets[4]) and y 312
		// (rowOffsets[3]). Every 20 draw frames gridRow advances, up to 7, so gridRow 5 shows x
		// 556. The sprite sinks by frameCount/4 using integer division.
		if (this.phase == 6) { // splat animation
			if (frameCount % 20 == 0 && gridRow < 7) {
				gridRow++;
				angle = 0;
			}
			frameCount++;
			s.hedgehogSprite.setRegion(this.columnOffsets[4] + (gridRow - 4) * 140, this.rowOffsets[3], 140, 140);
			s.hedgehogSprite.setSize(scaleFactor + 0.9f, radius + 0.9f);
			s.hedgehogSprite.setOrigin(origin.x, origin.y);
			s.hedgehogSprite.setPosition(drawPosition.x, drawPosition.y - frameCount/4);
			s.hedgehogSprite.setRotation(angle);
		} else if (this.phase == 7) { // already splatted
			// Fixed cell for the splatted state, drawn 0.9 units larger than normal and unrotated.
			s.hedgehogSprite.setRegion(410, 104, 140, 140);
			s.hedgehogSprite.setSize(scaleFactor + 0.9f, radius + 0.9f);
			s.hedgehogSprite.setOrigin(origin.x, origin.y);
			s.hedgehogSprite.setPosition(drawPosition.x, drawPosition.y);
			s.hedgehogSprite.setRotation(0);
		} else {
			// gridRow picks the x offset and gridCol the y offset, so gridRow 2 with gridCol 1
			// shows the cell at (208, 104).
			s.hedgehogSprite.setRegion(this.columnOffsets[gridRow], this.rowOffsets[gridCol], 104, 104);
			s.hedgehogSprite.setSize(scaleFactor, radius);
			s.hedgehogSprite.setOrigin(origin.x, origin.y);
			s.hedgehogSprite.setPosition(drawPosition.x, drawPosition.y);
			s.hedgehogSprite.setRotation(angle);
			s.hedgehogSprite.flip(flipX, flipY);
		}
		s.hedgehogSprite.draw(s.batch);
	}
	
	@Override
	public void destroyBody(){
		// Removes the body from the world; update reads the body, so it must not run afterwards.
		world.destroyBody(body);
	}

}
