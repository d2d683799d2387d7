/*
 * Runs a settings bottom sheet. onCreateView inflates the layout, checks each required view in
 * turn and keeps them in a binding, failing with the id of the first view that is missing.
 * onViewCreated, which needs that binding, fills the account row and attaches a listener to the
 * account, delete, VIP and clear-cache rows. It also shows the VIP section only when the app
 * config enables it, hides the server row, and mirrors the "auto_clean" preference in a switch.
 * The binding lives from onCreateView until onDestroyView nulls it, which is why every access
 * checks it for null.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fenvonor.stream.R;
import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsSheetFragment extends BaseSheetFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public SettingsSheetBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "i");
        // Passing false leaves the inflated view unattached, so the container only supplies layout
        // params.
        View root = inflater.inflate(R.layout.sheet_settings, container, false);
        // missingId tracks the id currently looked up, so the exception names the first missing view.
        int missingId = R.id.accountIcon;
        // accountIcon is required to exist but is not kept in the binding.
        if (((ImageView) ViewUtils.findView(root, R.id.accountIcon)) != null) {
            missingId = R.id.accountSub;
            TextView accountSub = (TextView) ViewUtils.findView(root, R.id.accountSub);
            if (accountSub != null) {
                missingId = R.id.accountTitle;
                TextView accountTitle = (TextView) ViewUtils.findView(root, R.id.accountTitle);
                if (accountTitle != null) {
                    missingId = R.id.rowAccount;
                    LinearLayout rowAccount = (LinearLayout) ViewUtils.findView(root, R.id.rowAccount);
                    if (rowAccount != null) {
                        missingId = R.id.rowClearCache;
                        LinearLayout rowClearCache = (LinearLayout) ViewUtils.findView(root, R.id.rowClearCache);
                        if (rowClearCache != null) {
                            missingId = R.id.rowDelete;
                            LinearLayout rowDelete = (LinearLayout) ViewUtils.findView(root, R.id.rowDelete);
                            if (rowDelete != null) {
                                missingId = R.id.rowServer;
                                TextView rowServer = (TextView) ViewUtils.findView(root, R.id.rowServer);
                                if (rowServer != null) {
                                    missingId = R.id.rowVip;
                                    LinearLayout rowVip = (LinearLayout) ViewUtils.findView(root, R.id.rowVip);
                                    if (rowVip != null) {
                                        missingId = R.id.secAssinatura;
                                        TextView secAssinatura = (TextView) ViewUtils.findView(root, R.id.secAssinatura);
                                        if (secAssinatura != null) {
                                            missingId = R.id.switchAutoClean;
                                            MaterialSwitch switchAutoClean = (MaterialSwitch) ViewUtils.findView(root, R.id.switchAutoClean);
                                            if (switchAutoClean != null) {
                                                // The root must be a NestedScrollView, or this cast
                                                // throws ClassCastException.
                                                this.binding = new SettingsSheetBinding((NestedScrollView) root, accountSub, accountTitle, rowAccount, rowClearCache, rowDelete, rowServer, rowVip, secAssinatura, switchAutoClean);
                                                NestedScrollView nestedScrollView = (NestedScrollView) root;
                                                Intrinsics.checkNotNullExpressionValue(nestedScrollView, "getRoot(...)");
                                                return nestedScrollView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. missingId then holds that view's id; for example,
        // if rowDelete is absent the message names rowDelete's resource name and not a later
        // view's.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Needs the binding, so it depends on onCreateView having succeeded first.
        this.updateAccountRow();
        SettingsSheetBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        // Each row gets its own listener instance, told apart by an index: 0 for account, 1 for
        // delete, 2 for VIP and 3 for clear cache.
        viewBinding.rowAccount.setOnClickListener(new SettingsRowClickListener(this, 0));
        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        viewBinding.rowDelete.setOnClickListener(new SettingsRowClickListener(this, 1));
        AppConfig config = AppUtils.appConfig;
        // A null config counts as VIP disabled, which hides both the secAssinatura header and the
        // VIP row.
        boolean isVip = config != null && config.vipEnabled;

        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        viewBinding.secAssinatura.setVisibility(isVip ? View.VISIBLE : View.GONE);
        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        viewBinding.rowVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        // The listener is attached even when the VIP row is hidden.
        viewBinding.rowVip.setOnClickListener((new SettingsRowClickListener(this, 2)));

        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        viewBinding.rowClearCache.setOnClickListener((new SettingsRowClickListener(this, 3)));
        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        // The server row is hidden here whatever the config says.
        viewBinding.rowServer.setVisibility(View.GONE);

        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);

        // AppPrefs.sp must be initialized before the sheet opens; otherwise Kotlin's
        // uninitialized-property exception is thrown, and the throw null after it is never
        // reached.
        SharedPreferences sp = AppPrefs.sp;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }

        // A missing key shows the switch as off.
        viewBinding.switchAutoClean.setChecked(sp.getBoolean("auto_clean", false));

        viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        viewBinding.switchAutoClean.setOnCheckedChangeListener(new AutoCleanChangeListener());
    }

    /**
     * Switches the account row between two states using SessionManager. When logged in it shows
     * the sign-out title, the subtitle and the delete row; otherwise it shows the sign-in title
     * and hides both. It dereferences the binding, so it may only run while the view exists.
     */
    public final void updateAccountRow() {
        SettingsSheetBinding viewBinding;
        if (SessionManager.isLoggedIn()) {
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.accountTitle.setText("Sair da conta");
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.accountSub.setVisibility(View.VISIBLE);
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            TextView subtitle = viewBinding.accountSub;
            User user = SessionManager.currentUser;
            // Prefers the user's display name; otherwise it passes "@" and the username to
            // StringFormatter.withPrefix, or null as the username when there is no current user.
            subtitle.setText(user != null && user.displayName != null ? user.displayName : StringFormatter.withPrefix("@", SessionManager.currentUser != null ? SessionManager.currentUser.username : null));
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.rowDelete.setVisibility(View.VISIBLE);
        } else {
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.accountTitle.setText("Entrar ou criar conta");
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.accountSub.setVisibility(View.GONE);
            viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            viewBinding.rowDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        // The binding is dropped before the superclass teardown, so the fragment keeps no
        // references to destroyed views.
        this.binding = null;
        super.onDestroyView();
    }

}
