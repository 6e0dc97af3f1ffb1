/*
 * Plays one named MIDI sound through a Media API Player and keeps the canvas's musicPlayer field
 * pointing at the instance that is playing. play releases any current instance, then builds a
 * fresh Player from the reader's bytes. stop closes the Player but leaves that field set, so the
 * canvas's paint can call restart, while release also clears the field.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {

	private AppCanvas owner;
	private ResourceReader sound;
	public Player player;
	/**
	 * Loop count from the last play call, reused by restart.
	 */
	private int loops;

	public MusicPlayer(AppCanvas app, String songName) {
		this.owner = app;
		this.sound = this.owner.findEffect(songName);
	}

	public final void play(int loopCount) {
		try {
			this.loops = loopCount;
			if (this.owner.musicPlayer != null) {
				this.owner.musicPlayer.release();
			}
			this.player = Manager.createPlayer(new ByteArrayInputStream(this.sound.data, 0, this.sound.length),
					"audio/midi");
			this.player.realize();
			this.player.setLoopCount(this.loops);
			this.player.prefetch();
			this.player.start();
			this.owner.musicPlayer = this;
		} catch (Exception e) {
		}
	}

	public final void restart() {
		try {
			this.player = Manager.createPlayer(new ByteArrayInputStream(this.sound.data, 0, this.sound.length),
					"audio/midi");
			this.player.realize();
			this.player.setLoopCount(this.loops);
			this.player.prefetch();
			this.player.start();
			this.owner.musicPlayer = this;
		} catch (Exception e) {
		}
	}

	public final void stop() {
		try {
			this.player.stop();
			this.player.close();
			this.player = null;
		} catch (MediaException e) {
		}
	}

	public final void release() {
		try {
			if (this.player != null) {
				this.player.stop();
				this.player.close();
			}
			this.owner.musicPlayer = null;
			this.player = null;
		} catch (MediaException e) {
		}
	}
}
