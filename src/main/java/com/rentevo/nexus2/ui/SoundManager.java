/*
 * Plays game audio through static state: a three-stream SoundPool for short effects loaded by
 * index, plus two MediaPlayer slots, bgmPlayer for looping tracks and sfxPlayer for one-shot
 * tracks. init must run first. It stores the context, releases any earlier pool, maps and players,
 * builds fresh ones, preloads the effects and sets the volume from defaultVolume. Because enabled
 * starts false, playSfx, playMedia and playPath all return early until setVolume has been called
 * with a positive value. Starting a new track in either MediaPlayer slot first stops and releases
 * the track already there.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.storage.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 ** SoundManager
 *
 ** Sound Management Class
 *
 */
public final class SoundManager {
    // Global sound volume
    private static float volume;
    /**
     * Percent: init starts at 0.8, on the 0..1 scale that setVolume keeps.
     */
    private static int defaultVolume = 80;
    /**
     * Maximum number of effect streams the SoundPool plays at once.
     */
    private static final int Sound_PoolSize = 3;
    
	// Flag to check whether game sound is on/off
    private static boolean enabled = false;
    // Sound functions with sfx prefix are sound effects and those with bgm are used for background music.
    private static MediaPlayer bgmPlayer = null;
    private static MediaPlayer sfxPlayer = null;
    // Sound pool ids by index
    private static HashMap<Integer, Integer> sfxIds = null;
    private static HashMap<Integer, Integer> soundIds = null;
    // File paths by index
    private static HashMap<Integer, String> sfxPaths = null;
    private static SoundPool soundPool = null;
    // Stream id of the last played sound effect
    private static int streamId;
	/**
	 * Set by init and used by loadSfxResource and playMedia; release does not clear it.
	 */
	private static Context context = null;
    
    public static void release() {
        
    	// Release sound pool.
		if (soundPool != null) {
            // Releasing the pool frees every effect it loaded, so the id maps are emptied too;
            // otherwise they would point at sound ids of a dead pool.
            soundPool.release();
            soundPool = null;
        }
		
		// Release maps.
        if (sfxIds != null) {
            sfxIds.clear();
            sfxIds = null;
        }
		
        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
		
        if (sfxPaths != null) {
            sfxPaths.clear();
            sfxPaths = null;
        }
		
		// Release background, effect mediaplayer.
		if (bgmPlayer != null) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
		
		if (sfxPlayer != null) {
			sfxPlayer.release();
			sfxPlayer = null;
		}		
    }
	
	// ==============================================================
	// Init
	// ==============================================================
    /**
     * Sound manager Init. Prepares internal hash map pool
     * 
     * @param _context						application context.
     * @param object						unused
     */
	public static void init(Context _context, int object) {
        context = _context;

        // Runs before the new objects are created, so a second init does not leave the previous
        // pool or players allocated.
        release();

        // Three simultaneous streams on the music stream type; the last argument is the srcQuality
        // setting, passed as 0.
        soundPool = new SoundPool(Sound_PoolSize, AudioManager.STREAM_MUSIC, 0);
        
        sfxIds = new HashMap<Integer, Integer>();
        soundIds = new HashMap<Integer, Integer>();
        sfxPaths = new HashMap<Integer, String>();
        // Effects 1 to 20 are the raw sounds that follow s000: s001 to s020.
        for (int i = 1; i <= 20; i++) loadSfxResource(i, 2131099650 + i);
        
        // 80 / 100 gives 0.8; setVolume later uses a 0..10 scale instead.
        volume = defaultVolume / 100.f;
    }

	private static void loadSfxResource(int _index, int _resID) {
		if (sfxIds != null) {
			// SoundPool.load returns a sound id at once while decoding continues in the
			// background. That id, not the resource, is what playSfx later passes to play.
			sfxIds.put(_index, soundPool.load(context, _resID, 1));
		} // has map
	}
	
