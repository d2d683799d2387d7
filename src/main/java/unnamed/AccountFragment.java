/*
 * Runs the account screen: a profile header that shows the session's current user or a guest
 * state, and a three-column poster grid that shows either favorites or watch history. onCreateView
 * inflates the layout and binds all twelve views, failing at once if any is absent. onViewCreated
 * adds the two tabs and the click handlers, sets up the grid, registers the session listener, then
 * fills the header and the list. The binding b is shared by every method and is null after
 * onDestroyView, so refreshes only work while the view exists. onResume refreshes both again, and
 * mode picks which list refreshList loads.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonor.stream.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class AccountFragment extends BaseFragment {

  /**
   * Set by onCreateView and cleared in onDestroyView; refreshProfile and refreshList dereference
   * it without a check, so they need a live view.
   */
  public AccountBinding b;
  /**
   * Read on every refreshList call: 0 loads favorites, any other value loads sorted history, and
   * the same test picks the empty-state icon and texts.
   */
  public int            mode = 0;

  @Override public final View onCreateView(LayoutInflater inf, ViewGroup container) {
    View root = inf.inflate(R.layout.fragment_account, container, false);
    // Looks up every view of the layout; a missing one is reported by its resource name.
    int missingId = R.id.accEmail;
    // Each lookup runs only after the previous view was found, and missingId is updated just
    // before it, so at the throw missingId names the first absent view.
    TextView accEmail = (TextView) ViewUtils.findView(root, R.id.accEmail);
    if (accEmail != null) {
      missingId = R.id.accName;
      TextView accName = (TextView) ViewUtils.findView(root, R.id.accName);
      if (accName != null) {
        missingId = R.id.avatar;
        ImageView avatar = (ImageView) ViewUtils.findView(root, R.id.avatar);
        if (avatar != null) {
          missingId = R.id.btnEntrar;
          TextView btnEntrar = (TextView) ViewUtils.findView(root, R.id.btnEntrar);
          if (btnEntrar != null) {
            missingId = R.id.btnSettings;
            ImageView btnSettings = (ImageView) ViewUtils.findView(root, R.id.btnSettings);
            if (btnSettings != null) {
              missingId = R.id.emptyBox;
              LinearLayout emptyBox = (LinearLayout) ViewUtils.findView(root, R.id.emptyBox);
              if (emptyBox != null) {
                missingId = R.id.emptyIcon;
                ImageView emptyIcon = (ImageView) ViewUtils.findView(root, R.id.emptyIcon);
                if (emptyIcon != null) {
                  missingId = R.id.emptySub;
                  TextView emptySub = (TextView) ViewUtils.findView(root, R.id.emptySub);
                  if (emptySub != null) {
                    missingId = R.id.emptyTitle;
                    TextView emptyTitle = (TextView) ViewUtils.findView(root, R.id.emptyTitle);
                    if (emptyTitle != null) {
                      missingId = R.id.grid;
                      RecyclerView grid = (RecyclerView) ViewUtils.findView(root, R.id.grid);
                      if (grid != null) {
                        missingId = R.id.tabs;
                        TabLayout tabs = (TabLayout) ViewUtils.findView(root, R.id.tabs);
                        if (tabs != null) {
                          missingId = R.id.vipTag;
                          TextView vipTag = (TextView) ViewUtils.findView(root, R.id.vipTag);
                          if (vipTag != null) {
                            // The cast requires the layout's root to be a LinearLayout.
                            LinearLayout rootLayout = (LinearLayout) root;
                            AccountBinding binding = new AccountBinding(0);
                            binding.accEmail = accEmail;
                            binding.accName = accName;
                            binding.avatar = avatar;
                            binding.btnEntrar = btnEntrar;
                            binding.btnSettings = btnSettings;
                            binding.emptyBox = emptyBox;
                            binding.emptyIcon = emptyIcon;
                            binding.emptySub = emptySub;
                            binding.emptyTitle = emptyTitle;
                            binding.grid = grid;
                            binding.tabs = tabs;
                            binding.vipTag = vipTag;
                            // The binding is published only after all twelve lookups succeed, so b
                            // is never partly filled.
                            b = binding;
                            return rootLayout;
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
      }
    }
    // Reached only when a lookup returned null; for example, if grid is absent, missingId still
    // holds R.id.grid and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }

  @Override public final void onViewCreated(View view) {
    b.tabs.addTab(b.tabs.newTab().setText("Favoritos"));
    b.tabs.addTab(b.tabs.newTab().setText("Histórico"));
    b.tabs.addOnTabSelectedListener(new AccountTabListener(this, 0));

    b.btnEntrar.setOnClickListener(new AccountClickHandler(this, 0));
    b.btnSettings.setOnClickListener(new AccountClickHandler(this, 1));

    // Three columns, matching the divisor of 3 used for the card width in refreshList.
    b.grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
    // Paired with the removal in onDestroyView, so the static listener list does not keep this
    // fragment's listener after its view is gone.
    SessionManager.listeners.add(sessionListener);
    refreshProfile();
    refreshList();
  }

  @Override public final void onResume()   { called = true;  refreshProfile(); refreshList(); }
  @Override public final void onDestroyView() {
    // The listener is removed before b is cleared.
    SessionManager.listeners.remove(sessionListener);
    b = null; called = true;
  }

  /**
   * Created together with the fragment, so the same instance is added in onViewCreated and removed
   * in onDestroyView.
   */
  public final AccountSessionListener sessionListener = new AccountSessionListener(this, 0);

  public final void refreshProfile() {
    User user = SessionManager.currentUser;
    // Needs both the session flag and a non-null user; a session that reports logged in but has no
    // user falls to the guest branch.
    boolean loggedIn = SessionManager.isLoggedIn() && user != null;
    if (loggedIn) {
      // An empty display name falls back to the username.
      b.accName.setText(user.displayName.length() == 0 ? user.username : user.displayName);
      // With no email the line shows "@" plus the username, e.g. "@ana".
      b.accEmail.setText(user.email == null ? "@".concat(user.username) : user.email);
      ImageView avatarView = (ImageView) b.avatar;
      String avatar = user.avatarUrl;
      ImageRequestManager requests = Glide.with(avatarView);
      String url;
      // A null or empty avatar gives an empty url.
      if (avatar != null && avatar.length() != 0) {
        String trimmed = StringUtils.trim(avatar).toString();
        if (StringUtils.startsWith(trimmed, "//", false)) {
          trimmed = "https:".concat(trimmed);
        } else if (StringUtils.startsWith(trimmed, "/", false)) {
          trimmed = "https://image.tmdb.org/t/p/w500".concat(trimmed);
        }
        url = StringUtils.replace(StringUtils.replace(trimmed, "", ""), "", "");
      } else {
        url = "";
      }
      // An empty url is passed as null, not as an empty string. ic_person is both the placeholder
      // and the error drawable, so it shows until a real image loads.
      requests
         .load(url.length() == 0 ? null : url)
         .diskCacheStrategy(DiskCachePolicy.ALL)
         .circleCrop()
         .placeholder(R.drawable.ic_person).error(R.drawable.ic_person)
         .into(avatarView);
      // The VIP tag appears only for logged-in VIP users, and the login button is hidden.
      b.vipTag.setVisibility(SessionManager.isVip() ? View.VISIBLE : View.GONE);
      b.btnEntrar.setVisibility(View.GONE);
    } else {
      // The guest branch resets every view the logged-in branch sets, so a logout leaves no stale
      // name, avatar or tag.
      b.accName.setText("Visitante");
      b.accEmail.setText("Entre para sincronizar seus dados");
      b.avatar.setImageResource(R.drawable.ic_person);
      b.vipTag.setVisibility(View.GONE);
      b.btnEntrar.setVisibility(View.VISIBLE);
    }
  }

  public final void refreshList() {
    // The width is the screen width minus 32dp of padding and two 10dp gaps, split in three. For
    // example, with 1080 px and density 3: (1080 - 96 - 60) / 3 = 308 px per card.
    int cardWidth = (getResources().getDisplayMetrics().widthPixels
                   - (int)(32 * Resources.getSystem().getDisplayMetrics().density)
                   - (int)(2*10 * Resources.getSystem().getDisplayMetrics().density)) / 3;

    List<FavoriteItem> data = (mode == 0)
       ? ProgressRepository.loadFavorites()
       : sortedHistory();

    // A new adapter is built on each call, so every refresh rebuilds the grid from the list just
    // loaded.
    PosterAdapter adapter = new PosterAdapter(
       data, cardWidth, 10, 14, new PosterClickHandler(this, 1));

    b.grid.setAdapter(adapter);

    // The empty box is toggled both ways, so it hides again once items appear.
    if (data.isEmpty()) {
      b.emptyBox.setVisibility(View.VISIBLE);
      if (mode == 0) {
        b.emptyIcon.setImageResource(R.drawable.ic_bookmark_border);
        b.emptyTitle.setText("Nenhum favorito");
        b.emptySub.setText("Salve filmes e séries para assistir depois");
      } else {
        b.emptyIcon.setImageResource(R.drawable.ic_play_circle);
        b.emptyTitle.setText("Nada no histórico");
        b.emptySub.setText("O que você assistir aparece aqui");
      }
    } else b.emptyBox.setVisibility(View.GONE);
  }

  /**
   * Builds the history list from the stored progress map, reading one object per key. The key
   * itself is used only to iterate.
   */
  private List<FavoriteItem> sortedHistory() {
    JSONObject map = ProgressRepository.loadProgressMap();
    List<ValuePair> list = new ArrayList<>();
    Iterator<String> it = map.keys();
    while (it.hasNext()) {
      JSONObject pg = map.optJSONObject(it.next());
      // Values that are not JSON objects are skipped.
      if (pg==null) continue;
      // A missing updatedAt reads as 0, and a missing mediaId reads as 0.
      long when = pg.optLong("updatedAt");
      FavoriteItem item = new FavoriteItem(
         pg.optInt("mediaId"), 88, pg.optString("title"),
         pg.optString("poster"), null, null, pg.optBoolean("isSeries"));
      list.add(new ValuePair(when, item));
    }
    // Each pair carries the entry's updatedAt alongside its item. The order comes from the
    // comparator, and only the items are kept afterwards.
    Iterable<ValuePair> sorted = ListUtils.sortWith(list, new SortComparator(7));
    // map → item + уникально по id
    List<FavoriteItem> items = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sorted));
    for (ValuePair fi : sorted) {
      items.add((FavoriteItem) fi.second);
    }
    // Keeps the first item for each id in sorted order; for example, ids 5, 7, 5 give 5, 7.
    List<FavoriteItem> res = new ArrayList<>();
    HashSet<Integer> seen = new HashSet<>();
    for (FavoriteItem fav : items) {
      if (seen.add(fav.id)) res.add(fav);
    }
    return res;
  }
}
