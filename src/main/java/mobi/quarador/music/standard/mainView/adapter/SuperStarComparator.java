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
		// The name tie-break applies only when both names are non-empty. Otherwise equal scores
		// give 0 from the subtraction.
		if (o1.starCount == o2.starCount && !TextUtils.isEmpty(o1.userName) && !TextUtils.isEmpty(o2.userName)) {
			String n1 = o1.userName.toLowerCase();
			String n2 = o2.userName.toLowerCase();
			// Names are compared ignoring case first. Only names that are equal ignoring case fall
			// back to exact comparison.
			if (n1.equals(n2)) {
				n1 = o1.userName;
				n2 = o2.userName;
			}
			String[] sortNames = new String[] { n1, n2 };
			Arrays.sort(sortNames);
			if (n1.equals(sortNames[0])) {
				compareResult = -1;
			} else {
				compareResult = 1;
			}
		} else {
			// Descending by score. For example, 10 against 7 gives 7 - 10 = -3, so 10 sorts first.
			compareResult = o2.starCount - o1.starCount;
		}
		return compareResult;
	}

}
