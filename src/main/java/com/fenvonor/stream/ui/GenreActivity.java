/*
 * Shows a three-column poster grid for one genre, set up from the launching intent's "title",
 * "tipoLabel" and "genero" extras. onCreate checks the layout's required views, builds the binding
 * and a PosterAdapter over the items list, sizes the cells from the screen width and then requests
 * page 1. loadPage reads the binding, so it can only run once onCreate has assigned it; the page
 * content itself is produced by GenrePageLoader.
 */
package com.fenvonor.stream.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonor.stream.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.CoroutineUtils;
import unnamed.GenreBinding;
import unnamed.GenrePageListener;
import unnamed.GenrePageLoader;
import unnamed.PosterAdapter;
import unnamed.ScreenClickListener;
import unnamed.ViewUtils;

public final class GenreActivity extends BaseActivity {
    /**
     * Created in onCreate from the items list, the computed cell width and a GenrePageListener
     * tied to this activity.
     */
    public PosterAdapter adapter;
    public GenreBinding binding;
    /**
     * Comes from the "genero" extra and is 0 when the extra is absent.
     */
    public int genreId;
    /**
     * Passed to the PosterAdapter constructor in onCreate as the grid's item source.
     */
    public final ArrayList<unnamed.FavoriteItem> items = new ArrayList<>();
    /**
     * Both page counters start at 1, and onCreate asks for page 1 to match.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    /**
     * Stays empty unless the intent carries a "tipoLabel" extra.
     */
    public String typeLabel = "";

    /**
     * Shows the spinner and hides the empty message before launching the load of that page in this
     * activity's scope.
     */
    public final void loadPage(int page) {
        // Throws if called before onCreate has built the binding, which is why onCreate calls
        // loadPage(1) only after setContentView and adapter setup.
        GenreBinding genreBinding = this.binding;
        if (genreBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        genreBinding.progress.setVisibility(View.VISIBLE);
        GenreBinding genreBinding2 = this.binding;
        if (genreBinding2 != null) {
            genreBinding2.emptyText.setVisibility(View.GONE);
            // The loader receives this activity and the requested page number. Nothing in this
            // method limits the page to the range tracked by currentPage and totalPages.
            CoroutineUtils.launch(CoroutineUtils.scopeOf(this), null, new GenrePageLoader(this, page, null), 3);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }

    /**
     * Same required-view pattern as the detail screen. missingId tracks the id being looked up for
     * the error message. topBar must exist but is not kept.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_genre, null, false);
        int missingId = R.id.btnBack;
        ImageView btnBack = (ImageView) ViewUtils.findView(inflate, R.id.btnBack);
        if (btnBack != null) {
            missingId = R.id.emptyText;
            TextView emptyText = (TextView) ViewUtils.findView(inflate, R.id.emptyText);
            if (emptyText != null) {
                missingId = R.id.grid;
                RecyclerView grid = (RecyclerView) ViewUtils.findView(inflate, R.id.grid);
                if (grid != null) {
                    missingId = R.id.pageInfo;
                    TextView pageInfo = (TextView) ViewUtils.findView(inflate, R.id.pageInfo);
                    if (pageInfo != null) {
                        missingId = R.id.paginator;
                        LinearLayout paginator = (LinearLayout) ViewUtils.findView(inflate, R.id.paginator);
                        if (paginator != null) {
                            missingId = R.id.progress;
                            ProgressBar progress = (ProgressBar) ViewUtils.findView(inflate, R.id.progress);
                            if (progress != null) {
                                missingId = R.id.screenTitle;
                                TextView screenTitle = (TextView) ViewUtils.findView(inflate, R.id.screenTitle);
                                if (screenTitle != null) {
                                    missingId = R.id.topBar;
                                    if (((LinearLayout) ViewUtils.findView(inflate, R.id.topBar)) != null) {
                                        // The layout's root must be a ConstraintLayout. Any other
                                        // root type fails with a ClassCastException, not the
                                        // missing-view message.
                                        ConstraintLayout root = (ConstraintLayout) inflate;
                                        // The binding is stored before setContentView and before
                                        // any of the view access below.
                                        this.binding = new GenreBinding(root, btnBack, emptyText, grid, pageInfo, paginator, progress, screenTitle);
                                        setContentView(root);
                                        GenreBinding genreBinding = this.binding;
                                        String typeLabel = "";
                                        if (genreBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        TextView titleView = genreBinding.screenTitle;
                                        String title = getIntent().getStringExtra("title");
                                        // "Explorar" becomes the screen title when the intent
                                        // carries none.
                                        if (title == null) {
                                            title = "Explorar";
                                        }
                                        titleView.setText(title);
                                        String typeLabelExtra = getIntent().getStringExtra("tipoLabel");
                                        if (typeLabelExtra != null) {
                                            typeLabel = typeLabelExtra;
                                        }
                                        this.typeLabel = typeLabel;
                                        // The genre id is stored here for use outside onCreate.
                                        this.genreId = getIntent().getIntExtra("genero", 0);
                                        GenreBinding genreBinding2 = this.binding;
                                        if (genreBinding2 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        genreBinding2.btnBack.setOnClickListener(new ScreenClickListener(this, 4));
                                        GenreBinding genreBinding3 = this.binding;
                                        if (genreBinding3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        // The grid spans three columns to match the width division
                                        // below.
                                        genreBinding3.grid.setLayoutManager(new GridLayoutManager(this, 3));
                                        // Three columns: screen width minus 32dp and 20dp of spacing, split in three
                                        int itemWidth = (getResources().getDisplayMetrics().widthPixels
                                                - (int) (32 * Resources.getSystem().getDisplayMetrics().density)
                                                - (int) (20 * Resources.getSystem().getDisplayMetrics().density)) / 3;
                                        // Example: a 1080 px wide screen at density 3.0 subtracts
                                        // 96 px and 60 px, leaving 924 px, so each cell is 308 px
                                        // wide. Integer division drops any remainder.
                                        PosterAdapter posterAdapter = new PosterAdapter(this.items, Integer.valueOf(itemWidth), 10, 14, new GenrePageListener(this, 1));
                                        this.adapter = posterAdapter;
                                        GenreBinding genreBinding4 = this.binding;
                                        if (genreBinding4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        genreBinding4.grid.setAdapter(posterAdapter);
                                        // Page 1 is requested last, after the adapter is attached,
                                        // so results from the loader have a grid to land in.
                                        loadPage(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. missingId names the first one not found.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
