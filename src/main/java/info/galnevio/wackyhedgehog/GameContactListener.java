package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Detects various collisions and interactions 
 */
public final class GameContactListener implements ContactListener
{
	
	/**
	 * Time in milliseconds of the last handled contact. It is static, so all listener instances
	 * share it. A contact that begins within 30 ms of it is dropped, not deferred.
	 */
	private static long lastContactTime = 0;
	
	private Object userDataA;
	private Object userDataB;

	private Hedgehog hedgehog;
	private Apple anchor;
	private StaticBox wall;
	private StaticBlock hazard;
	private Companion companion;
	private Pickup coin;

	@Override
	public final void beginContact(Contact contact) 
	{
		// avoid multiple collision handling to occur very close in time 
		if (System.currentTimeMillis() - lastContactTime >= 30) 
		{
			userDataA = contact.getFixtureA().getBody().getUserData();
			userDataB = contact.getFixtureB().getBody().getUserData();

			// Cleared on every accepted contact so a role from an earlier contact cannot carry
			// over.
			hedgehog = null;
			anchor = null;
			wall = null;
			hazard = null;
			companion = null;
			coin = null;
			
			if (userDataA != null && userDataB != null) // only bodies with assigned user data should participate
			{
				// Only exact classes match, so a subclass of any of these types is ignored. If
				// both bodies have the same type, B's value replaces A's.
				if (userDataA.getClass() == Hedgehog.class)
					hedgehog = (Hedgehog) userDataA;
				else
					if (userDataA.getClass() == Apple.class)
						anchor = (Apple) userDataA;
					else
						if (userDataA.getClass() == StaticBox.class)
							wall = (StaticBox) userDataA;
						else
							if (userDataA.getClass() == StaticBlock.class)
								hazard = (StaticBlock) userDataA;
							else 
								if (userDataA.getClass() == Companion.class)
									companion = (Companion) userDataA;
								else 
									if (userDataA.getClass() == Pickup.class)
										coin = (Pickup) userDataA;
			
				if (userDataB.getClass() == Hedgehog.class)
					hedgehog = (Hedgehog) userDataB;
				else
					if (userDataB.getClass() == Apple.class)
						anchor = (Apple) userDataB;
					else
						if (userDataB.getClass() == StaticBox.class)
							wall = (StaticBox) userDataB;
						else
							if (userDataB.getClass() == StaticBlock.class)
								hazard = (StaticBlock) userDataB;
							else
								if (userDataB.getClass() == Companion.class)
									companion = (Companion) userDataB;
								else 
									if (userDataB.getClass() == Pickup.class)
										coin = (Pickup) userDataB;
				
				// Only the first matching branch runs, in this order: companion, coin, anchor, box,
				// block.
				if (hedgehog != null)
				{
					// contact with companions
					if (companion != null)
					{
						if (companion.type == 1)
						{
							hedgehog.phase = 6;
						}
						else
							if (companion.type == 2)
							{
								hedgehog.phase = 0;
								// Sets the mark 3000 ms ahead, so the elapsed time stays below 30
								// until about 3030 ms later. Every contact in that span is
								// ignored.
								lastContactTime = System.currentTimeMillis() + 3000;
							}
							
					}
					else
					
					// contact with coins
					if (coin != null)
					{
						if (Settings.soundEnabled)
							Settings.pickupSound.play(Settings.effectsVolume / 100.0f); 
						// Coin contacts and type 1 companions leave lastContactTime unchanged, so
						// they do not start a new 30 ms window.
						hedgehog.bonusPoints += coin.points;
						coin.phase = 1;
					}
					else
					
					// contact with anchors
					if (anchor != null && hedgehog.parentApple == null) // prevent occasional collisions causing multiple anchor attachments
					{
						hedgehog.phase = 1;
						hedgehog.parentApple = anchor;
						
						// angle relative to the anchor's rotation at the moment of attachment
						float diffX = hedgehog.position.x + hedgehog.origin.x - anchor.position.x - anchor.origin.x;
						float diffY = hedgehog.position.y + hedgehog.origin.y - anchor.position.y - anchor.origin.y;
						hedgehog.orbitAngle = MathUtils.atan2(diffY, diffX) * MathUtils.radiansToDegrees;
						
						// atan2 gives -180 to 180 degrees, and this maps the result to 0 to 360
						// before the anchor's angle is subtracted, so the stored value can become
						// negative again. For example, an offset of (0, -1) gives -90, then 270,
						// and with anchor.angle 30 the stored value is 240.
						if (hedgehog.orbitAngle < 0) hedgehog.orbitAngle += 360;
						hedgehog.orbitAngle -= anchor.angle;
						
						lastContactTime = System.currentTimeMillis();
					}
					else
					
					// contact with boxes
					if (wall != null)
					{
						hedgehog.phase = 5;
						hedgehog.wall = wall;
						hedgehog.wallSide = hedgehog.wall.label;
						lastContactTime = System.currentTimeMillis();
					}
					else
					
					// contact with blocks
					if (hazard != null)
					{
						hedgehog.phase = 6;
						lastContactTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	@Override
	public final void endContact(Contact contact) 
	{

	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) 
	{

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) 
	{

	}

}
