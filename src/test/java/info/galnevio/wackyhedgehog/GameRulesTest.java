/*
 * Exercises game rules directly on a Box2D world built from the project's physics models. It
 * covers how GameContactListener reacts to each pair of bodies and when it ignores contacts, how
 * the stopwatch carries, whether bodies follow their sprites' angles, and how a collected pickup
 * plays out. Contacts are Mockito mocks whose bodies carry the game objects as user data.
 */
package info.galnevio.wackyhedgehog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameRulesTest {
	private World world;
	private BodyEditorLoader loader;
	private GameContactListener listener = new GameContactListener();

	@Before
	public void setUp () throws Exception {
		Harness.init();
		Settings.soundEnabled = false;
		world = new World(new Vector2(0, -10), true);
		loader = new BodyEditorLoader(Gdx.files.internal("physic models/models.json"));
		forgetLastContact();
	}

	/** The listener's clock is shared by all its instances; a knock-off leaves it 3 s ahead. */
	@After
	public void forgetLastContact () throws Exception {
		Field last = GameContactListener.class.getDeclaredField("lastContactTime");
		last.setAccessible(true);
		// Zero puts the last handled contact far in the past, so the first contact of a test isn't
		// blocked by one from before.
		last.setLong(null, 0);
	}

	private Apple apple (float x, float y, byte companion) {
		return new Apple(world, loader, new Vector2(x, y), 3, 60, 1, 0, companion);
	}

	/** A hedgehog that has left the given apple. */
	private Hedgehog flying (Apple start) {
		Hedgehog hedgehog = new Hedgehog(world, loader, "hedgehog", 2, 2, start);
		// With no parent apple and phase 0, the hedgehog counts as having left start, so a landing
		// can give it a new parent.
		hedgehog.parentApple = null;
		hedgehog.phase = 0;
		return hedgehog;
	}

	/** A contact between two bodies, reported after the 30 ms that separate handled contacts. */
	private void touch (Object a, Object b) throws InterruptedException {
		Thread.sleep(35);
		Contact contact = mock(Contact.class, RETURNS_DEEP_STUBS);
		when(contact.getFixtureA().getBody().getUserData()).thenReturn(a);
		when(contact.getFixtureB().getBody().getUserData()).thenReturn(b);
		listener.beginContact(contact);
	}

	@Test
	public void contactsGiveEachBodyItsRole () throws Exception {
		Apple start = apple(7, 5, (byte) 0), next = apple(7, 12, (byte) 0);
		Hedgehog hedgehog = flying(start);

		Pickup pickup = new Pickup((byte) 1, world, loader, new Vector2(7, 9), null, 0);
		// Here the pickup is body A and the hedgehog is B, and later the hedgehog is A. The roles
		// are found whichever order the contact reports them in.
		touch(pickup, hedgehog);
		assertEquals(10, hedgehog.bonusPoints);
		assertEquals(1, pickup.phase);

		touch(hedgehog, next);
		assertEquals(1, hedgehog.phase);
		assertSame(next, hedgehog.parentApple);
		touch(start, hedgehog);
		assertSame(next, hedgehog.parentApple);

		touch(new StaticBox(world, (byte) 1, 1, 25, new Vector2(0, 12), "left_wall"), hedgehog);
		assertEquals(5, hedgehog.phase);
		assertEquals("left_wall", hedgehog.wallSide);

		touch(hedgehog, new StaticBlock(world, loader, "ground", 15, 4, new Vector2(7.5f, 1.8f)));
		// The ground block and a companion built with 1 as its last argument both end in phase 6.
		// The phase is reset in between so the second result comes from the companion alone.
		assertEquals(6, hedgehog.phase);

		hedgehog.phase = 0;
		touch(hedgehog, new Companion(world, loader, new Vector2(7, 12), 3, 60, 1, (byte) 1, next));
		assertEquals(6, hedgehog.phase);
	}

	@Test
	public void contactsTooSoonOrAfterAKnockOffAreIgnored () throws Exception {
		Apple start = apple(7, 5, (byte) 0), next = apple(7, 12, (byte) 0);
		Hedgehog hedgehog = flying(start);
		Contact tooSoon = mock(Contact.class, RETURNS_DEEP_STUBS);
		when(tooSoon.getFixtureA().getBody().getUserData()).thenReturn(hedgehog);
		when(tooSoon.getFixtureB().getBody().getUserData()).thenReturn(start);
		touch(hedgehog, next);
		hedgehog.parentApple = null;
		hedgehog.phase = 0;
		// This contact comes straight after the landing, without the 35 ms wait. It falls within
		// the 30 ms gap and is dropped, so the cleared parent stays null.
		listener.beginContact(tooSoon);
		assertNull(hedgehog.parentApple);

		touch(new Companion(world, loader, new Vector2(7, 12), 3, 60, 1, (byte) 2, next), hedgehog);
		assertEquals(0, hedgehog.phase);
		touch(hedgehog, next);
		// A companion built with 2 leaves the phase alone but moves the listener's clock 3 s
		// ahead. Because of that, even a properly spaced landing on an apple afterwards is
		// dropped.
		assertNull(hedgehog.parentApple);
	}

	@Test
	public void stopwatchCarriesIntoTensAndMinutes () throws Exception {
		LoadingScreen loading = new LoadingScreen((byte) 1);
		while (!loading.finished) loading.render(1 / 60f);
		GameScreen level = loading.gameScreen;
		assertEquals("00:10", clockAfter(level, 0x09, 0x00, 10));
		assertEquals("01:00", clockAfter(level, 0x59, 0x00, 60));
		// Each case stages the digits one step before a carry. For example, 0x59 seconds with 0x09
		// minutes and 600 s elapsed must read 10:00.
		assertEquals("10:00", clockAfter(level, 0x59, 0x09, 600));
	}

	private static String clockAfter (GameScreen level, int seconds, int minutes, int elapsed) throws Exception {
		set(level, "secondsDigits", (byte) seconds);
		set(level, "minutesDigits", (byte) minutes);
		set(level, "lastSecond", (byte) 9);
		set(level, "startMillis", System.currentTimeMillis() - elapsed * 1000L - 100);
		// startMillis is set back by the elapsed seconds plus 100 ms, so this one render sees that
		// much time as already gone.
		level.render(1 / 60f);
		level.show();
		return ((Label) Harness.field(level, "timeLabel")).getText().toString();
	}

	private static void set (Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	@Test
	public void bodiesTurnWithTheirSpritesInRadians () {
		Apple apple = apple(7, 9, (byte) 2);
		Pickup pickup = new Pickup((byte) 0, world, loader, new Vector2(), apple, 180);
		Hedgehog hedgehog = new Hedgehog(world, loader, "hedgehog", 2, 2, apple);
		apple.update(0.5f, 0, 0);
		pickup.update();
		hedgehog.update();
		for (GameObject object : new GameObject[] {apple, Harness.field(apple, "child"), pickup, hedgehog}) {
			// Box2D angles are in radians and sprite angles are in degrees. Each body, including
			// the apple's child, must match its sprite's converted angle within 1e-4.
			assertEquals(object.angle * MathUtils.degreesToRadians, object.body.getAngle(), 1e-4f);
		}
	}

	@Test
	public void aCollectedPickupRisesAndFadesThenFinishes () {
		Pickup pickup = new Pickup((byte) 0, world, loader, new Vector2(7, 9), null, 0);
		pickup.update();
		float y = pickup.drawPosition.y;
		pickup.phase = 1;
		pickup.update();
		// Collecting removes the pickup's body from the world at once. The sprite then keeps
		// rising for about 100 updates before phase 3.
		assertEquals(2, pickup.phase);
		assertEquals(0, world.getBodyCount());
		int updates = 0;
		while (pickup.phase == 2) {
			pickup.update();
			updates++;
		}
		assertEquals(3, pickup.phase);
		assertEquals(100, updates, 1);
		// Each update in phase 2 lifts the sprite by 0.05, so 99 rises give y + 4.95.
		assertEquals(y + 99 * 0.05f, pickup.drawPosition.y, 0.1f);
	}
}
