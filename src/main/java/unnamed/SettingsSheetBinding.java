/*
 * Plain holder of the settings sheet's views, each handed in already found. Every field is final
 * and set only by the constructor, so the views a binding holds never change, and the sheet reads
 * them here instead of looking them up again.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;

/** Views of layout sheet_settings, named after their ids. */
public final class SettingsSheetBinding {
    public final NestedScrollView root;
    public final TextView accountSub;
    public final TextView accountTitle;
    public final LinearLayout rowAccount;
    public final LinearLayout rowClearCache;
    public final LinearLayout rowDelete;
    /**
     * rowServer is a TextView, not a LinearLayout like the other rows.
     */
    public final TextView rowServer;
    public final LinearLayout rowVip;
    public final TextView secAssinatura;
    /**
     * AutoCleanChangeListener stores this switch's checked state under "auto_clean".
     */
    public final MaterialSwitch switchAutoClean;

    public SettingsSheetBinding(NestedScrollView root, TextView accountSub, TextView accountTitle, LinearLayout rowAccount,
            LinearLayout rowClearCache, LinearLayout rowDelete, TextView rowServer, LinearLayout rowVip,
            TextView secAssinatura, MaterialSwitch switchAutoClean) {
        this.root = root;
        this.accountSub = accountSub;
        this.accountTitle = accountTitle;
        this.rowAccount = rowAccount;
        this.rowClearCache = rowClearCache;
        this.rowDelete = rowDelete;
        this.rowServer = rowServer;
        this.rowVip = rowVip;
        this.secAssinatura = secAssinatura;
        this.switchAutoClean = switchAutoClean;
    }
}
