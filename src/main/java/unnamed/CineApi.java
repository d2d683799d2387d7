/*
 * Turns responses from a remote JSON content API, fetched through ApiClient, into the app's model
 * objects: home banners and sections, search and explorer pages, genres, post details, seasons,
 * episodes, player sources and notifications. The same helpers start playback, casting and
 * downloads through Intents. All parsing shares a few lenient primitives: toIntOr for ids and
 * numbers, normalizeType and isSeriesType for classifying a "type" value, pageCount for
 * pagination, and parseItems, which the list endpoints run on the listParser instance. A single
 * static LocalHttpServer serves as a loopback stream proxy; startProxy replaces it and stopProxy
 * clears it, both under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvonor.stream.ui.PlayerSelectActivity;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances differ only in their tag, and each one serves as a small implementation of the listed
 * interfaces: metadata decoder selection, stub WebView provider methods that always throw, an
 * empty type list, the default load error policy and a params filter that does nothing. The shown
 * code reads the tag only in toString, so apart from that method the shared instances behave
 * alike.
 */
public class CineApi implements MetadataDecoderProvider, WebViewProviderSource, FeatureSource, LoadErrorPolicySource,
        ParamsFilter, TaggedCallback {

    /**
     * Holds the running proxy server, or null when none is running. startProxy sets it and
     * stopProxy clears it; volatile makes the latest value visible to threads that read it without
     * taking the lock.
     */
    public static volatile LocalHttpServer streamServer;

    /**
     * startDownload sets this back to false before it returns on its toast paths. The path that
     * launches the conversion coroutine leaves it as it is.
     */
    public static volatile boolean downloadInProgress;

    /** The instance whose lock guards the local stream proxy (startProxy/stopProxy). */
    public static final CineApi proxyManager = new CineApi(0);

    /**
     * Shared singleton instances, one for each tag value; the only tag with its own behaviour in
     * the shown code is 23, in toString.
     */
    public static final CineApi typeTag1 = new CineApi(1);

    public static final CineApi typeTag2 = new CineApi(2);

    public static final CineApi typeTag3 = new CineApi(3);

    public static final CineApi typeTag4 = new CineApi(4);

    public static final CineApi typeTag5 = new CineApi(5);

    public static final CineApi typeTag6 = new CineApi(6);

    public static final CineApi typeTag8 = new CineApi(8);

    /**
     * Zero-length array returned by getNoTypes. Because it is empty, every caller can share this
     * one instance.
     */
    public static final String[] noTypes = new String[0];

    public static final CineApi typeTag10 = new CineApi(10);

    /**
     * This has the same tag as typeTag10 but is a separate object, and since equals is not
     * overridden the two compare unequal.
     */
    public static final CineApi typeTag10b = new CineApi(10);

    public static final CineApi typeTag11 = new CineApi(11);

    /**
     * Instance used by fetchExplorerPage, fetchHome and search to call parseItems. parseItems
     * never reads tag, so its result does not depend on which instance runs it.
     */
    public static final CineApi listParser = new CineApi(12);

    public static final CineApi typeTag13 = new CineApi(13);

    public static final CineApi typeTag14 = new CineApi(14);

    public static final CineApi typeTag15 = new CineApi(15);

    public static final CineApi typeTag18 = new CineApi(18);

    public static final CineApi typeTag20 = new CineApi(20);

    public static final CineApi typeTag21 = new CineApi(21);

    public static final CineApi typeTag22 = new CineApi(22);

    /**
     * Tag 23 is the one case in which toString returns "kotlin.Unit" rather than the default
     * Object text.
     */
    public static final CineApi unitTag = new CineApi(23);

    public static final CineApi typeTag24 = new CineApi(24);

    public static final CineApi typeTag25 = new CineApi(25);

    public static final CineApi typeTag26 = new CineApi(26);

    public static final CineApi typeTag28 = new CineApi(28);

    public static final CineApi typeTag28b = new CineApi(28);

    public static final CineApi typeTag29 = new CineApi(29);

    /**
     * Set once in the constructor. In the shown code it is read only by toString.
     */
    public final int tag;

    public CineApi(int tag) {
        this.tag = tag;
    }

    /**
     * Maps a type value to one of five canonical kinds ("animes", "doramas", "filmes", "novelas",
     * "series") or to null. For a JSONObject it uses the lowercased "slug" and "name"; for any
     * other value its lowercased toString serves as the slug and the name is empty. An exact slug
     * match wins, except that "serie"/"series" is refined by the name. Example:
     * {"slug":"serie","name":"Doramas X"} gives the name "doramas x", which contains "dorama", so
     * the result is "doramas".
     */
    public static String normalizeType(Object type) {
        String slug;
        String name;
        if (type instanceof JSONObject) {
            JSONObject typeObject = (JSONObject) type;
            String rawSlug = typeObject.optString("slug");
            Intrinsics.checkNotNullExpressionValue(rawSlug, "optString(...)");
            Locale locale = Locale.ROOT;
            slug = rawSlug.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(slug, "toLowerCase(...)");
            String rawName = typeObject.optString("name");
            Intrinsics.checkNotNullExpressionValue(rawName, "optString(...)");
            name = rawName.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
        } else {
            String text;
            // A null type, or a null from toString, becomes the empty string. The switch then
            // falls to the default branch with an empty name.
            if (type == null || (text = type.toString()) == null) {
                text = "";
            }
            // Locale.ROOT keeps the lowercasing independent of the device locale, so the
            // exact-match switch below behaves the same everywhere.
            slug = text.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(slug, "toLowerCase(...)");
            name = "";
        }
        // A String switch is case-sensitive, which is why both inputs are lowercased first.
        switch (slug) {
            case "animes":
            case "anime":
                return "animes";
            case "dorama":
            case "doramas":
                return "doramas";
            case "filmes":
            case "filme":
            case "movie":
                return "filmes";
            case "novela":
            case "novelas":
                return "novelas";
            case "series":
            case "serie":
                // Dorama is checked before novela, so a series whose name mentions both is
                // classified as "doramas".
                if (StringUtils.contains(name, "dorama", false)) {
                    return "doramas";
                }
                if (StringUtils.contains(name, "novela", false)) {
                    return "novelas";
                }
                return "series";
            // When no slug matches, the name alone decides, in the order filme, anime, dorama,
            // novela, serie. A name that contains both "filme" and "serie" therefore yields
            // "filmes".
            default:
                if (StringUtils.contains(name, "filme", false)) {
                    return "filmes";
                }
                if (StringUtils.contains(name, "anime", false)) {
                    return "animes";
                }
                if (StringUtils.contains(name, "dorama", false)) {
                    return "doramas";
                }
                if (StringUtils.contains(name, "novela", false)) {
                    return "novelas";
                }
                if (StringUtils.contains(name, "serie", false)) {
                    return "series";
                }
                return null;
        }
    }

    /**
     * Chooses a download URL in three tiers. First comes detail.downloadUrl if it is non-empty.
     * Next comes the first unencrypted source whose url() contains ".mp4". Last comes the first
     * encrypted source with a non-empty rawUrl, which is handed to DownloadInfoCoroutine in the
     * activity's scope instead of being enqueued directly. If none applies, the method shows a
     * toast saying the download is unavailable.
     */
    public static final void startDownload(BaseActivity activity, EpisodeList detail, String title) {
        String url = detail.downloadUrl;
        // An empty downloadUrl counts as absent, so the source lists are searched instead.
        if (url.length() <= 0) {
            url = null;
        }
        if (url == null) {
            Iterator iterator = detail.sources.iterator();
            Object candidate;
            DownloadInfo source;
            // This do-while is a find-first: it breaks with candidate null once the iterator is
            // exhausted, and otherwise exits holding the first source that passes the test.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                source = (DownloadInfo) candidate;
            } while (source.encrypted || !StringUtils.contains(source.url(), ".mp4", true));
            DownloadInfo mp4Source = (DownloadInfo) candidate;
            if (mp4Source != null) {
                url = mp4Source.url();
            } else {
                url = null;
            }
        }
        if (url == null) {
            Iterator iterator = detail.sources.iterator();
            Object candidate;
            DownloadInfo source;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                source = (DownloadInfo) candidate;
            } while (!source.encrypted || source.rawUrl.length() <= 0);
            DownloadInfo convertibleSource = (DownloadInfo) candidate;
            if (convertibleSource == null) {
                // The flag is cleared before the toast because no download will start on this
                // path.
                downloadInProgress = false;
                Toast.makeText(activity, "Download indispon\u00edvel para este conte\u00fado no momento.", Toast.LENGTH_LONG).show();
                return;
            }
            // The coroutine receives the chosen encrypted source and the title, and the method
            // returns straight away without touching downloadInProgress.
            CoroutineUtils.launch(CoroutineUtils.scopeOf(activity), null,
                    new DownloadInfoCoroutine(activity, title, convertibleSource, null), 3);
            return;
        }
        // A direct URL goes to DownloadHelper.enqueue with a sanitized file name, and the toast
        // text depends on whether enqueue returned true.
        downloadInProgress = false;
        Toast.makeText(activity,
                DownloadHelper.enqueue(activity, url, sanitizeFileName(title), title, null, 176)
                        ? "Download iniciado no 1DM \ud83d\udce5"
                        : "N\u00e3o foi poss\u00edvel abrir o 1DM.", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads an int leniently and returns fallback when it cannot. Any Number is truncated with
     * intValue (3.9 gives 3). A String goes through StringParsing.toIntOrNull, and fallback is
     * kept when that returns null. Every other value, including null, Boolean and the JSON null
     * object, returns fallback. Note that fallback is the first argument: toIntOr(0, "12") gives
     * 12.
     */
    public static int toIntOr(int fallback, Object value) {
        if (value instanceof Integer) {
            fallback = ((Number) value).intValue();
        } else if (value instanceof Number) {
            fallback = ((Number) value).intValue();
        } else if (value instanceof String) {
            Integer parsed = StringParsing.toIntOrNull((String) value);
            if (parsed != null) {
                fallback = parsed;
            }
        }
        return fallback;
    }

    public static boolean castVideo(Context ctx, String url, String title, String poster) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Lowercasing the URL lets ".M3U8" match as well.
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerUrl, "toLowerCase(...)");
        String mimeType = StringUtils.contains(lowerUrl, ".m3u8", false) ? "application/x-mpegURL" : "video/mp4";
        // This stays true when the first attempt succeeds, because the catch block is the only
        // place that changes it.
        boolean started = true;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimeType);
            intent.setPackage("com.instantbits.cast.webvideo");
            // Extras are added only when they are non-empty, so a blank title or a null or empty
            // poster is left out.
            if (title.length() != 0) {
                intent.putExtra("title", title);
            }
            if (poster != null && poster.length() != 0) {
                intent.putExtra("poster", poster);
            }
            if ("Mozilla/5.0 (Linux; Android 13; SM-G991B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
                    .length() != 0) {
                // The header bundle goes under the standard HTTP_HEADERS extra key, so the
                // receiving app can request the stream with the same User-Agent.
                Bundle bundle = new Bundle();
                bundle.putString("User-Agent",
                        "Mozilla/5.0 (Linux; Android 13; SM-G991B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36");
                intent.putExtra("android.media.intent.extra.HTTP_HEADERS", bundle);
            }
            intent.putExtra("secure_uri", true);
            intent.putExtra("skip_page_load", true);
            // FLAG_ACTIVITY_NEW_TASK is needed because ctx may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.setPackage("com.instantbits.cast.webvideo");
                if (title.length() != 0) {
                    intent.putExtra("title", title);
                }
                if (poster != null && poster.length() != 0) {
                    intent.putExtra("poster", poster);
                }
                if ("Mozilla/5.0 (Linux; Android 13; SM-G991B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
                        .length() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("User-Agent",
                            "Mozilla/5.0 (Linux; Android 13; SM-G991B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36");
                    intent.putExtra("android.media.intent.extra.HTTP_HEADERS", bundle);
                }
                intent.putExtra("secure_uri", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                started = true;
            } catch (Exception e1) {
                started = false;
            }
        }
        return started;
    }

    /**
     * Fetches /api/post/{kind}/{id} and builds ContentDetails from its "content" object. It
     * returns null when "content" is missing or its id is not positive. Missing text fields fall
     * back to alternatives: name to title, backdrop to poster, description to overview. Genres,
     * rating and seasons are read from the same object, and playableId is set only for movies.
     */
    public static ContentDetails fetchPost(String kind, int id) {
        JSONObject content = ApiClient.get("/api/post/" + kind + "/" + id, false).optJSONObject("content");
        if (content != null) {
            int postId = toIntOr(0, content.opt("id"));
            if (postId > 0) {
                // isNull is true both for a missing key and for JSON null, so an absent "name"
                // also switches the lookup to "title".
                String title = !content.isNull("name") ? content.optString("name") : content.optString("title");
                String poster = content.optString("poster");
                String backdrop = content.optString("backdrop");
                if (backdrop.length() == 0) {
                    backdrop = poster;
                }
                // The same isNull test picks the key whose value becomes the description.
                String description = content.optString(content.isNull("description") ? "overview" : "description");
                String year = content.optString("year");
                String lowerKind = kind.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerKind, "toLowerCase(...)");
                // The kind counts as movie-like when it contains "filme" or equals "movie".
                boolean movieKind = StringUtils.contains(lowerKind, "filme", false) || lowerKind.equals("movie");
                boolean isMovie;
                // The post is treated as a series when its kind is one of the series-like names,
                // or when the kind is not movie-like and isSeriesType says the type is a series.
                // Example: kind "filmes" always gives isMovie true, while an unknown kind "x" with
                // a type slug of "series" gives false.
                if (CollectionHelpers.listOf(new String[]{"series", "animes", "anime", "doramas", "dorama", "novelas", "novela"})
                        .contains(lowerKind) || !movieKind && isSeriesType(content.opt("type"))) {
                    isMovie = false;
                } else {
                    isMovie = true;
                }
                ArrayList genres = new ArrayList<>();
                JSONArray genreArray = content.optJSONArray("genres");
                if (genreArray != null) {
                    int length = genreArray.length();
                    for (int index = 0; index < length; index++) {
                        Object genre = genreArray.opt(index);
                        // Genre entries may be objects, whose non-empty "name" is kept, or plain
                        // strings, which are kept as they are. Any other element is ignored.
                        if (genre instanceof JSONObject) {
                            String genreName = ((JSONObject) genre).optString("name");
                            Intrinsics.checkNotNull(genreName);
                            if (genreName.length() <= 0) {
                                genreName = null;
                            }
                            if (genreName != null) {
                                genres.add(genreName);
                            }
                        } else if (genre instanceof String) {
                            genres.add(genre);
                        }
                    }
                }
                Double rating;
                String ratingText;
                // A rating is produced only when cn_rating is a JSON number above zero; a numeric
                // string is ignored. Example: 7.25 is clamped to 5.0 and formatted as "5.0", and
                // 3.46 becomes "3.5".
                if (content.has("cn_rating") && !content.isNull("cn_rating")) {
                    Object rawRating = content.opt("cn_rating");
                    Number number = rawRating instanceof Number ? (Number) rawRating : null;
                    Double ratingValue = number != null ? number.doubleValue() : null;
                    if (ratingValue != null) {
                        double value = ratingValue;
                        if (value > 0.0) {
                            // clamp to the 0..5 range
                            double clamped = 0.0;
                            if (!(value < 0.0)) {
                                clamped = 5.0;
                                if (!(value > 5.0)) {
                                    clamped = value;
                                }
                            }
                            rating = clamped;
                            // String.format without a Locale uses the default format locale, so
                            // the decimal separator can be a comma on some devices. Arrays.copyOf
                            // here only builds the varargs array.
                            ratingText = String.format("%.1f", Arrays.copyOf(new Object[]{rating}, 1));
                        } else {
                            rating = null;
                            ratingText = null;
                        }
                    } else {
                        rating = null;
                        ratingText = null;
                    }
                } else {
                    rating = null;
                    ratingText = null;
                }
                JSONArray seasons = content.optJSONArray("seasons");
                // seasonCount counts every entry in the array, including entries that the loop
                // below drops.
                Integer seasonCount = seasons != null ? Integer.valueOf(seasons.length()) : null;
                // total_views is turned into text from whatever JSON value is present, number or
                // string.
                String views = content.has("total_views") && !content.isNull("total_views")
                        ? content.opt("total_views").toString() : null;
                Intrinsics.checkNotNull(title);
                Intrinsics.checkNotNull(poster);
                Intrinsics.checkNotNull(backdrop);
                Intrinsics.checkNotNull(description);
                Intrinsics.checkNotNull(year);
                // A movie plays under its own post id. For a series this is 0, because episodes
                // carry their own ids.
                int playableId = isMovie ? postId : 0;
                ArrayList seasonList = new ArrayList<>();
                if (seasons != null) {
                    int length = seasons.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject season = seasons.optJSONObject(index);
                        if (season != null) {
                            int seasonId = toIntOr(0, season.opt("id"));
                            Object rawNumber = season.opt("number");
                            // A missing or unparsable season number falls back to the count of
                            // seasons kept so far plus one. A first kept season without a number
                            // therefore becomes 1, and its default name uses that same number.
                            int seasonNumber = toIntOr(seasonList.size() + 1, rawNumber);
                            String seasonName = season.optString("name");
                            if (seasonName.length() == 0) {
                                seasonName = "Temporada " + seasonNumber;
                            }
                            // Seasons without a positive id are dropped after their number and
                            // name have been worked out, so they never count toward later fallback
                            // numbers.
                            if (seasonId > 0) {
                                Intrinsics.checkNotNull(seasonName);
                                seasonList.add(new Season(seasonId, seasonNumber, seasonName));
                            }
                        }
                    }
                }
                return new ContentDetails(postId, title, poster, backdrop, isMovie, description, genres, year, ratingText,
                        rating, views, seasonCount, playableId, seasonList);
            }
        }
        return null;
    }

    /**
     * Tries fetchPost under several kinds until one returns details. A recognized type hint goes
     * first, followed by a default order that starts with "series" when preferSeries is set and
     * with "filmes" otherwise. The LinkedHashSet keeps insertion order and drops the repeat, so
     * type "serie" without preferSeries gives series, filmes, animes, doramas, novelas. The method
     * returns null when every kind fails.
     */
    public static ContentDetails fetchFirstPost(int id, String type, boolean preferSeries) {
        AbstractCollection kinds = new LinkedHashSet<>();
        if (type != null) {
            String lowerType = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerType, "toLowerCase(...)");
            switch (lowerType) {
                case "anime":
                case "animes":
                    kinds.add("animes");
                    break;
                case "dorama":
                case "doramas":
                    kinds.add("doramas");
                    break;
                case "filme":
                case "filmes":
                case "movie":
                    kinds.add("filmes");
                    break;
                case "novela":
                case "novelas":
                    kinds.add("novelas");
                    break;
                case "serie":
                case "series":
                    kinds.add("series");
                    break;
                // An unrecognized type adds nothing, so only the default order is tried.
                default:
                    break;
            }
        }
        if (preferSeries) {
            kinds.addAll(CollectionHelpers.listOf(new String[]{"series", "filmes", "animes", "doramas", "novelas"}));
        } else {
            kinds.addAll(CollectionHelpers.listOf(new String[]{"filmes", "series", "animes", "doramas", "novelas"}));
        }
        // Each kind costs one network request, so a miss can take up to five. A throw from one
        // kind, such as a network or JSON error, moves on to the next kind rather than ending the
        // search.
        for (String kind : (AbstractCollection<String>) kinds) {
            try {
                Intrinsics.checkNotNull(kind);
                ContentDetails details = fetchPost(kind, id);
                if (details != null) {
                    return details;
                }
            } catch (Throwable e) {
                // try the next kind
            }
        }
        return null;
    }

    /**
     * Builds the PlayerSelectActivity Intent for an episode, so isMovie is always false here.
     * resumeMs is added only when it is positive. When the episode list is non-empty it is
     * serialized into "episodesJson" as objects with id, num, season, title and poster (a null
     * poster becomes ""), and "epIndex" is added as well. With an empty list neither extra is set.
     */
    public static Intent buildPlayerIntent(Context ctx, int playableId, String seriesTitle, String poster,
            String backdrop, int mediaId, int seasonNum, int episodeNum, String episodeTitle, List episodes,
            int epIndex, long resumeMs) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(seriesTitle, "seriesTitle");
            Intrinsics.checkNotNullParameter(poster, "poster");
            Intrinsics.checkNotNullParameter(backdrop, "backdrop");
            Intrinsics.checkNotNullParameter(episodes, "episodes");
            Intent intent = new Intent(ctx, PlayerSelectActivity.class);
            intent.putExtra("playableId", playableId);
            // index doubles as the loop counter in the search for the current episode.
            int index = 0;
            intent.putExtra("isMovie", false);
            intent.putExtra("mediaId", mediaId);
            intent.putExtra("title", seriesTitle);
            intent.putExtra("poster", poster);
            intent.putExtra("backdrop", backdrop);
            intent.putExtra("seasonNum", seasonNum);
            intent.putExtra("episodeNum", episodeNum);
            intent.putExtra("episodeTitle", episodeTitle);
            if (resumeMs > 0L) {
                intent.putExtra("resumeMs", resumeMs);
            }
            if (!episodes.isEmpty()) {
                JSONArray episodeArray = new JSONArray();
                for (EpisodeItem episode : (List<EpisodeItem>) episodes) {
                    JSONObject episodeObject = new JSONObject().put("id", episode.id).put("num", episode.number)
                            .put("season", episode.season).put("title", episode.title);
                    String episodePoster = episode.poster;
                    if (episodePoster == null) {
                        episodePoster = "";
                    }
                    episodeArray.put(episodeObject.put("poster", episodePoster));
                }
                String episodesJson = episodeArray.toString();
                Intrinsics.checkNotNullExpressionValue(episodesJson, "toString(...)");
                intent.putExtra("episodesJson", episodesJson);
                // A negative epIndex means the position is looked up as the first episode whose id
                // equals playableId, with -1 when there is none. Example: ids 11, 12, 13 with
                // playableId 12 give 1. A non-negative epIndex is passed through unchecked.
                if (epIndex < 0) {
                    Iterator iterator = episodes.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (((EpisodeItem) iterator.next()).id == playableId) {
                            break;
                        }
                        index++;
                    }
                } else {
                    index = epIndex;
                }
                intent.putExtra("epIndex", index);
            }
            return intent;
        } catch (Throwable thrown) {
            // The original throwable, such as a JSONException from put, propagates unchanged.
            // Writing "throw" here only tells the compiler that this path does not return.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: playItem passes 1536, which is 0x600, so bits 9 and 10 are set. The episode list is
     * replaced by the empty list and epIndex by -1, while the resumeMs given is kept. The empty
     * list means buildPlayerIntent adds neither episodesJson nor epIndex.
     */
    public static Intent buildPlayerIntentDefaults(Context context, int playableId, String seriesTitle, String poster,
            String backdrop, int mediaId, int seasonNum, int episodeNum, String episodeTitle, List episodes,
            int epIndex, long resumeMs, int defaults) {
        // bits 9, 10 and 11 select the defaults for episodes, epIndex and resumeMs
        return buildPlayerIntent(context, playableId, seriesTitle, poster, backdrop, mediaId, seasonNum, episodeNum,
                episodeTitle, (defaults & 0x200) != 0 ? EmptyList.INSTANCE : episodes,
                (defaults & 0x400) != 0 ? -1 : epIndex, (defaults & 0x800) != 0 ? 0L : resumeMs);
    }

    /**
     * Loads one page of listing results from one of two endpoints. A positive genreId uses
     * /api/genre/{id} with type, rating and page. Any other genreId, including the 0 of the first
     * entry from fetchGenres, uses /api/explorer, which also sends year. Every text parameter is
     * URL-encoded as UTF-8, and both paths share parseItems and pageCount.
     */
    public static PageResult fetchExplorerPage(int genreId, int page, String type, String year, String rating)
            throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(rating, "rating");
        CineApi cineApi = listParser;
        // The year filter is not sent on the genre endpoint, so it has no effect when a genre is
        // chosen.
        if (genreId > 0) {
            String query = "type=" + URLEncoder.encode(type, "UTF-8") + "&rating=" + URLEncoder.encode(rating, "UTF-8")
                    + "&page=" + page;
            JSONObject response = ApiClient.get("/api/genre/" + genreId + "?" + query, false);
            List items = cineApi.parseItems(response);
            int pages = pageCount(response);
            return new PageResult(page, pages, items);
        }
        String encodedType = URLEncoder.encode(type, "UTF-8");
        String encodedYear = URLEncoder.encode(year, "UTF-8");
        String encodedRating = URLEncoder.encode(rating, "UTF-8");
        String query = "type=" + encodedType + "&year=" + encodedYear + "&rating=" + encodedRating + "&page=" + page;
        JSONObject response = ApiClient.get("/api/explorer?" + query, false);
        List items = cineApi.parseItems(response);
        int pages = pageCount(response);
        return new PageResult(page, pages, items);
    }

    /**
     * Returns the genre list for filter menus. Its first entry is always a fixed item with id 0,
     * which fetchExplorerPage treats as no genre. Ids are read leniently, the same way toIntOr
     * reads them, and entries with a non-positive id or an empty name are skipped. Duplicate ids
     * are not removed.
     */
    public static ArrayList fetchGenres() {
        JSONObject response = ApiClient.get("/api/genres", false);
        ArrayList genres = new ArrayList<>();
        genres.add(new GenreItem("Todos", 0));
        JSONArray content = response.optJSONArray("content");
        if (content != null) {
            int length = content.length();
            for (int index = 0; index < length; index++) {
                JSONObject genre = content.optJSONObject(index);
                if (genre != null) {
                    Object rawId = genre.opt("id");
                    int genreId;
                    if (rawId instanceof Integer) {
                        genreId = ((Number) rawId).intValue();
                    } else if (rawId instanceof Number) {
                        genreId = ((Number) rawId).intValue();
                    } else if (rawId instanceof String) {
                        Integer parsed = StringParsing.toIntOrNull((String) rawId);
                        if (parsed != null) {
                            genreId = parsed;
                        } else {
                            genreId = 0;
                        }
                    } else {
                        genreId = 0;
                    }
                    String name = genre.optString("name");
                    if (genreId > 0) {
                        Intrinsics.checkNotNull(name);
                        if (name.length() > 0) {
                            genres.add(new GenreItem(name, genreId));
                        }
                    }
                }
            }
        }
        return genres;
    }

    /**
     * Maps a fixed set of integer codes to constant bit rates and throws IllegalArgumentException
     * for any other code. Example: 20 gives 63750, 30 gives 2250000, 14 gives 3062500, and 13
     * reaches the inner default and throws.
     */
    public static int bitrateFor(int selectIndex) {
        if (selectIndex != 20) {
            if (selectIndex != 30) {
                switch (selectIndex) {
                    case 5:
                        return 80000;
                    case 6:
                        // Code 6 breaks out of the outer switch to the shared return below, which
                        // gives 768000, the same value as code 18.
                        break;
                    case 7:
                        return 192000;
                    case 8:
                        return 2250000;
                    case 9:
                        return 40000;
                    case 10:
                        return 100000;
                    case 11:
                        return 16000;
                    case 12:
                        return 7000;
                    default:
                        switch (selectIndex) {
                            case 14:
                                return 3062500;
                            case 15:
                                return 8000;
                            case 16:
                                return 256000;
                            case 17:
                                return 336000;
                            case 18:
                                return 768000;
                            default:
                                throw new IllegalArgumentException();
                        }
                }
                return 768000;
            }
            return 2250000;
        }
        return 63750;
    }

    /**
     * Builds the home screen from /api/home. A banner is kept only when its id is positive and it
     * has a backdrop or, failing that, a poster. Its subtitle combines the type name and the year,
     * its label is the name or title, and its kind comes from normalizeType. Each section's items
     * are parsed with parseItems, and sections that end up empty are dropped.
     */
    public static HomeData fetchHome() throws JSONException {
        JSONObject home = ApiClient.get("/api/home", false);
        ArrayList banners = new ArrayList<>();
        JSONArray bannerArray = home.optJSONArray("banners");
        CineApi parser = listParser;
        if (bannerArray != null) {
            int length = bannerArray.length();
            for (int index = 0; index < length; index++) {
                JSONObject banner = bannerArray.optJSONObject(index);
                if (banner != null) {
                    int id = toIntOr(0, banner.opt("id"));
                    if (id > 0) {
                        String image = banner.optString("backdrop");
                        if (image.length() == 0) {
                            image = banner.optString("poster");
                        }
                        Intrinsics.checkNotNull(image);
                        if (image.length() != 0) {
                            String name = banner.optString("name");
                            if (name.length() == 0) {
                                name = banner.optString("title");
                            }
                            Object type = banner.opt("type");
                            JSONObject typeObject;
                            if (type instanceof JSONObject) {
                                typeObject = (JSONObject) type;
                            } else {
                                typeObject = null;
                            }
                            // The subtitle starts as the non-empty type name, when the type is an
                            // object that has one.
                            String subtitle;
                            if (typeObject != null) {
                                subtitle = typeObject.optString("name");
                                if (subtitle != null) {
                                    if (subtitle.length() <= 0) {
                                        subtitle = null;
                                    }
                                }
                            } else {
                                subtitle = null;
                            }
                            String year = banner.optString("year");
                            Intrinsics.checkNotNull(year);
                            // Example: type name "Filme" and year "2020" give "Filme · 2020". A
                            // missing type name gives just "2020", and an empty year leaves
                            // "Filme".
                            if (year.length() > 0) {
                                if (subtitle != null) {
                                    year = subtitle + " \u00b7 " + year;
                                }
                                subtitle = year;
                            }
                            // An empty name or title becomes a null label instead of an empty
                            // string.
                            String label = name.length() == 0 ? null : name;
                            String kind = normalizeType(banner.opt("type"));
                            banners.add(new BannerItem(id, image, subtitle, label, kind));
                        }
                    }
                }
            }
        }
        ArrayList sections = new ArrayList<>();
        JSONArray sectionArray = home.optJSONArray("sections");
        if (sectionArray != null) {
            int length = sectionArray.length();
            for (int index = 0; index < length; index++) {
                JSONObject section = sectionArray.optJSONObject(index);
                if (section != null) {
                    String title = section.optString("title");
                    // The items are wrapped under "content" so that parseItems, which looks for
                    // that key first, can read them.
                    JSONObject wrapper = new JSONObject();
                    JSONArray items = section.optJSONArray("items");
                    if (items == null) {
                        items = new JSONArray();
                    }
                    wrapper.put("content", items);
                    List itemsList = parser.parseItems(wrapper);
                    if (!itemsList.isEmpty()) {
                        Intrinsics.checkNotNull(title);
                        String upperTitle = title.toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(upperTitle, "toUpperCase(...)");
                        // Uppercasing the title lets "Top 10" and "top 10" also mark a top-ten
                        // section.
                        boolean topTen = StringUtils.contains(upperTitle, "TOP 10", false);
                        sections.add(new HomeSection(title, itemsList, topTen));
                    }
                }
            }
        }
        return new HomeData(banners, sections);
    }

    /**
     * Answers whether a type value denotes something other than a movie. For a JSONObject it
     * returns false when the lowercased slug is "filmes", "filme" or "movie", or when the name
     * contains "filme", and true otherwise, even for an empty object. For any other value, null
     * and empty text return false, text containing "filme" or equal to "movie" returns false, and
     * everything else returns true.
     */
    public static boolean isSeriesType(Object type) {
        boolean isObject = type instanceof JSONObject;
        // series never changes, so the final expression returns true exactly when the text is not
        // movie-like.
        boolean series = true;
        if (isObject) {
            JSONObject typeObject = (JSONObject) type;
            String rawSlug = typeObject.optString("slug");
            Intrinsics.checkNotNullExpressionValue(rawSlug, "optString(...)");
            Locale locale = Locale.ROOT;
            String slug = rawSlug.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(slug, "toLowerCase(...)");
            String rawName = typeObject.optString("name");
            Intrinsics.checkNotNullExpressionValue(rawName, "optString(...)");
            String name = rawName.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
            if (!slug.equals("filmes") && !slug.equals("filme") && !slug.equals("movie")) {
                return !StringUtils.contains(name, "filme", false);
            }
            return false;
        }
        String text;
        // A null type or a null toString becomes "", which the next check turns into false.
        if (type == null || (text = type.toString()) == null) {
            text = "";
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerText, "toLowerCase(...)");
        if (lowerText.length() == 0) {
            return false;
        }
        return StringUtils.contains(lowerText, "filme", false) || lowerText.equals("movie") ? false : series;
    }

    /**
     * Finds a LAN IPv4 address for the device. It collects the addresses of every interface that
     * is up and not loopback, then returns the text form of the first one that is IPv4, site-local
     * (10/8, 172.16/12 or 192.168/16) and not loopback. It returns null when nothing matches or
     * when any step throws.
     */
    public static String localIpAddress() {
        String hostAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            Intrinsics.checkNotNullExpressionValue(networkInterfaces, "getNetworkInterfaces(...)");
            // getNetworkInterfaces may return null when the device has no interfaces. That fails
            // the null check, lands in the catch and yields null.
            Iterable interfaces = Collections.list(networkInterfaces);
            Intrinsics.checkNotNullExpressionValue(interfaces, "list(...)");
            ArrayList addresses = new ArrayList<>();
            for (NetworkInterface networkInterface : (Iterable<NetworkInterface>) interfaces) {
                Iterable interfaceAddresses;
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    Intrinsics.checkNotNullExpressionValue(inetAddresses, "getInetAddresses(...)");
                    interfaceAddresses = Collections.list(inetAddresses);
                    Intrinsics.checkNotNullExpressionValue(interfaceAddresses, "list(...)");
                } else {
                    // Interfaces that are down or loopback add no addresses, but the loop still
                    // visits them.
                    interfaceAddresses = EmptyList.INSTANCE;
                }
                CollectionHelpers.addAll(addresses, interfaceAddresses);
            }
            Iterator iterator = addresses.iterator();
            Object candidate;
            InetAddress address;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                address = (InetAddress) candidate;
            } while (!(address instanceof Inet4Address) || !((Inet4Address) address).isSiteLocalAddress()
                    || ((Inet4Address) address).isLoopbackAddress());
            InetAddress match = (InetAddress) candidate;
            if (match != null) {
                hostAddress = match.getHostAddress();
            }
            return hostAddress;
        } catch (Throwable e) {
            // no usable address
        }
        return hostAddress;
    }

    /**
     * Fetches the notification list for this device. It needs AppPrefs.sp to be initialized and
     * throws otherwise. The stored device_id, or "" when absent, goes into the query together with
     * since=0. A missing "items" array gives an empty list. Each object becomes a
     * NotificationItem, with kind defaulting to "info", read to false and createdAt to 0.
     */
    public static ArrayList fetchNotifications() {
        SharedPreferences prefs = AppPrefs.sp;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
        String deviceId = prefs.getString("device_id", "");
        JSONArray items = ApiClient.get("/api/notifications?since=0&device=" + (deviceId != null ? deviceId : ""), true)
                .optJSONArray("items");
        if (items == null) {
            items = new JSONArray();
        }
        ArrayList notifications = new ArrayList<>();
        int length = items.length();
        for (int index = 0; index < length; index++) {
            JSONObject item = items.optJSONObject(index);
            // Array elements that are not objects are skipped without affecting the others.
            if (item != null) {
                String id = item.optString("id");
                Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                String title = item.optString("title");
                Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                String body = item.optString("body");
                Intrinsics.checkNotNullExpressionValue(body, "optString(...)");
                String kind = item.optString("kind", "info");
                Intrinsics.checkNotNullExpressionValue(kind, "optString(...)");
                boolean read = item.optBoolean("read");
                long createdAt = item.optLong("createdAt");
                notifications.add(new NotificationItem(id, title, body, kind, read, createdAt));
            }
        }
        return notifications;
    }

    /**
     * Reads "pagination.pages", returning 1 when the pagination object is missing or the value is
     * absent or unparsable. A number is truncated and a numeric string is parsed, so
     * {"pagination":{"pages":"7"}} gives 7. The value is not range-checked, so 0 or a negative
     * number comes back as given.
     */
    public static int pageCount(JSONObject response) {
        JSONObject pagination = response.optJSONObject("pagination");
        int pages = 1;
        if (pagination == null) {
            return 1;
        }
        Object rawPages = pagination.opt("pages");
        if (rawPages instanceof Integer || rawPages instanceof Number) {
            pages = ((Number) rawPages).intValue();
        } else if (rawPages instanceof String) {
            Integer parsed = StringParsing.toIntOrNull((String) rawPages);
            if (parsed != null) {
                pages = parsed;
            }
        }
        return pages;
    }

    /**
     * Posts a play request to /api/player and collects the returned streams. A movie sends
     * movie_id and is_movie, an episode sends ep_id, and both send the id as a string along with
     * action_type PLAY and cast true. Each usable entry in "content" becomes a DownloadInfo, and
     * the list is sorted with SortComparator(5) when it has more than one source. The mp4 URL is
     * download_mp4_url, or cast_mp4_url when that is empty.
     */
    public static EpisodeList fetchPlayerSources(int id, boolean isMovie) throws JSONException {
        JSONObject request = new JSONObject();
        if (isMovie) {
            request.put("movie_id", String.valueOf(id));
            request.put("is_movie", true);
        } else {
            request.put("ep_id", String.valueOf(id));
        }
        request.put("action_type", "PLAY");
        request.put("cast", true);
        JSONObject response = ApiClient.post("/api/player", request, false);
        String title = response.optString("title");
        String subtitle = response.optString("subtitle");
        String backdrop = response.optString("backdrop");
        ArrayList sources = new ArrayList<>();
        JSONArray content = response.optJSONArray("content");
        if (content != null) {
            int length = content.length();
            int position = 0;
            for (int index = 0; index < length; index++) {
                JSONObject entry = content.optJSONObject(index);
                if (entry != null) {
                    // A missing lang defaults to DUB and a missing type to M3U8; both are
                    // uppercased with Locale.ROOT for the comparisons below.
                    String rawLang = entry.optString("lang", "DUB");
                    Intrinsics.checkNotNullExpressionValue(rawLang, "optString(...)");
                    Locale locale = Locale.ROOT;
                    String lang = rawLang.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lang, "toUpperCase(...)");
                    String rawType = entry.optString("type", "M3U8");
                    Intrinsics.checkNotNullExpressionValue(rawType, "optString(...)");
                    String streamType = rawType.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(streamType, "toUpperCase(...)");
                    String streamUrl = entry.optString("stream_url");
                    String rawUrl = entry.optString("raw_url");
                    boolean encrypted = entry.optBoolean("is_enc", false);
                    Intrinsics.checkNotNull(streamUrl);
                    // An entry with neither a stream_url nor a raw_url is skipped, and continue
                    // skips it before the label counter moves.
                    if (streamUrl.length() == 0) {
                        Intrinsics.checkNotNull(rawUrl);
                        if (rawUrl.length() == 0) {
                            continue;
                        }
                    }
                    // The raw URL is preferred for HLS detection whenever it is present.
                    String effectiveUrl = rawUrl.length() == 0 ? streamUrl : rawUrl;
                    boolean hls;
                    // A source counts as HLS when its type is M3U8 or HLS, when its effective URL
                    // contains ".m3u8", or when raw_is_hls is true.
                    if (!streamType.equals("M3U8") && !streamType.equals("HLS")
                            && !StringUtils.contains(effectiveUrl, ".m3u8", false)
                            && !entry.optBoolean("raw_is_hls", false)) {
                        hls = false;
                    } else {
                        hls = true;
                    }
                    // The label is a fixed prefix plus a running number over kept entries. Because
                    // skipped entries do not advance it, labels stay consecutive: 1, 2, 3.
                    int sourceNumber = position + 1;
                    String label = "Cine Noir " + sourceNumber;
                    boolean dubbed = StringUtils.contains(lang, "DUB", false);
                    // When raw_is_hls is absent it defaults to the hls value just computed.
                    boolean rawIsHls = entry.optBoolean("raw_is_hls", hls);
                    String userAgent = entry.optString("user_agent");
                    Intrinsics.checkNotNullExpressionValue(userAgent, "optString(...)");
                    // An entry's own "position" overrides the stored position for this source
                    // only. Example: the first entry has position 5, so it is stored with 5 and
                    // labelled 1, and the counter is then reset to 1.
                    Object rawPosition = entry.opt("position");
                    if (rawPosition instanceof Integer) {
                        position = ((Number) rawPosition).intValue();
                    } else if (rawPosition instanceof Number) {
                        position = ((Number) rawPosition).intValue();
                    } else if (rawPosition instanceof String) {
                        Integer parsed = StringParsing.toIntOrNull((String) rawPosition);
                        if (parsed != null) {
                            position = parsed;
                        }
                    }
                    sources.add(new DownloadInfo(label, lang, dubbed, hls, streamUrl, rawUrl, encrypted, rawIsHls,
                            userAgent, position));
                    // The counter is restored from sourceNumber, so a server-given position never
                    // shifts the numbering of later labels.
                    position = sourceNumber;
                }
            }
        }
        if (sources.size() > 1) {
            SortComparator comparator = new SortComparator(5);
            if (sources.size() > 1) {
                Collections.sort(sources, comparator);
            }
        }
        String downloadUrl = response.optString("download_mp4_url");
        String mp4Url = downloadUrl.length() == 0 ? response.optString("cast_mp4_url") : downloadUrl;
        Intrinsics.checkNotNull(title);
        Intrinsics.checkNotNull(subtitle);
        Intrinsics.checkNotNull(backdrop);
        Intrinsics.checkNotNull(mp4Url);
        return new EpisodeList(title, subtitle, backdrop, sources, mp4Url);
    }

    /**
     * Opens PlayerSelectActivity for a saved item. ctx must be an Activity context, since no
     * FLAG_ACTIVITY_NEW_TASK is added here. A null backdrop falls back to the poster. Episodes go
     * through buildPlayerIntentDefaults with flags 1536, which sends no episode list and no
     * epIndex. Movies are built inline with isMovie true.
     */
    public static void playItem(Context ctx, FavoriteItem item) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(item, "item");
        String poster = item.poster;
        String backdrop = item.backdrop;
        if (backdrop == null) {
            backdrop = poster;
        }
        Intent intent;
        if (item.isEpisode) {
            long resumeMs = item.resumeMs;
            intent = buildPlayerIntentDefaults(ctx, item.playableId, item.title, poster, backdrop, item.mediaId,
                    item.seasonNum, item.episodeNum, item.episodeTitle, null, 0, resumeMs, 1536);
        } else {
            String title = item.title;
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(poster, "poster");
            Intrinsics.checkNotNullParameter(backdrop, "backdrop");
            // On the movie path, both playableId and mediaId are the item's mediaId.
            intent = new Intent(ctx, PlayerSelectActivity.class);
            int mediaId = item.mediaId;
            intent.putExtra("playableId", mediaId);
            intent.putExtra("isMovie", true);
            intent.putExtra("mediaId", mediaId);
            intent.putExtra("title", title);
            intent.putExtra("poster", poster);
            intent.putExtra("backdrop", backdrop);
            long resumeMs = item.resumeMs;
            // As on the episode path, resumeMs is added only when positive, so 0 starts playback
            // from the beginning.
            if (resumeMs > 0L) {
                intent.putExtra("resumeMs", resumeMs);
            }
        }
        ctx.startActivity(intent);
    }

    /**
     * Builds a file name from a title. Blank titles fall back to a fixed default. Each of \ / : *
     * ? " < > | becomes a space, runs of whitespace collapse to one space, and the result is
     * trimmed, cut to 80 characters and trimmed again. Example: "  Ep: 1/2 " gives "Ep 1 2". The
     * result is then passed with ".mp4" to StringFormatter.withPrefix.
     */
    public static String sanitizeFileName(String title) {
        String trimmed = StringUtils.trim(title).toString();
        String name = trimmed.length() == 0 ? "CineNoir" : trimmed;
        Pattern unsafeChars = Pattern.compile("[\\\\/:*?\"<>|]");
        Intrinsics.checkNotNullExpressionValue(unsafeChars, "compile(...)");
        // Replacing with a space rather than removing keeps word breaks, such as in "A/B", which
        // becomes "A B".
        String spaced = unsafeChars.matcher(name).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(spaced, "replaceAll(...)");
        Pattern whitespaceRuns = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(whitespaceRuns, "compile(...)");
        String collapsed = whitespaceRuns.matcher(spaced).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
        String fileName = StringUtils.trim(collapsed).toString();
        // The second trim removes a space that can end up at the end of the 80-character cut.
        if (fileName.length() > 80) {
            String cut = fileName.substring(0, 80);
            Intrinsics.checkNotNullExpressionValue(cut, "substring(...)");
            fileName = StringUtils.trim(cut).toString();
        }
        return StringFormatter.withPrefix(fileName, ".mp4");
    }

    /**
     * Runs a paged search on /api/search. The query, type and rating are URL-encoded as UTF-8, and
     * the int page is appended as it is. Items and page count come from the shared parseItems and
     * pageCount.
     */
    public static PageResult search(String query, String type, String rating, int page)
            throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(rating, "rating");
        String encodedQuery = URLEncoder.encode(query, "UTF-8");
        String encodedType = URLEncoder.encode(type, "UTF-8");
        String encodedRating = URLEncoder.encode(rating, "UTF-8");
        String params = "q=" + encodedQuery + "&type=" + encodedType + "&rating=" + encodedRating + "&page=" + page;
        JSONObject response = ApiClient.get("/api/search?" + params, false);
        List items = listParser.parseItems(response);
        int pages = pageCount(response);
        return new PageResult(page, pages, items);
    }

    /**
     * Loads a season's episodes from /api/season/{seasonId}/episodes and stamps each with the
     * caller's seasonNumber. Entries without a positive id are skipped. A missing episode_number
     * falls back to the count kept so far plus one, and a missing name uses that number. An empty
     * backdrop or overview becomes null. The id is passed to EpisodeItem twice, as its first and
     * last arguments.
     */
    public static ArrayList fetchEpisodes(int seasonId, int seasonNumber) {
        JSONObject response = ApiClient.get("/api/season/" + seasonId + "/episodes", false);
        ArrayList episodes = new ArrayList<>();
        JSONArray content = response.optJSONArray("content");
        if (content != null) {
            int length = content.length();
            for (int index = 0; index < length; index++) {
                JSONObject episode = content.optJSONObject(index);
                if (episode != null) {
                    int id = toIntOr(0, episode.opt("id"));
                    if (id > 0) {
                        Object rawNumber = episode.opt("episode_number");
                        int episodeNumber = toIntOr(episodes.size() + 1, rawNumber);
                        String name = episode.optString("name");
                        if (name.length() == 0) {
                            name = "Epis\u00f3dio " + episodeNumber;
                        }
                        String backdrop = episode.optString("backdrop");
                        String overview = episode.optString("overview");
                        Intrinsics.checkNotNull(name);
                        String poster = backdrop.length() == 0 ? null : backdrop;
                        String summary = overview.length() == 0 ? null : overview;
                        episodes.add(new EpisodeItem(id, seasonNumber, episodeNumber, name, poster, summary, id));
                    }
                }
            }
        }
        return episodes;
    }

    /**
     * True for exactly the five MIME types that createDecoder handles; the two lists must stay in
     * step. A null sampleMimeType gives false, since equals is called on the constant.
     */
    public boolean isMetadataMime(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType)
                || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType)
                || "application/vnd.dvb.ait".equals(mimeType);
    }

    /**
     * Always throws UnsupportedOperationException; this instance does not provide a real WebView.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Picks a metadata decoder for the format's MIME type. The DVB AIT and emsg types share
     * TaggedMetadataDecoder and differ only by the tag 0 or 1. A null or unknown type throws
     * IllegalArgumentException, so callers check isMetadataMime first.
     */
    public MetadataDecoder createDecoder(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    return new TaggedMetadataDecoder(0);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new TaggedMetadataDecoder(1);
                case "application/x-scte35":
                    return new Scte35Decoder();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(
                StringFormatter.withPrefix("Attempted to create decoder for unsupported MIME type: ", mimeType));
    }

    /**
     * Throws in the same way as createWebView.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public String[] getNoTypes() {
        return noTypes;
    }

    /**
     * The load error info is ignored, so every failure gets the same default policy.
     */
    @Override
    public LoadErrorPolicy getDefaultPolicy(LoadErrorInfo loadErrorInfo) {
        return LoadErrorPolicies.DEFAULT;
    }

    /**
     * Parses a list response into FavoriteItems. It takes the first array found under "content",
     * then "items", then "data", and returns the empty list when there is none. Entries that are
     * not objects or that lack a positive id are dropped. The title comes from "name", falling
     * back to "title", and lang is null when empty. Series status and kind both come from the
     * entry's "type".
     */
    public List parseItems(JSONObject response) throws JSONException {
        JSONArray jsonArray;
        // optJSONArray returns null both for a missing key and for a non-array value, so a string
        // under "content" falls through to "items".
        if (response.optJSONArray("content") != null) {
            jsonArray = response.getJSONArray("content");
            Intrinsics.checkNotNullExpressionValue(jsonArray, "getJSONArray(...)");
        } else if (response.optJSONArray("items") != null) {
            jsonArray = response.getJSONArray("items");
            Intrinsics.checkNotNullExpressionValue(jsonArray, "getJSONArray(...)");
        } else {
            if (response.optJSONArray("data") == null) {
                return EmptyList.INSTANCE;
            }
            jsonArray = response.getJSONArray("data");
            Intrinsics.checkNotNullExpressionValue(jsonArray, "getJSONArray(...)");
        }
        ArrayList items = new ArrayList<>();
        HashSet seenIds = new HashSet<>();
        int length = jsonArray.length();
        for (int index = 0; index < length; index++) {
            JSONObject entry = jsonArray.optJSONObject(index);
            if (entry != null) {
                int id = toIntOr(0, entry.opt("id"));
                FavoriteItem favoriteItem = null;
                if (id > 0) {
                    String titleKey = "name";
                    if (entry.isNull("name")) {
                        titleKey = "title";
                    }
                    String title = entry.optString(titleKey);
                    String poster = entry.optString("poster");
                    // The year is taken as text whether the JSON holds a number or a string, and
                    // it is null when missing.
                    String year = entry.has("year") && !entry.isNull("year") ? entry.opt("year").toString() : null;
                    Object type = entry.opt("type");
                    String rawLang = entry.optString("lang");
                    String lang = rawLang.length() == 0 ? null : rawLang;
                    Intrinsics.checkNotNull(title);
                    Intrinsics.checkNotNull(poster);
                    boolean series = isSeriesType(type);
                    String kind = normalizeType(type);
                    favoriteItem = new FavoriteItem(id, title, poster, year, lang, series, kind);
                }
                // HashSet.add returns false for an id already seen, so only the first item with
                // each id is kept and order is preserved. Example: ids 5, 7, 5 give 5, 7.
                if (favoriteItem != null && seenIds.add(favoriteItem.id)) {
                    items.add(favoriteItem);
                }
            }
        }
        return items;
    }

    /**
     * Tag 23 returns "kotlin.Unit"; every other tag falls back to Object's default text.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 23:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }

    /**
     * Passes the params through unchanged and ignores options.
     */
    @Override
    public Params applyFilter(Params params, Options options) {
        return params;
    }

    /**
     * Starts a new loopback proxy for info and returns its playlist URL, or null if creation or
     * start throws. stopProxy runs first so that at most one server is held in streamServer;
     * calling it here is allowed because Java monitors are reentrant. After a failed start,
     * streamServer stays null.
     */
    public synchronized String startProxy(MediaInfo info) {
        stopProxy();
        String url = null;
        try {
            LocalHttpServer server = new LocalHttpServer(info, true);
            server.start(10000);
            // The server is published before the URL is built, so stopProxy can reach it even if
            // building the URL fails.
            streamServer = server;
            url = "http://127.0.0.1:" + (server.serverSocket == null ? -1 : server.serverSocket.getLocalPort())
                    + "/playlist.m3u8";
        } catch (Throwable e) {
            // the proxy url stays unset when the server cannot start
        }
        return url;
    }

    /**
     * Stops the current proxy if there is one. Any error from stop is caught, and the field is
     * cleared in every case, so no stale reference is left behind.
     */
    public synchronized void stopProxy() {
        LocalHttpServer server = streamServer;
        if (server != null) {
            try {
                server.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        streamServer = null;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any Throwable, checked or not, is
        // thrown as it is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
