/**
 * First launch: creates the game handler, then starts its loop.
 */
public final class Launcher {
	private start midlet;

	public Launcher(start midlet) {
		this.midlet = midlet;
	}

	public final void launch() {
		midlet.initHandler();
		midlet.resumeHandlerWrapper();
	}
}
