package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Cardinal 3-D Secure SDK's field set (named by ChallengeParamsMapper): the names added, in order. */
public class RequestParams {
    public boolean required;
    public final List<String> names = new ArrayList<>();

    public void add(String name) {
        names.add(name);
    }

    /** A set is valid once it holds a field. */
    public boolean isValid() {
        return !names.isEmpty();
    }
}
