package bytes;

/** The time limit of a Source or Sink; NONE sets none. */
public class Timeout {
	public static final Timeout NONE = new Timeout();
}
