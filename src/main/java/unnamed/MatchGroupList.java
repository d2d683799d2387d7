/*
 * Read-only list view whose size is groupCount plus one; get asks the matcher on every call, so
 * the list follows the matcher's current state.
 */
package unnamed;

import java.util.AbstractList;

/** The groups of a {@link RegexMatch}: index 0 is the whole match; an unmatched group is null. */
public final class MatchGroupList extends AbstractList<String> {
    private final RegexMatch match;

    public MatchGroupList(RegexMatch match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        return match.matcher.group(index);
    }

    @Override
    public int size() {
        return match.matcher.groupCount() + 1;
    }
}
