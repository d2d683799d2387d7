/*
 * Mutable holder of the account tab's views. Every field stays null until assigned after lookup,
 * and the kind argument is accepted but unused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/** Views of layout fragment_account, named after their ids; AccountFragment sets them after lookup. */
public final class AccountBinding {
    public TextView accEmail;
    public TextView accName;
    public ImageView avatar;
    public TextView btnEntrar;
    public ImageView btnSettings;
    public LinearLayout emptyBox;
    public ImageView emptyIcon;
    public TextView emptySub;
    public TextView emptyTitle;
    public RecyclerView grid;
    public TabLayout tabs;
    public TextView vipTag;

    /**
     * Nothing is assigned here, so every field starts null.
     */
    public AccountBinding(int kind) {
    }
}
