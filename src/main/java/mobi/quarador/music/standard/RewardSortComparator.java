/*
 * Compares reward row maps by parsing each row's "order" entry as an int. The held activity is
 * never read.
 */
package mobi.quarador.music.standard;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders reward rows by their "order" value, lowest first.
 */
final class RewardSortComparator implements Comparator<Map<String, Object>> {
	final RewardActivity activity;

	RewardSortComparator(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		// Integer.compare avoids the overflow a subtraction could hit. A missing key or
		// non-numeric text throws instead.
		return Integer.compare(Integer.parseInt(lhs.get("order").toString()), Integer.parseInt(rhs.get("order").toString()));
	}
}
