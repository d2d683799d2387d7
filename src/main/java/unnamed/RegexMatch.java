/*
 * Holds a Matcher with the text it ran on; groupList starts null and is a public slot for a view
 * of the groups.
 */
package unnamed;

import java.util.regex.Matcher;

/** One match of a pattern in a text; its groups are read through {@link MatchGroupList}. */
public final class RegexMatch {
    final Matcher matcher;
    final CharSequence input;
    public Object groupList;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
