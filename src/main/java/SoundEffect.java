/*
 * Plays the owner's sound data, tracking one current effect per owner.
 */
import com.nokia.mid.sound.Sound;

public final class SoundEffect {
    private AppCanvas owner;
    private ResourceReader resource;
    public Sound sound;

    public SoundEffect(AppCanvas owner, String name) {
        this.owner = owner;

        resource = owner.findEffect(name);

        sound = new Sound(resource.data, 5);
    }

    public final void play() {
        // Stops the previous effect before this one becomes current.
        if (owner.effectPlayer != null) {
            owner.effectPlayer.stop();
        }
        sound.play(1);

		owner.effectPlayer = this;
    }

    public final void stop() {
        sound.stop();
		// Only clears the slot if no newer effect took it.
		if (owner.effectPlayer == this)
			owner.effectPlayer = null;
    }
}
