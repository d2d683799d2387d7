/*
 * Immutable snapshot of the signed-in account: identity and profile text beside VIP, admin and
 * badge flags. Every field is final, so a changed user means a new instance.
 */
package unnamed;

/** The signed-in account as SessionManager.parseUser reads it from the API's user JSON. */
public final class User {
    public final String id;
    public final String email;
    public final String username;
    public final String displayName;
    public final String avatarUrl;
    /**
     * Stored as given; nothing here compares vipExpiry with the clock.
     */
    public final boolean isVip;
    public final boolean isAdmin;
    public final long vipExpiry;
    public final boolean vipShowBadge;

    public User(String id, String email, String username, String displayName, String avatarUrl,
                boolean isVip, boolean isAdmin, long vipExpiry, boolean vipShowBadge) {
        this.id = id;
        this.email = email;
        this.username = username;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.isVip = isVip;
        this.isAdmin = isAdmin;
        this.vipExpiry = vipExpiry;
        this.vipShowBadge = vipShowBadge;
    }
}
