// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no registry serves: it hands
// the sound data on to MIDP's media Manager. A device without audio stays silent.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

	private byte[] data;
	private Player player;

	/**
	 * type 5 is WAV, the one format the game hands in.
	 */
	public Sound(byte[] data, int type) {
		this.data = data;
	}

	/**
	 * loops 0 repeats for ever, as on the phone.
	 */
	public void play(int loops) {
		stop();
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.setLoopCount(loops == 0 ? -1 : loops);
			player.start();
		} catch (Exception e) {
			player = null;
		}
	}

	public void stop() {
		try {
			if (player != null) {
				player.close();
			}
		} catch (Exception e) {
		}
		player = null;
	}
}
