/*
 * Orders SuperStarBean objects by starCount, highest first.
 */
package mobi.quarador.music.aws;

import java.util.Comparator;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Most stars first; equal counts keep their order.
 */
final class SuperStarComparator implements Comparator<SuperStarBean> {
    final DynamoManager manager;

    SuperStarComparator(DynamoManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(SuperStarBean o1, SuperStarBean o2) {
        // The arguments are swapped for descending order: counts 3 and 7 give compare(7, 3) > 0,
        // so 7 sorts first.
        return Integer.compare(o2.starCount, o1.starCount);
    }
}
