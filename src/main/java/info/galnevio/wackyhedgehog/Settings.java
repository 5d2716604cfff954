/*
 * Holds game settings and sound handles as static fields and stores five of them in settings.txt,
 * one per line: player name, difficulty, sound on or off, music volume, effects volume. load and
 * save use the same line order, so changing one means changing the other. The Music and Sound
 * fields are neither read nor written here.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class Settings {
	public static boolean soundEnabled = true;
	/**
	 * Stored as bytes, so file values outside -128..127 fail to load.
	 */
	public static byte musicVolume = 50;
	public static byte effectsVolume = 50;
	public static Music music;

	public static Sound pickupSound;
	public static Sound winSound;
	public static Sound noJumpSound;
	public static Sound loseSound;
	public static Sound jumpSound;
	public static String playerName;
	public static byte difficulty = 1;

	/**
	 * Reads in file order; any failure, such as a missing file or an unparsable line, is swallowed
	 * at that line, so fields already read keep their new values and the rest keep their current
	 * ones.
	 */
	public static void load () {
		BufferedReader bufferedReader = null;
		FileHandle file;

		try {
			file = Gdx.files.local("settings.txt");
			bufferedReader = new BufferedReader(new InputStreamReader(file.read()));
			playerName = bufferedReader.readLine();
			difficulty = Byte.parseByte( bufferedReader.readLine() );
			soundEnabled = Boolean.parseBoolean( bufferedReader.readLine() );
			musicVolume = Byte.parseByte( bufferedReader.readLine() );
			effectsVolume = Byte.parseByte( bufferedReader.readLine() );
			
		}
		catch (Throwable e) {
		}
		finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Truncates the file, then writes the five lines; errors are swallowed, leaving only lines
	 * written before the failure.
	 */
	public static void save () {
		BufferedWriter bufferedWriter = null;
		FileHandle file;

		try {
			file = Gdx.files.local("settings.txt");
			
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(file.write(false)));
			bufferedWriter.write(playerName); bufferedWriter.newLine();
			bufferedWriter.write(Byte.toString(difficulty)); bufferedWriter.newLine();
			bufferedWriter.write(Boolean.toString(soundEnabled)); bufferedWriter.newLine();
			bufferedWriter.write(Byte.toString(musicVolume)); bufferedWriter.newLine();
			bufferedWriter.write(Byte.toString(effectsVolume)); bufferedWriter.newLine();
		}
		catch (Throwable e) {
		}
		finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				}
				catch (IOException e) {
				}
			}
		}
	}
}
