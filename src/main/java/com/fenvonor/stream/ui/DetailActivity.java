/*
 * Shows the detail screen for one title. It checks and binds the layout, fills in the title and
 * poster from the launching intent, then shows a spinner and launches DetailContentLoader in the
 * activity's coroutine scope. While the details field stays null, onResume does nothing. Once it
 * holds a ContentDetails, every resume re-runs refreshFavoriteIcon and bindResume, so the bookmark
 * icon and resume card match what storage holds at that moment. bindResume picks the newest
 * matching entry from the stored progress map and sets up the resume card and the main watch
 * button from it. A ChangeListener sits in ProgressRepository.pendingItems from onCreate until
 * onDestroy, and a logged-in session gets a progress flush right after it is registered.
 */
package com.fenvonor.stream.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fenvonor.stream.R;
import com.google.android.material.chip.ChipGroup;

import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import unnamed.ActivityDetailBinding;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ChangeListener;
import unnamed.ContentDetails;
import unnamed.ContinueClickListener;
import unnamed.CoroutineUtils;
import unnamed.DetailClickListener;
import unnamed.DetailContentLoader;
import unnamed.FavoriteItem;
import unnamed.ImageLoader;
import unnamed.ProgressRepository;
import unnamed.SessionManager;
import unnamed.StringFormatter;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public final class DetailActivity extends BaseActivity {
    /**
     * Set once in onCreate, after every required view has been found. Every later access checks it
     * for null and throws an uninitialised-property error, so no method that touches views may run
     * before onCreate has assigned it.
     */
    public ActivityDetailBinding binding;
    /**
     * Comes from the "id" extra and is 0 when the extra is absent. refreshFavoriteIcon uses its
     * decimal string as the favourite-map key, while bindResume and openEpisodes use the id
     * carried inside ContentDetails instead.
     */
    public int mediaId;
    /**
     * Comes from the "typeSlug" extra and is null when the caller did not supply one.
     */
    public String typeSlug;
    /**
     * Stays null until something outside these methods assigns it. While it is null, onResume
     * skips both the favourite refresh and the resume refresh.
     */
    public ContentDetails details;
    public boolean contentLoaded;
    /**
     * Starts true and is overwritten from the "isSeries" extra, which also defaults to true.
     * bindResume chooses between movie and series from contentDetails.isMovie, not from this flag.
     */
    public boolean isSeries = true;
    /**
     * A single instance per activity, so the object added to ProgressRepository.pendingItems in
     * onCreate is the same one removed in onDestroy.
     */
    public final ChangeListener changeListener = new ChangeListener(this, 2);

    /**
     * Starts EpisodesActivity with the content id under "mediaId", plus its title and poster. All
     * three values come from the passed ContentDetails, not from this activity's fields or intent.
     */
    public final void openEpisodes(ContentDetails contentDetails) {
        startActivity(new Intent(this, EpisodesActivity.class).putExtra("mediaId", contentDetails.id)
                .putExtra("title", contentDetails.title).putExtra("poster", contentDetails.poster));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with no parent, so the returned root can be handed straight to setContentView
        // once every child view has been checked.
        View inflate = getLayoutInflater().inflate(R.layout.activity_detail, null, false);
        // i always holds the id of the view being looked up right now. When a lookup returns null,
        // the nested ifs stop at that view and the exception after them names it. A new required
        // view needs both a lookup here and a matching field on the binding.
        int i = R.id.backdrop;
        ImageView backdrop = (ImageView) ViewUtils.findView(inflate, R.id.backdrop);
        if (backdrop != null) {
            i = R.id.btnBack;
            ImageView btnBack = (ImageView) ViewUtils.findView(inflate, R.id.btnBack);
            if (btnBack != null) {
                i = R.id.btnFav;
                FrameLayout btnFav = (FrameLayout) ViewUtils.findView(inflate, R.id.btnFav);
                if (btnFav != null) {
                    i = R.id.btnFavTop;
                    ImageView btnFavTop = (ImageView) ViewUtils.findView(inflate, R.id.btnFavTop);
                    if (btnFavTop != null) {
                        i = R.id.btnWatch;
                        LinearLayout btnWatch = (LinearLayout) ViewUtils.findView(inflate, R.id.btnWatch);
                        if (btnWatch != null) {
                            i = R.id.btnWatchText;
                            TextView btnWatchText = (TextView) ViewUtils.findView(inflate, R.id.btnWatchText);
                            if (btnWatchText != null) {
                                i = R.id.detailProgress;
                                ProgressBar detailProgress = (ProgressBar) ViewUtils.findView(inflate, R.id.detailProgress);
                                if (detailProgress != null) {
                                    i = R.id.favIcon;
                                    ImageView favIcon = (ImageView) ViewUtils.findView(inflate, R.id.favIcon);
                                    if (favIcon != null) {
                                        i = R.id.genreChips;
                                        ChipGroup genreChips = (ChipGroup) ViewUtils.findView(inflate, R.id.genreChips);
                                        if (genreChips != null) {
                                            i = R.id.infoCards;
                                            LinearLayout infoCards = (LinearLayout) ViewUtils.findView(inflate, R.id.infoCards);
                                            if (infoCards != null) {
                                                i = R.id.meta;
                                                TextView meta = (TextView) ViewUtils.findView(inflate, R.id.meta);
                                                if (meta != null) {
                                                    i = R.id.poster;
                                                    ImageView poster = (ImageView) ViewUtils.findView(inflate, R.id.poster);
                                                    if (poster != null) {
                                                        i = R.id.resumeBar;
                                                        ProgressBar resumeBar = (ProgressBar) ViewUtils.findView(inflate, R.id.resumeBar);
                                                        if (resumeBar != null) {
                                                            i = R.id.resumeCard;
                                                            LinearLayout resumeCard = (LinearLayout) ViewUtils.findView(inflate, R.id.resumeCard);
                                                            if (resumeCard != null) {
                                                                i = R.id.resumePercent;
                                                                TextView resumePercent = (TextView) ViewUtils.findView(inflate, R.id.resumePercent);
                                                                if (resumePercent != null) {
                                                                    i = R.id.resumeRemaining;
                                                                    TextView resumeRemaining = (TextView) ViewUtils.findView(inflate, R.id.resumeRemaining);
                                                                    if (resumeRemaining != null) {
                                                                        i = R.id.resumeSub;
                                                                        TextView resumeSub = (TextView) ViewUtils.findView(inflate, R.id.resumeSub);
                                                                        if (resumeSub != null) {
                                                                            i = R.id.resumeVerEps;
                                                                            LinearLayout resumeVerEps = (LinearLayout) ViewUtils.findView(inflate, R.id.resumeVerEps);
                                                                            if (resumeVerEps != null) {
                                                                                i = R.id.resumeWatched;
                                                                                TextView resumeWatched = (TextView) ViewUtils.findView(inflate, R.id.resumeWatched);
                                                                                if (resumeWatched != null) {
                                                                                    i = R.id.scroll;
                                                                                    // The scroll view must be present for the layout to
                                                                                    // be accepted, but it is not stored in the binding.
                                                                                    if (((NestedScrollView) ViewUtils.findView(inflate, R.id.scroll)) != null) {
                                                                                        i = R.id.synopsis;
                                                                                        TextView synopsis = (TextView) ViewUtils.findView(inflate, R.id.synopsis);
                                                                                        if (synopsis != null) {
                                                                                            i = R.id.title;
                                                                                            TextView title = (TextView) ViewUtils.findView(inflate, R.id.title);
                                                                                            if (title != null) {
                                                                                                i = R.id.verMais;
                                                                                                TextView verMais = (TextView) ViewUtils.findView(inflate, R.id.verMais);
                                                                                                if (verMais != null) {
                                                                                                    // The layout's root must be a FrameLayout. A root of
                                                                                                    // any other type fails here with a
                                                                                                    // ClassCastException rather than the missing-view
                                                                                                    // message.
                                                                                                    FrameLayout root = (FrameLayout) inflate;
                                                                                                    ActivityDetailBinding activityDetailBinding = new ActivityDetailBinding();
                                                                                                    activityDetailBinding.root = root;
                                                                                                    activityDetailBinding.backdrop = backdrop;
                                                                                                    activityDetailBinding.btnBack = btnBack;
                                                                                                    activityDetailBinding.btnFav = btnFav;
                                                                                                    activityDetailBinding.btnFavTop = btnFavTop;
                                                                                                    activityDetailBinding.btnWatch = btnWatch;
                                                                                                    activityDetailBinding.btnWatchText = btnWatchText;
                                                                                                    activityDetailBinding.detailProgress = detailProgress;
                                                                                                    activityDetailBinding.favIcon = favIcon;
                                                                                                    activityDetailBinding.genreChips = genreChips;
                                                                                                    activityDetailBinding.infoCards = infoCards;
                                                                                                    activityDetailBinding.meta = meta;
                                                                                                    activityDetailBinding.poster = poster;
                                                                                                    activityDetailBinding.resumeBar = resumeBar;
                                                                                                    activityDetailBinding.resumeCard = resumeCard;
                                                                                                    activityDetailBinding.resumePercent = resumePercent;
                                                                                                    activityDetailBinding.resumeRemaining = resumeRemaining;
                                                                                                    activityDetailBinding.resumeSub = resumeSub;
                                                                                                    activityDetailBinding.resumeVerEps = resumeVerEps;
                                                                                                    activityDetailBinding.resumeWatched = resumeWatched;
                                                                                                    activityDetailBinding.synopsis = synopsis;
                                                                                                    activityDetailBinding.title = title;
                                                                                                    activityDetailBinding.verMais = verMais;
                                                                                                    // Storing the binding before setContentView and
                                                                                                    // before any listener is attached is what lets every
                                                                                                    // null check below pass.
                                                                                                    this.binding = activityDetailBinding;
                                                                                                    setContentView(root);
                                                                                                    // Missing extras leave the id at 0 and typeSlug at
                                                                                                    // null, and keep isSeries true.
                                                                                                    this.mediaId = getIntent().getIntExtra("id", 0);
                                                                                                    this.typeSlug = getIntent().getStringExtra("typeSlug");
                                                                                                    this.isSeries = getIntent().getBooleanExtra("isSeries", true);
                                                                                                    String titleExtra = getIntent().getStringExtra("title");
                                                                                                    // Title and poster come from the caller so the
                                                                                                    // header has content while the full details load.
                                                                                                    // Each one is skipped when its extra is absent,
                                                                                                    // leaving the layout's default in place.
                                                                                                    if (titleExtra != null) {
                                                                                                        ActivityDetailBinding activityDetailBinding2 = this.binding;
                                                                                                        if (activityDetailBinding2 == null) {
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                            throw null;
                                                                                                        }
                                                                                                        activityDetailBinding2.title.setText(titleExtra);
                                                                                                    }
                                                                                                    String posterUrl = getIntent().getStringExtra("poster");
                                                                                                    if (posterUrl != null) {
                                                                                                        ActivityDetailBinding activityDetailBinding3 = this.binding;
                                                                                                        if (activityDetailBinding3 == null) {
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                            throw null;
                                                                                                        }
                                                                                                        ImageLoader.load(activityDetailBinding3.poster, posterUrl, 8);
                                                                                                    }
                                                                                                    ActivityDetailBinding activityDetailBinding4 = this.binding;
                                                                                                    if (activityDetailBinding4 == null) {
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    // The back arrow and the "see more" text each get a
                                                                                                    // BackClickListener built with this activity and a
                                                                                                    // different int.
                                                                                                    activityDetailBinding4.btnBack.setOnClickListener(new BackClickListener(this, 0));
                                                                                                    ActivityDetailBinding activityDetailBinding5 = this.binding;
                                                                                                    if (activityDetailBinding5 == null) {
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    activityDetailBinding5.verMais.setOnClickListener(new BackClickListener(this, 1));
                                                                                                    // The listener is registered before the flush, so it
                                                                                                    // is already in pendingItems when
                                                                                                    // flushPendingProgress(false) runs. With no
                                                                                                    // logged-in session the flush is skipped and only
                                                                                                    // the registration happens.
                                                                                                    ChangeListener listener = this.changeListener;
                                                                                                    Intrinsics.checkNotNullParameter(listener, "l");
                                                                                                    ProgressRepository.pendingItems.add(listener);
                                                                                                    if (SessionManager.isLoggedIn()) {
                                                                                                        ProgressRepository.flushPendingProgress(false);
                                                                                                    }
                                                                                                    ActivityDetailBinding activityDetailBinding6 = this.binding;
                                                                                                    if (activityDetailBinding6 == null) {
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    // The spinner becomes visible before the loader is
                                                                                                    // launched with this activity, so loading is shown
                                                                                                    // from the first frame.
                                                                                                    activityDetailBinding6.detailProgress.setVisibility(View.VISIBLE);
                                                                                                    CoroutineUtils.launch(CoroutineUtils.scopeOf(this), null, new DetailContentLoader(this, null), 3);
                                                                                                    return;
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
        // Reached only when a required lookup returned null. getResourceName turns i into that
        // view's resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Removes the exact instance added in onCreate, before the superclass teardown. Without
        // this step, the static pendingItems list would keep holding this listener after the
        // activity is gone.
        ChangeListener listener = this.changeListener;
        Intrinsics.checkNotNullParameter(listener, "l");
        ProgressRepository.pendingItems.remove(listener);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Does nothing until details is set. After that, each return to the foreground re-reads
        // the favourite map and the progress map instead of reusing earlier results.
        ContentDetails contentDetails = this.details;
        if (contentDetails != null) {
            refreshFavoriteIcon();
            bindResume(contentDetails);
        }
    }

    /**
     * Finds one progress entry in up to two passes over ProgressRepository.loadProgressMap(). It
     * then sets up either the resume card with a continue button, or a plain watch or episodes
     * button. In both passes, entries with a position of 1000 ms or less never qualify.
     */
    public final void bindResume(ContentDetails contentDetails) {
        int contentId = contentDetails.id;
        String title = contentDetails.title;
        JSONObject readProgressMap = ProgressRepository.loadProgressMap();
        Iterator<String> keys = readProgressMap.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        FavoriteItem episodeRef = null;
        // First pass: among entries whose mediaId equals the content id, keep the one with the
        // greatest updatedAt. Because the comparison is a strict greater-than, a later entry with
        // an equal updatedAt does not replace an earlier one, so ties go to whichever key the
        // iterator yields first.
        while (keys.hasNext()) {
            JSONObject optJSONObject = readProgressMap.optJSONObject(keys.next());
            // Values in the map that are not JSON objects are skipped without error.
            if (optJSONObject != null) {
                FavoriteItem parseProgressItem = ProgressRepository.parseProgress(optJSONObject);
                if (parseProgressItem.mediaId == contentId && parseProgressItem.positionMs > 1000L && (episodeRef == null || parseProgressItem.updatedAt > episodeRef.updatedAt)) {
                    episodeRef = parseProgressItem;
                }
            }
        }
        // No entry for this id: fall back to the most recent entry with the same title
        if (episodeRef == null) {
            // Both titles are trimmed and lower-cased with Locale.ROOT, so "  Dark " and "dark"
            // compare equal. An empty or whitespace-only title skips the second pass, and the
            // method falls through to the no-progress branch.
            String normalizedTitle = StringUtils.trim(title).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(normalizedTitle, "toLowerCase(...)");
            if (normalizedTitle.length() != 0) {
                // The map is loaded again for this pass. mediaId is not checked here, so an entry
                // saved under a different id but with the same title can drive the resume card.
                // Newest updatedAt wins, as in the first pass.
                JSONObject readProgressMap2 = ProgressRepository.loadProgressMap();
                Iterator<String> keys2 = readProgressMap2.keys();
                Intrinsics.checkNotNullExpressionValue(keys2, "keys(...)");
                while (keys2.hasNext()) {
                    JSONObject optJSONObject2 = readProgressMap2.optJSONObject(keys2.next());
                    if (optJSONObject2 != null) {
                        FavoriteItem parseProgressItem2 = ProgressRepository.parseProgress(optJSONObject2);
                        if (parseProgressItem2.positionMs > 1000L) {
                            String lowerCase = StringUtils.trim(parseProgressItem2.title).toString().toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            if (lowerCase.equals(normalizedTitle) && (episodeRef == null || parseProgressItem2.updatedAt > episodeRef.updatedAt)) {
                                episodeRef = parseProgressItem2;
                            }
                        }
                    }
                }
            }
        }
        boolean isMovie = contentDetails.isMovie;
        FavoriteItem episodeRef3 = episodeRef;
        // Both passes already require a position above 1000 ms, so in practice only a null entry
        // leads past this branch.
        if (episodeRef3 != null && episodeRef3.positionMs > 1000L) {
            long positionMs = episodeRef3.positionMs;
            // Finished means at least 95% of the entry's progress ratio: 0.95 counts as finished
            // and 0.949 does not. The flag changes both the remaining-time text and the watch
            // button label.
            boolean finished = episodeRef3.getProgressRatio() >= 0.95f;
            ActivityDetailBinding activityDetailBinding3 = this.binding;
            if (activityDetailBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            activityDetailBinding3.resumeCard.setVisibility(View.VISIBLE);
            ActivityDetailBinding activityDetailBinding4 = this.binding;
            if (activityDetailBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The percentage is truncated, not rounded. A ratio of 0.876 becomes 87.6, which is
            // shown as "87%" and set on the bar as 87.
            activityDetailBinding4.resumePercent.setText(((int) (episodeRef3.getProgressRatio() * 100)) + "%");
            ActivityDetailBinding activityDetailBinding5 = this.binding;
            if (activityDetailBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            activityDetailBinding5.resumeBar.setProgress((int) (episodeRef3.getProgressRatio() * 100));
            ActivityDetailBinding activityDetailBinding6 = this.binding;
            if (activityDetailBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            int season = episodeRef3.seasonNum;
            int episode = episodeRef3.episodeNum;
            String subtitle;
            // Only a non-movie entry with a positive episode number gets an episode subtitle. For
            // example, season 2, episode 5 and episode title "Pilot" give "T2:E5 · Pilot", and
            // with no episode title the result is "T2:E5". Movies, and series entries with episode
            // 0, show "Filme".
            if (!isMovie && episode > 0) {
                String episodeTitle = episodeRef3.episodeTitle;
                String suffix = episodeTitle == null ? "" : " · ".concat(episodeTitle);
                subtitle = "T" + season + ":E" + episode + suffix;
            } else {
                subtitle = "Filme";
            }
            activityDetailBinding6.resumeSub.setText(subtitle);
            // Integer division truncates, so 125000 ms watched shows as "2min" and anything under
            // 60000 ms shows "0min".
            int watchedMinutes = (int) (positionMs / 60000);
            // Remaining time is clamped at zero so a position past the stored duration never gives
            // a negative count. For example, duration 5400000 and position 3000000 leave 2400000
            // ms, which is 40 minutes.
            long remainingMs = episodeRef3.durationMs - positionMs;
            if (remainingMs < 0) {
                remainingMs = 0;
            }
            int remainingMinutes = (int) (remainingMs / 60000);
            ActivityDetailBinding activityDetailBinding7 = this.binding;
            if (activityDetailBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            activityDetailBinding7.resumeWatched.setText(watchedMinutes + "min");
            ActivityDetailBinding activityDetailBinding8 = this.binding;
            if (activityDetailBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // A finished entry shows "Concluído" in place of the remaining minutes. Otherwise
            // StringFormatter.wrapNumber builds the text from the minute count, "Faltam " and
            // "min".
            activityDetailBinding8.resumeRemaining.setText(finished ? "Concluído" : StringFormatter.wrapNumber(remainingMinutes, "Faltam ", "min"));
            // The card's episodes shortcut is hidden for movies. For series it is shown and wired
            // to a DetailClickListener carrying this content.
            if (isMovie) {
                ActivityDetailBinding activityDetailBinding9 = this.binding;
                if (activityDetailBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                activityDetailBinding9.resumeVerEps.setVisibility(View.GONE);
            } else {
                ActivityDetailBinding activityDetailBinding10 = this.binding;
                if (activityDetailBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                activityDetailBinding10.resumeVerEps.setVisibility(View.VISIBLE);
                ActivityDetailBinding activityDetailBinding11 = this.binding;
                if (activityDetailBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                activityDetailBinding11.resumeVerEps.setOnClickListener(new DetailClickListener(this, contentDetails, 0));
            }
            ActivityDetailBinding activityDetailBinding12 = this.binding;
            if (activityDetailBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The label is chosen in this order: finished gives "Assistir de novo"; otherwise a
            // series entry with an episode gets pageLabel built from season, episode, "Continuar
            // T" and ":E"; anything else gets "Continuar". The click listener receives both the
            // finished flag and the chosen entry.
            activityDetailBinding12.btnWatchText.setText(finished ? "Assistir de novo" : (!isMovie && episode > 0) ? StringFormatter.pageLabel(season, episode, "Continuar T", ":E") : "Continuar");
            ActivityDetailBinding activityDetailBinding13 = this.binding;
            if (activityDetailBinding13 != null) {
                activityDetailBinding13.btnWatch.setOnClickListener(new ContinueClickListener(this, finished, episodeRef3));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        }
        // No usable entry was found, so the resume card is hidden. The button then depends only on
        // isMovie: "Assistir" for movies and "Episódios" otherwise, each with its own
        // DetailClickListener variant.
        ActivityDetailBinding activityDetailBinding14 = this.binding;
        if (activityDetailBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        activityDetailBinding14.resumeCard.setVisibility(View.GONE);
        if (isMovie) {
            ActivityDetailBinding activityDetailBinding15 = this.binding;
            if (activityDetailBinding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            activityDetailBinding15.btnWatchText.setText("Assistir");
            ActivityDetailBinding activityDetailBinding16 = this.binding;
            if (activityDetailBinding16 != null) {
                activityDetailBinding16.btnWatch.setOnClickListener(new DetailClickListener(this, contentDetails, 1));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        }
        ActivityDetailBinding activityDetailBinding17 = this.binding;
        if (activityDetailBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        activityDetailBinding17.btnWatchText.setText("Episódios");
        ActivityDetailBinding activityDetailBinding18 = this.binding;
        if (activityDetailBinding18 != null) {
            activityDetailBinding18.btnWatch.setOnClickListener(new DetailClickListener(this, contentDetails, 2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }

    /**
     * Uses the filled bookmark when the favourite map has a key equal to mediaId as a decimal
     * string (42 looks up "42"), and the outlined one otherwise. The same drawable goes on both
     * favIcon and btnFavTop so the two icons never disagree.
     */
    public final void refreshFavoriteIcon() {
        int iconRes = R.drawable.ic_bookmark;
        if (!ProgressRepository.loadFavoriteMap().has(String.valueOf(mediaId))) {
            iconRes = R.drawable.ic_bookmark_border;
        }
        ActivityDetailBinding activityDetailBinding = this.binding;
        if (activityDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        activityDetailBinding.favIcon.setImageResource(iconRes);
        ActivityDetailBinding activityDetailBinding2 = this.binding;
        if (activityDetailBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        activityDetailBinding2.btnFavTop.setImageResource(iconRes);
    }
}
