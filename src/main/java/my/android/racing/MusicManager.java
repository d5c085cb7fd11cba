/*
 * Keeps one looping MediaPlayer per music id in a static map shared by all methods, creating each
 * lazily on first start. The start methods resume an existing player, startFromTheBeginning swaps
 * it for a fresh one, pause pauses every stored player, and release frees them all and empties the
 * map so later starts build new players.
 */
package my.android.racing;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MusicManager
{
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME = 1;
	public static final int MUSIC_END_GAME = 2;
	public static final int MUSIC_PREVIOUS = -1;

	/**
	 * Keyed by the MUSIC_ constants, with at most one player per id; a null from
	 * MediaPlayer.create is stored as is.
	 */
	private static HashMap<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();

	public static void startFromTheBeginning(Context context, int music)
	{
		MediaPlayer mp = players.get(music);
		if (mp != null)
		{
			// czy tez zatrzymac
			if (mp.isPlaying()) mp.stop();

			// The old player is released before its map entry is overwritten below, freeing its
			// native resources.
			mp.release();

			mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			players.put(music, mp);

			mp.setLooping(true);
			mp.start();
		}
		else
		{
			// Ids other than the three constants return without storing anything; all three use
			// the same raw resource.
			if (music == MUSIC_MENU)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else if (music == MUSIC_GAME)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else if (music == MUSIC_END_GAME)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else return;

			players.put(music, mp);
			try
			{
				if (mp != null)
				{
					mp.setLooping(true);
					mp.start();
				}
			}
			catch (Exception ex) {}
		}
	}
	public static void start(Context context, int music)
	{
		start(context, music, false);
	}
	@SuppressWarnings("rawtypes")
	public static void start(Context context, int music, boolean force)
	{
		MediaPlayer mp = players.get(music);
		if (mp != null)
		{
			// An existing player resumes from where it paused instead of restarting.
			if (mp.isPlaying() == false) mp.start();
		}
		else
		{
			if (music == MUSIC_MENU)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else if (music == MUSIC_GAME)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else if (music == MUSIC_END_GAME)
				mp = MediaPlayer.create(context, R.raw.backgroundmusic);
			else return;

			players.put(music, mp);
			try
			{
				if (mp != null)
				{
					mp.setLooping(true);
					mp.start();
				}
			}
			catch (Exception ex) { }
		}
	}
	public static void pause()
	{
		Collection mps = players.values();
		Iterator iterator = mps.iterator();
		while (iterator.hasNext() == true)
		{
			MediaPlayer mp = (MediaPlayer) iterator.next();
			mp.pause();
		}
	}
	public static void updateVolumeFromPrefs(Context context)
	{
	}
	public static void release()
	{
		Collection mps = players.values();
		Iterator iterator = mps.iterator();
		while (iterator.hasNext() == true)
		{
			MediaPlayer mp = (MediaPlayer) iterator.next();
			if (mp != null)
			{
				if (mp.isPlaying() == true) mp.stop();
				mp.release();
			}
		}
		// Clearing the values view removes every entry from the map itself.
		mps.clear();
	}
}
