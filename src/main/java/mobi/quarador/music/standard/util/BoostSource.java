/*
 * Records where a boost purchase began; every value except NONE resumes a purchase once inventory
 * loads.
 */
package mobi.quarador.music.standard.util;

public enum BoostSource {
	NONE,
	BOOST,
	BOOST_FROM_NOTZZ_LIST,
	BOOST_FROM_NOTZZ_SINGLE,
	BOOST_FROM_SUPERSTAR_BOARD,
	BOOST_FROM_SUPERSTAR_SEARCH,
	BOOST_FROM_ACTION,
	BOOST_FROM_COMMENT,
	BOOST_FROM_REPLY
}
