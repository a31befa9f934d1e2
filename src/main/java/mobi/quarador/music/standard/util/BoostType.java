/*
 * The three boost choices: first-fan gap, whole affordable balance, or one star.
 */
package mobi.quarador.music.standard.util;

enum BoostType {
	
	TO_1_FAN(1),
	MAX_STAR(2),
	ONE_STAR(3);
	
	@SuppressWarnings("unused")
	private final int starCount;
	
	BoostType(int starCount) {
		this.starCount = starCount;
	}
}