	private static boolean loadSfxFile( int _index, String _filepath ) {

		boolean result = false;

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("| SfxLoad : _index " + _index + "filepath: " + _filepath);
		DeviceInfo2.log("+-------------------------------");

		String absPath = FileStorage.getSdcardPath() + _filepath;
		File file = new File(absPath);
		if(!file.exists()) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("| SfxLoad file not found : filepath: " + absPath);
			DeviceInfo2.log("+-------------------------------");
			
			// Falls back to the app files directory. If that file is also missing, absPath keeps
			// this second path and the load below is still attempted.
			absPath = FileStorage.getFilesDirWithSlash() + _filepath;
			file = new File(absPath);
			if(!file.exists()) {
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("| SfxLoad file not found : filepath: " + absPath);
				DeviceInfo2.log("+-------------------------------");
			}	
		}
		if (sfxIds != null) {
			// Replace any sound already loaded for this index
			if (sfxIds.get(_index) != null) {
				sfxIds.remove(Integer.valueOf(_index));
			}
			sfxIds.put(Integer.valueOf(_index), soundPool.load(absPath, 1));
			// result only reports that the map existed, not that either file was found or decoded.
			result = true;
		}

		return result;
	}
	
	public static void playSfx(int _index) {
		if (!enabled) {
			return;
		}
		
		if (soundPool == null || sfxIds == null) {
			return;
		}

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("| playSFXSound : _index " + _index);
		DeviceInfo2.log("+-------------------------------");

		// _index must have an id in sfxIds, because the map lookup is unboxed for play. The stream
		// id is kept so stopSfx and stopAll can stop this latest effect. The call uses priority 1,
		// no loop and normal rate 1.0.
		streamId = soundPool.play(sfxIds.get(Integer.valueOf(_index)), volume, 
				volume, 1, 0, 1.0f);
	}
	
	private static void registerSfxPath(int _index, String _filename){
		if (sfxPaths != null) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("| addSoundFileName : _index " + _index + ": " + _filename);
			DeviceInfo2.log("+-------------------------------");

			// playPath looks the filename up here by the same index and resolves it to a full path
			// in createPlayer.
			sfxPaths.put(Integer.valueOf(_index), _filename);
		}
	}
	
	public static void playMedia(int _resID, boolean isLoop) {
		if (!enabled) {
			return;
		}

		if (isLoop) {
			try {
				stopBgm();				
				// MediaPlayer.create returns an already prepared player, or null on failure, which
				// the null check covers.
				bgmPlayer = MediaPlayer.create(context, _resID);
				if (bgmPlayer != null) {
					bgmPlayer.setLooping(isLoop);
					bgmPlayer.setVolume(volume, volume);
					bgmPlayer.start();
				}
			} catch (Exception e) {
				// On any exception the partly set up player is stopped and released, so the slot
				// is left empty.
				stopBgm();
				e.printStackTrace();
			}
		} else {
			try {
				stopPlayer();
				sfxPlayer = MediaPlayer.create(context, _resID);
				if (sfxPlayer != null) {
					sfxPlayer.setLooping(isLoop);
					sfxPlayer.setVolume(volume, volume);
					sfxPlayer.start();
				}
			} catch (Exception e) {
				stopPlayer();
				e.printStackTrace();
			}
		}
	}
	
	// Sound file registered by index
	public static void playPath(int _index, boolean isLoop) {
		if (!enabled) {
			return;
		}
		
		if (isLoop) {			
			try {
				stopBgm();
				// Any exception here, including a lookup made before init has created sfxPaths, is
				// caught below and the slot is cleared.
				bgmPlayer = createPlayer(sfxPaths.get(_index));
				
				DeviceInfo2.log("| mBgmPlayer loaded");
				if (bgmPlayer != null) {
					DeviceInfo2.log("| mBgmPlayer");
					bgmPlayer.setLooping(isLoop);
					bgmPlayer.setVolume(volume, volume);
					bgmPlayer.start();
					DeviceInfo2.log("| mBgmPlayer.start();");
				} else {
					DeviceInfo2.log("| mBgmPlayer is null");
				}
			} catch (Exception e) {
				stopBgm();
				e.printStackTrace();
			}
		} else {
			try {
				stopPlayer();
				sfxPlayer = createPlayer(sfxPaths.get(_index));
				if (sfxPlayer != null) {
					sfxPlayer.setLooping(isLoop);
					sfxPlayer.setVolume(volume, volume);
					sfxPlayer.start();
					DeviceInfo2.log("| mPlayer.start();");
				} else {
					DeviceInfo2.log("| mPlayer is null");
				}
			} catch (Exception e) {
				stopPlayer();
				e.printStackTrace();
			}
		}
	}
	
	private static MediaPlayer createPlayer(String _filepath) {

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("| BgmLoad start : path " + _filepath);

		MediaPlayer mplayer = null;

		// The SD card location is tried first; the app files directory is tried only when no file
		// exists there.
		String sdPath = FileStorage.getSdcardPath() + _filepath;
		DeviceInfo2.log("| BgmLoad  : Sd_path " + sdPath);

		File _sfile = new File(sdPath);
		if (_sfile.exists()) {
			mplayer = new MediaPlayer();
			try {
				FileInputStream fis = new FileInputStream(_sfile);
				try {
					mplayer.setDataSource(fis.getFD());
				} finally {
					// The stream is closed once the descriptor has been handed over, before
					// prepare, whether setDataSource succeeded or threw.
					fis.close();
				}
				mplayer.prepare();

				DeviceInfo2.log("| BgmLoad  : Sd_path prepared");

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// A failed setup releases the player and returns null, which callers treat as
				// nothing to play.
				mplayer.release();
				mplayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mplayer.release();
				mplayer = null;
			} catch (IOException e) {
				e.printStackTrace();
				mplayer.release();
				mplayer = null;
			}
		}else {

			DeviceInfo2.log("| BgmLoad file not found : Sd_path "+ sdPath);

			String absPath = FileStorage.getFilesDirWithSlash() + _filepath;
			DeviceInfo2.log("| BgmLoad  : Absol_path " + absPath);

			_sfile = new File(absPath);
			if (_sfile.exists()) {
				mplayer = new MediaPlayer();
				try {
					FileInputStream fis = new FileInputStream(_sfile);
					try {
						mplayer.setDataSource(fis.getFD());
					} finally {
						fis.close();
					}
					mplayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					mplayer.release();
					mplayer = null;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					mplayer.release();
					mplayer = null;
				} catch (IOException e) {
					e.printStackTrace();
					mplayer.release();
					mplayer = null;
				}
			} else {

				DeviceInfo2.log("| BgmLoad file not found : Absol_path "+ absPath);
				mplayer = null;
			}
		}

		DeviceInfo2.log("+------------------------------- : " + mplayer);

		return mplayer;
	}
	
	// Whether sound effect is playing
	private static boolean isSfxPlaying() {
		if (sfxPlayer == null) return false;
		return sfxPlayer.isPlaying();
	}
	
	// Whether background music is playing
	private static boolean isBgmPlaying() {
		if (bgmPlayer == null) return false;
		return bgmPlayer.isPlaying();
	}
	
	// Stop the last sound effect stream
	private static void stopSfx() {
		// Only the most recent playSfx stream is stopped; earlier overlapping effects keep
		// playing.
		if (soundPool != null) soundPool.stop(streamId);
	}

	/**
	 * Stops, releases, then clears the field, so later calls see an empty slot.
	 */
	synchronized public static void stopBgm() {
		if(bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}//if
	}
	
	synchronized private static void stopPlayer() {
		if(sfxPlayer != null) {
			sfxPlayer.stop();
			sfxPlayer.release();
			sfxPlayer = null;
		}//if
	}
	
	public static void stopAll() {
		if (soundPool != null) soundPool.stop(streamId);
		stopBgm();
		stopPlayer();
	}

	public static void setVolume(int _vol) {
		
		// Enabling is decided before clamping: 0 or a negative value disables playback, and any
		// positive value enables it.
		setEnabled(_vol > 0 ? true : false);

		if(_vol < 0) _vol = 0;
		// Divides by 10, so 5 gives 0.5 and 10 gives 1.0. Values above 10 are not clamped, and
		// players already running keep the volume they started with.
		volume = ((float) (_vol/10.f));	
	}
	
	private static float getVolume() {
		return volume;
	}
	
	private static void setEnabled(boolean _enb){ 
		enabled = _enb;
	}
	
	private static boolean isEnabled(){
		return enabled;
	}
	
	// Whether to vibrate
	private static boolean vibrationFlag = true;
	
	public static void vibrate2(int _time) {
		if (vibrationFlag) {
			// Fetches the vibrator from the activity on every call; the int duration is widened to
			// the long milliseconds that vibrate takes.
			Vibrator vibrator = (Vibrator) GameActivity.myActivity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(_time);
		}		
	}
	
	private static void setVibrationEnabled(boolean _enb)
	{

		// When false, vibrate2 returns without touching the vibrator.
		vibrationFlag = _enb;
	}
}
// SoundManager
