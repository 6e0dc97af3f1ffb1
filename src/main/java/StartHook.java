/**
 * Built on every startApp; nothing reads it.
 */
public final class StartHook {
	public StartHook(start midlet) {
	}
}
