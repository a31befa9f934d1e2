/*
 * Compares two SuperStarBean objects cast from raw Object arguments, so passing any other type
 * throws ClassCastException.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * 按分数降序，同分时按名字升序
 */
public final class SuperStarComparator implements Comparator {

	final SuperStarAdapter adapter;

	public SuperStarComparator(SuperStarAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		SuperStarBean o1 = (SuperStarBean) arg0;
		SuperStarBean o2 = (SuperStarBean) arg1;
		int compareResult;
		// Equal scores fall back to the names, an empty name counting as "".
		if (o1.starCount == o2.starCount) {
			String u1 = TextUtils.isEmpty(o1.userName) ? "" : o1.userName;
			String u2 = TextUtils.isEmpty(o2.userName) ? "" : o2.userName;
			// Case is ignored first. Exact case decides only when the lowercase names match, e.g.
			// "bob" vs "Bob".
			String n1 = u1.toLowerCase();
			String n2 = u2.toLowerCase();
			if (n1.equals(n2)) {
				n1 = u1;
				n2 = u2;
			}
			String[] sortNames = new String[] { n1, n2 };
			// Sorting the pair finds which name comes first. For "bob" vs "alice" the sorted pair
			// is ["alice","bob"], so n1 is not first, the result is 1, and alice ranks ahead.
			Arrays.sort(sortNames);
			if (n1.equals(n2)) {
				compareResult = 0;
			} else if (n1.equals(sortNames[0])) {
				compareResult = -1;
			} else {
				compareResult = 1;
			}
		} else {
			// Subtracting o1 from o2 puts higher scores first; e.g. 10 vs 7 gives -3.
			compareResult = o2.starCount - o1.starCount;
		}
		return compareResult;
	}

}
