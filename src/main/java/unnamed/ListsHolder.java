/*
 * Value holder pairing an enabled flag with entry and extra lists; the references are final and
 * the lists are stored as passed.
 */
package unnamed;

import java.util.List;

public final class ListsHolder {

    public final boolean enabled;
    public final List<Object> entries;
    public final List<Object> extras;

    public ListsHolder(boolean enabled, List<Object> entries, List<Object> extras) {
        this.enabled = enabled;
        this.entries = entries;
        this.extras = extras;
    }

}
