/**
 * Built on every startApp; nothing reads it.
 */
public final class f {
	public f(start midlet) {
	}
}
