/**
 * First launch: creates the game handler, then starts its loop.
 */
public final class _B_B {
	private start midlet;

	public _B_B(start midlet) {
		this.midlet = midlet;
	}

	public final void _e() {
		midlet.initHandler();
		midlet.resumeHandlerWrapper();
	}
}
