// Part of the stand-in backend: the one place that lists its endpoint groups.
package stub.server;

import java.util.Arrays;
import java.util.List;

final class Areas {

    /** Add a new area here (one class per service area). */
    static List<Area> all() {
        return Arrays.asList(
                new AppArea(),
                new UserArea(),
                new AccountArea(),
                new FileArea(),
                new FunArea(),
                new CircleArea(),
                new DataClubArea(),
                new MatchArea(),
                new MallArea(),
                new TokArea(),
                new CommonArea(),
                new NewsArea());
    }
}
