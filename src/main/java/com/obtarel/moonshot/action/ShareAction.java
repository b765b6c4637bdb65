package com.obtarel.moonshot.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.Const;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.dao.TweetArticleDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.SharedContentsLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategory;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.model.Gift;
import com.hackadoll.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder of static helpers with no fields; each method reads what it needs from its arguments,
 * MyApp, PreferenceConfig or the shared image file.
 */
public final class ShareAction {

    /**
     * Builds but does not show the seven-item article dialog, so the caller must call show(). Item
     * positions come from R.array.share_item_label, so the case numbers below must stay in step
     * with that array's order. shareText only reaches the browser item; every other item works
     * from the article alone.
     */
    public static AlertDialog createArticleShareDialog(final Activity activity, final Article article, final String shareText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.share_dialog_title);
        builder.setItems(R.array.share_item_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each case writes a KPI log marked success as soon as the item is picked; the log
                // does not wait for the share to finish or check whether any app was found.
                switch (which) {
                    // twitter
                    case 0:
                        // Outside production the tweet is held behind a warning dialog and only
                        // runs once OK is tapped, while the KPI log below is written right away,
                        // before the user answers.
                        if (!EnvironmentUtil.isProduction()) {
                            UiUtil.showDialog(activity, "このバイナリは開発版です！", "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    shareArticle(article, activity);
                                }
                            });
                        } else {
                            // share to twitter
                            shareArticle(article, activity);
                        }
                        // Article logs carry the article id and, in the last slot, the article
                        // type.
                        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    // line
                    case 1:
                        shareArticleOnLine(article, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("line", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    // mail
                    case 2:
                        shareArticleByMail(article, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("mail", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    // Positions 3 and 4 hand the article URL to a single bookmark app by fixed
                    // package name, and each shows its own toast when that package has no launcher
                    // activity.
                    case 3:
                        shareArticleOnPocket(article, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("pocket", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    case 4:
                        shareArticleOnHatebu(article, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("hatebu", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    // Position 5 opens shareText in the browser and, unlike the other items,
                    // writes no KPI log.
                    case 5:
                        IntentUtil.openInBrowser(activity, shareText);
                        break;
                    // Position 6 leaves the choice of target to the system's resolution of a
                    // plain-text ACTION_SEND.
                    case 6:
                        shareArticleToOtherApps(article);
                        KPI.getInstance().addLog(new SharedContentsLog("other", "success", "article", article.getArticleId(), article.getType()));
                        break;
                    default:
                        break;
                }
            }
        });
        // The cancel listener is empty; the dialog button dismisses the dialog by itself and
        // nothing is logged.
        builder.setNegativeButton(
                R.string.share_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }
        );
        return builder.create();
    }

    /**
     * Same pattern on the four-item R.array.share_item_without_report_label list. Here shareText
     * is passed to the end card methods in the slot named imageUrl, so it is expected to be a URI
     * string for the image to attach.
     */
    public static AlertDialog createEndCardShareDialog(final Activity activity, final EndCard card, final String shareText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.share_dialog_title);
        builder.setItems(R.array.share_item_without_report_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    // twitter
                    case 0:
                        if (!EnvironmentUtil.isProduction()) {
                            UiUtil.showDialog(activity, "このバイナリは開発版です！", "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    shareEndCardOnTwitter(card, shareText, activity);
                                }
                            });
                        } else {
                            // share to twitter
                            shareEndCardOnTwitter(card, shareText, activity);
                        }
                        // End card logs carry the end card id and null in the last slot, where
                        // article logs carry the article type.
                        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", "end_card", card.getEndCardId(), null));
                        break;
                    // line
                    case 1:
                        shareEndCardOnLine(card, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("line", "success", "end_card", card.getEndCardId(), null));
                        break;
                    // mail
                    case 2:
                        shareEndCardByMail(card, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("mail", "success", "end_card", card.getEndCardId(), null));
                        break;
                    // other
                    case 3:
                        shareEndCardAsImage(card, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("other", "success", "end_card", card.getEndCardId(), null));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton(R.string.share_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    /**
     * Gift variant of the four-item dialog; shareText again travels as the image URI for the
     * Twitter, mail and image items, while the gift LINE method does not take it.
     */
    public static AlertDialog createGiftShareDialog(final Activity activity, final Gift gift, final String shareText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.share_dialog_title);
        builder.setItems(R.array.share_item_without_report_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    // twitter
                    case 0:
                        if (!EnvironmentUtil.isProduction()) {
                            UiUtil.showDialog(activity, "このバイナリは開発版です！", "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    shareGiftOnTwitter(gift, activity, shareText);
                                }
                            });
                        } else {
                            // share to twitter
                            shareGiftOnTwitter(gift, activity, shareText);
                        }
                        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", "gift", gift.getGiftId(), null));
                        break;
                    // line
                    case 1:
                        shareGiftOnLine(gift, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("line", "success", "gift", gift.getGiftId(), null));
                        break;
                    // mail
                    case 2:
                        shareGiftByMail(gift, activity, shareText);
                        KPI.getInstance().addLog(new SharedContentsLog("mail", "success", "gift", gift.getGiftId(), null));
                        break;
                    // other
                    case 3:
                        shareGiftAsImage(gift, activity, shareText);
                        KPI.getInstance().addLog(new SharedContentsLog("other", "success", "gift", gift.getGiftId(), null));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton(R.string.share_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    public static AlertDialog createBadgeShareDialog(final Activity activity, final Badge badge,
                                                     final BadgeCategory category, final String shareText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.share_dialog_title);
        builder.setItems(R.array.share_item_without_report_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    // twitter
                    case 0:
                        if (!EnvironmentUtil.isProduction()) {
                            UiUtil.showDialog(activity, "このバイナリは開発版です！", "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    shareBadgeOnTwitter(badge, category, shareText, activity);
                                }
                            });
                        } else {
                            // share to twitter
                            shareBadgeOnTwitter(badge, category, shareText, activity);
                        }
                        // Badge logs put the category id in the content id slot and the badge id
                        // in the last slot.
                        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", "badge", badge.getCategoryId(), badge.getBadgeId()));
                        break;
                    // line
                    case 1:
                        shareBadgeOnLine(badge, category, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("line", "success", "badge", badge.getCategoryId(), badge.getBadgeId()));
                        break;
                    // mail
                    case 2:
                        shareBadgeByMail(badge, category, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("mail", "success", "badge", badge.getCategoryId(), badge.getBadgeId()));
                        break;
                    // other
                    case 3:
                        shareBadgeAsImage(badge, category, shareText, activity);
                        KPI.getInstance().addLog(new SharedContentsLog("other", "success", "badge", badge.getCategoryId(), badge.getBadgeId()));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton(R.string.share_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    /**
     * Four-item dialog for analysis results. text is handed to the share methods as the image URI,
     * while shareText is only the content label written to the KPI log. Unlike the other dialogs
     * the Twitter item has no development-build warning.
     */
    public static AlertDialog createTextShareDialog(final Activity activity, final String text, final String shareText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.share_dialog_title);
        builder.setItems(R.array.share_item_without_report_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // If any of the three values is null no share is attempted and a failure toast
                // appears, whichever item was picked.
                if (text != null && activity != null && shareText != null) {
                    switch (which) {
                        // twitter
                        case 0:
                            shareAnalyzeResultOnTwitter(text, activity);
                            KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", shareText, null, null));
                            break;
                        // line
                        case 1:
                            shareAnalyzeMessageOnLine(text, activity);
                            KPI.getInstance().addLog(new SharedContentsLog("line", "success", shareText, null, null));
                            break;
                        // mail
                        case 2:
                            shareAnalyzeMessageByMail(text, activity);
                            KPI.getInstance().addLog(new SharedContentsLog("mail", "success", shareText, null, null));
                            break;
                        // other
                        case 3:
                            shareAnalyzeMessageAsImage(text, activity);
                            KPI.getInstance().addLog(new SharedContentsLog("other", "success", shareText, null, null));
                            break;
                        default:
                            break;
                    }

                } else {
                    UiUtil.showToast(R.string.analyze_share_fail_message);
                }
            }
        });
        builder.setNegativeButton(R.string.share_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    /**
     * 記事をシェア
     */
    public static void shareArticle(Article article, Context context) {
        // Emotion 0 means no lead-in phrase, so buildArticleCommentText falls to the chaotic-word
        // path when that flag is on.
        shareArticleOnTwitter(article, 0, context);
    }

    /**
     * twitterで記事をシェア
     * 感情追加
     */
    public static void shareArticleOnTwitter(Article article, int emotion, Context context) {
        // The SHARE activity is reported before any app is looked up, so it counts even when no
        // handler exists. The first attempt passes showError false so no toast appears; if no
        // activity name contains twitter, the intent is rebuilt with isForApp true and started
        // from the application object, which is why that version carries FLAG_ACTIVITY_NEW_TASK.
        PointAction.reportActivity(PointAction.ActivityType.SHARE, context);

        // twitter に投稿
        if (!shareViaMatchingActivity(context, "twitter",
                buildArticleIntent(article, emotion, false),
                false
        )) {
            // twitter アプリがインストールされていないとき
            MyApp.getInstance().startActivity(buildArticleIntent(article, emotion, true));
        }

        // The article id, type and publish time are recorded whichever path launched, including
        // the web fallback.
        TweetArticleDao.getInstance().insertTweet(article.getArticleId(), article.getType(), article.getPublishedAt());
    }

    /**
     * Twitter 投稿用の Intent を生成
     */
    private static Intent buildArticleIntent(Article article, int emotion, boolean isForApp) {
        // Two shapes of intent come out: an ACTION_SEND carrying the saved PNG for game articles
        // when the file exists and isForApp is false, otherwise an ACTION_VIEW on the Twitter web
        // intent URL. The ms URL is always URL-encoded because it sits inside that query string.
        String href;
        try {
            href = URLEncoder.encode(article.getMsUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            href = null;
        }

        String tweetTitle;
        File file = getShareImageFile();
        Intent intent;
        // Text supplied by the article wins over the generated comment, so emotion has no effect
        // when getSharedText is non-null.
        if (article.getSharedText() == null)
            tweetTitle = buildArticleCommentText(article, emotion);
        else
            tweetTitle = escapeTweetText(article.getSharedText());

        // isForApp のときのみ URLEncode
        if (isForApp) {
            // Only the fallback version encodes the title; the other version puts the raw title
            // into the URL, which is why buildArticleCommentText swaps &, %, ? and # for
            // full-width forms.
            try {
                tweetTitle = URLEncoder.encode(tweetTitle, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // failed to encode, never reach here
                LogUtil.logError(e.getMessage());
                tweetTitle = article.getShareUrl();
            }
        }

        // The image path needs all three conditions; a non-game article, a missing file or the
        // fallback version all yield a tweet without an image.
        if (article.getTypeEnum() == Article.Type.Game
                && file.exists()
                && !isForApp) {
            // ゲーム記事の場合は画像もTwitterにアップロードしてみる
            intent = new Intent(Intent.ACTION_SEND, null);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type is text/plain although a PNG is attached, so the activity query in
            // shareViaMatchingActivity matches apps that accept plain text.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_TEXT, tweetTitle);
        } else {
            // ハッシュタグをつけちゃう
            if (!TextUtils.isEmpty(tweetTitle))
                href = "\n" + href; // 下の行に

            // Positional arguments place the hash tag name in hashtags, href in url and the title
            // in text. With title T, encoded link U and tag H the URI reads ...?hashtags=H&url=
            // followed by a raw newline, U, &text=T; the newline was put before U only because T
            // was non-empty, so the link lands on its own line.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                    "https://twitter.com/intent/tweet?"
                            + "hashtags=%3$s&url=%1$s&text=%2$s",
                    href, tweetTitle, MyApp.getInstance().getString(R.string.hash_tag_name))));
        }
        // setFlags replaces any flags already set, but the image path with its read grant requires
        // isForApp false, so the two never meet; the fallback needs the new-task flag because
        // MyApp starts it outside an activity.
        if (isForApp) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Tweets the end card text with its hash tag and always attaches imageUrl as the stream;
     * shareIntentWithApp shows a not-found toast when no matching Twitter activity exists.
     */
    public static void shareEndCardOnTwitter(EndCard card, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareText = buildEndCardText(card, true);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));

        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * Same as the end card tweet except that the stream is attached only when imageUrl is
     * non-empty; the text comes from buildGiftText with its flag set.
     */
    public static void shareGiftOnTwitter(Gift gift, Activity activity, String imageUrl) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        String shareText = buildGiftText(gift, true);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (!TextUtils.isEmpty(imageUrl))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));

        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * The badge text here includes the hash tag, and the stream is attached unconditionally.
     */
    public static void shareBadgeOnTwitter(Badge badge, BadgeCategory category, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, buildBadgeText(badge, category, true));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * The KPI log is written before sharing, so it exists even if no Twitter activity is then
     * found.
     */
    public static void logAndShareOnTwitter(String imageUrl, Activity activity, String logText) {
        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", logText, null, null));
        shareAnalyzeResultOnTwitter(imageUrl, activity);
    }

    /**
     * Package-private so the text dialog can reach it. The body is the fixed analysis message, a
     * newline, the landing URL from PreferenceConfig, a space and the hash tag, with imageUrl
     * always attached.
     */
    static void shareAnalyzeResultOnTwitter(String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareText = activity.getString(R.string.analyze_share_message);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + PreferenceConfig.getLanding() + " " + MyApp.getInstance().getString(R.string.hash_tag));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));

        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * Sends the caller's text unchanged, with no hash tag added and no PointAction report; the
     * image is optional.
     */
    public static void shareTextAndUriOnTwitter(Activity activity, String shareText, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (!TextUtils.isEmpty(imageUrl))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));

        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * Appends a newline, the landing URL and the hash tag to text, and attaches no image.
     */
    public static void shareTextWithHashTagOnTwitter(String text, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + PreferenceConfig.getLanding() + " " + MyApp.getInstance().getString(R.string.hash_tag));

        shareIntentWithApp(activity, "twitter", intent);
    }

    /**
     * LINEで記事をシェア
     */
    public static void shareArticleOnLine(Article article, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(buildArticleShareText(article), "utf-8")));
                // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
                // application object, not from the activity passed in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    /**
     * LINE receives only the end card text and shared URL, built without the hash tag.
     */
    public static void shareEndCardOnLine(EndCard card, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareUrl = buildEndCardText(card, false);

        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(shareUrl, "utf-8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    public static void shareGiftOnLine(Gift gift, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        // The gift text is built with the flag false, and only that text goes into the LINE URI.
        String shareText = buildGiftText(gift, false);
        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(shareText, "utf-8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    /**
     * With the flag false buildBadgeText leaves the hash tag empty, so the default badge text
     * carries two spaces where the tag would sit before the landing URL.
     */
    public static void shareBadgeOnLine(Badge badge, BadgeCategory category, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(buildBadgeText(badge, category, false), "utf-8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    public static void shareAnalyzeMessageOnLine(String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareText = activity.getString(R.string.analyze_share_message);

        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(shareText + " " + PreferenceConfig.getLanding(), "utf-8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    /**
     * Generic LINE share with no PointAction report; shareText is encoded exactly as given.
     */
    public static void shareTextOnLine(Activity activity, String shareText) {

        if (isPackageInstalled("jp.naver.line.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" +
                        URLEncoder.encode(shareText, "utf-8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                UiUtil.showToast(R.string.share_app_notfound_line_or_seems_old);
            }
        } else {
            UiUtil.showToast(R.string.share_app_notfound_line);
        }
    }

    /**
     * mailで記事をシェア
     */
    public static void shareArticleByMail(Article article, Activity activity) {
        // Only this mail path goes through ShareCompat and shows a chooser; the other mail methods
        // start their ACTION_SEND directly and let the system pick the handler.
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setSubject(activity.getString(R.string.share_mail_subject));
        builder.setType("message/rfc822");
        builder.setText(buildArticleShareText(article));
        builder.startChooser();
    }

    /**
     * Mail with the fixed subject, end card text without hash tag and the image stream; it starts
     * from the activity itself, so no new-task flag is set.
     */
    public static void shareEndCardByMail(EndCard card, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        String shareText = buildEndCardText(card, false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_mail_subject));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        activity.startActivity(intent);
    }

    /**
     * The image is attached only when imageUrl is non-empty and the gift type is exactly "image";
     * any other gift type goes out as text only.
     */
    public static void shareGiftByMail(Gift gift, Activity activity, String imageUrl) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        String shareText = buildGiftText(gift, false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_mail_subject));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (!TextUtils.isEmpty(imageUrl) && "image".equals(gift.getGiftType()))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        activity.startActivity(intent);
    }

    /**
     * Attaches the image unconditionally and uses the badge text without the hash tag.
     */
    public static void shareBadgeByMail(Badge badge, BadgeCategory category, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_mail_subject));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, buildBadgeText(badge, category, false));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        activity.startActivity(intent);
    }


    /**
     * The body is the analysis message, a space and the landing URL, with imageUrl always
     * attached.
     */
    public static void shareAnalyzeMessageByMail(String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareText = activity.getString(R.string.analyze_share_message);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_mail_subject));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + PreferenceConfig.getLanding());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        activity.startActivity(intent);
    }

    /**
     * Caller supplies subject and body; there is no PointAction report, and the image is attached
     * only when imageUrl is non-empty.
     */
    public static void shareTextByMail(Activity activity, String title, String shareText, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (!TextUtils.isEmpty(imageUrl))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));

        activity.startActivity(intent);
    }

    /**
     * pocket, hatena bookmark で記事をシェア
     */

    public static void shareArticleOnPocket(Article article, Activity activity) {
        // setPackage sends the URL straight to the one package, so no chooser appears; the install
        // check only sees packages that have a launcher activity.
        if (isPackageInstalled("com.ideashower.readitlater.pro")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.ideashower.readitlater.pro");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
            activity.startActivity(intent);
        } else {
            UiUtil.showToast(R.string.share_app_notfound_pocket);
        }
    }

    public static void shareArticleOnHatebu(Article article, Activity activity) {

        // Same flow as the method above with a different fixed package and its own not-found
        // toast.
        if (isPackageInstalled("com.hatena.android.bookmark")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.hatena.android.bookmark");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
            activity.startActivity(intent);
        } else {
            UiUtil.showToast(R.string.share_app_notfound_hatebu);
        }
    }

    /**
     * 他のアプリで記事をシェア
     */
    public static void shareArticleToOtherApps(Article article) {

        // Shares only the article URL, without the title. The intent is started from the
        // application object, hence FLAG_ACTIVITY_NEW_TASK, and PointAction receives the article
        // rather than a context.
        PointAction.reportActivity(PointAction.ActivityType.SHARE, article);

        String shareText = article.getUrl();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        MyApp.getInstance().startActivity(intent);
    }

    /**
     * The as-image methods declare image/png and put both text and stream, leaving the receiving
     * app to decide what to use; all start from the application object with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void shareEndCardAsImage(EndCard card, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);
        String shareText = buildEndCardText(card, false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        MyApp.getInstance().startActivity(intent);
    }

    public static void shareGiftAsImage(Gift gift, Activity activity, String imageUrl) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        // The same "image" gift type rule as the mail path decides whether a stream is attached.
        String shareText = buildGiftText(gift, false);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (!TextUtils.isEmpty(imageUrl) && "image".equals(gift.getGiftType()))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        MyApp.getInstance().startActivity(intent);
    }

    public static void shareBadgeAsImage(Badge badge, BadgeCategory category, String imageUrl, Activity activity) {
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, buildBadgeText(badge, category, false));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        MyApp.getInstance().startActivity(intent);
    }

    public static void shareAnalyzeMessageAsImage(String imageUrl, Activity activity) {
        // Mirrors the mail variant: analysis message, a space and the landing URL, with the image
        // always attached.
        PointAction.reportActivity(PointAction.ActivityType.SHARE, activity);

        String shareText = activity.getString(R.string.analyze_share_message);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + PreferenceConfig.getLanding());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        MyApp.getInstance().startActivity(intent);
    }

    /**
     * Text for LINE and mail. With chaotic words on and at least one keyword, the first keyword's
     * sentence comes first, then a blank line, the title, a newline and the ms URL; keyword K with
     * template "%@ news" gives "K news", blank line, title, URL. No escaping is done because this
     * text is either URL-encoded or sent as an extra.
     */
    public static String buildArticleShareText(Article article) {
        StringBuilder builder = new StringBuilder();
        if (isChaoticWordsEnabled()) {
            if (article.getKeywords() != null && article.getKeywords().size() > 0)
                builder.append(buildChaoticWordText(article.getKeywords().get(0).getKeyword())).append("\n\n");
        }
        builder.append(article.getTitle()).append("\n").append(article.getMsUrl());
        return builder.toString();
    }

    /**
     * isForApp true adds a space and the hash tag after the URL; a null shared text or URL appears
     * as the string null through concatenation.
     */
    private static String buildEndCardText(EndCard card, boolean isForApp) {
        String text = card.getSharedText() + "\n" + card.getSharedUrl();
        if (isForApp)
            text += " " + MyApp.getInstance().getString(R.string.hash_tag);
        return text;
    }

    private static String buildGiftText(Gift gift, boolean isForApp) {
        // The text is the gift contents' shared text, a newline and the gift's shared URL.
        return gift.getContents().getSharedText() + "\n" + gift.getSharedUrl();
    }

    /**
     * Three outcomes: without badge shared text, the templated message around the description, the
     * tag and the landing URL; without a category URL, the badge text, a newline, a space and the
     * tag; otherwise badge text, newline, category URL, space and tag. With isForApp false, text
     * "Got it" and URL U give "Got it", newline, "U " with a trailing space.
     */
    private static String buildBadgeText(Badge badge, BadgeCategory category, boolean isForApp) {
        String hashTag = "";
        if (isForApp) {
            hashTag = MyApp.getInstance().getString(R.string.hash_tag);
        }

        if (TextUtils.isEmpty(badge.getSharedText())) {
            // バッジのシェア用テキストがないときはデフォルトで生成
            return MyApp.getInstance().getString(R.string.message_badge_share_txt, badge.getDescription())
                    + " " + hashTag + " " + PreferenceConfig.getLanding();
        }

        if (TextUtils.isEmpty(category.getSharedUrl())) {
            // URLがないときはURLなし
            return badge.getSharedText() + "\n" + "" + " " + hashTag;
        }

        return badge.getSharedText() + "\n" + category.getSharedUrl() + " " + hashTag;
    }


    /**
     * 記事のタイトルを整形して返す
     * ツイートの際に必要 他の要素は buildArticleShareText を参照
     */
    public static String buildArticleCommentText(Article article, int emotion) {


        // The tweet text is an optional lead-in phrase, then the escaped title, cut so the whole
        // reaches at most 94 characters plus an ellipsis, and for game articles the ms URL and
        // hash tag.
        StringBuilder comment = new StringBuilder();

        // 感情があるとき
        if (emotion > 0) {
            // Emotion 1 and 2 pick their own arrays and any value of 3 or more uses the third; an
            // emotion lead-in replaces the chaotic word entirely.
            String sound[];
            switch (emotion) {
                case 1:
                    sound = MyApp.getInstance().getResources().getStringArray(R.array.tweet_comment_star1);
                    break;
                case 2:
                    sound = MyApp.getInstance().getResources().getStringArray(R.array.tweet_comment_star2);
                    break;
                default:
                    sound = MyApp.getInstance().getResources().getStringArray(R.array.tweet_comment_star3);
            }

            // The index is the array length times a value in [0, 1), truncated, so it stays in
            // range; with four phrases and 0.9 the product is 3.6 and index 3 is used.
            comment.append(sound[(int) (sound.length * Math.random())]).append("\n\n");

        } else if (isChaoticWordsEnabled()) {
            if (article.getKeywords() != null && article.getKeywords().size() > 0) {
                // The keyword is escaped before it enters the template so its &, %, ? and # cannot
                // split the query of the unencoded tweet URL.
                String keyword = escapeTweetText(article.getKeywords().get(0).getKeyword());
                comment.append(buildChaoticWordText(keyword)).append("\n\n");
            }
        }

        // Twitter 用にエスケープ
        String title = escapeTweetText(article.getTitle());
        comment.append(title);

        // 94文字以降は切り捨て
        if (94 <= comment.length()) {
            // The lead-in and blank lines count toward the limit. A 120-character comment keeps
            // characters 0 to 93 and gains the ellipsis, giving 95; exactly 94 characters also
            // gets the ellipsis after nothing is deleted.
            comment.delete(94, comment.length());
            comment.append("…");
        }

        // The URL and hash tag are appended after the cut, so they are never truncated.
        if (article.getTypeEnum() == Article.Type.Game) {
            // ゲーム記事の場合だけURLをつけてみる
            comment.append("\n").append(article.getMsUrl()).append(" ").append(MyApp.getInstance().getString(R.string.hash_tag));
        }

        return comment.toString();
    }

    private static String escapeTweetText(String srcText) {
        // Each character that carries meaning in a URL query is swapped for its full-width form;
        // replaceAll takes a regex, which is why the question mark is escaped.
        String s = srcText.replaceAll("&", "＆");//\uFF06
        s = s.replaceAll("%", "％");// \uFF05
        s = s.replaceAll("\\?", "？");// \uFF1F
        s = s.replaceAll("#", "＃");//\uFF03
        return s;
    }

    /**
     * Picks one template at random from the saved chaotic list, or the default string when the
     * list is empty, and puts keyword in place of every %@. Collections.shuffle reorders the list
     * instance that loadChaoticList returned.
     */
    public static String buildChaoticWordText(String keyword) {
        // 雑談ワードのリストを取得
        List<String> chaoticList = PreferenceConfig.loadChaoticList();

        String chaoticText;
        if (chaoticList.size() > 0) {
            Collections.shuffle(chaoticList);
            chaoticText = chaoticList.get(0);
        } else {
            chaoticText = MyApp.getInstance().getString(R.string.default_chaotic_word);
        }

        return replaceAllOccurrences(chaoticText, "%@", keyword);
    }


    public static boolean isChaoticWordsEnabled() {
        // Both text builders consult this flag on every call, passing true as the fallback to
        // getFlag.
        return PreferenceConfig.getFlag("use_chaotic_words", true);
    }

    public static void setChaoticWordsEnabled(boolean enable) {
        // Writes the same key that isChaoticWordsEnabled reads, so the change applies to the next
        // text built.
        if (enable) {
            PreferenceConfig.enableFlag("use_chaotic_words");
        } else {
            PreferenceConfig.disableFlag("use_chaotic_words");
        }
    }

    private static String replaceAllOccurrences(String subject, String pattern, String replacement) {
        // Null or empty subject yields an empty string. The search resumes just past each inserted
        // replacement, so a replacement that contains the pattern is not scanned again; for "%@
        // and %@" with X, the hit at 0 gives "X and %@" and a search from 1, the hit at 6 gives "X
        // and X" and a search from 7, then no hit ends the loop.
        if (subject == null || subject.length() == 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(subject);

        final int patternLength = pattern.length();
        final int replacementLength = replacement.length();
        int location = 0;
        int end = 0;
        while (true) {
            try {
                end = buffer.indexOf(pattern, location);
                if (end >= 0) {
                    buffer = buffer.replace(end, end + patternLength, replacement);
                    location = end + replacementLength;
                } else {
                    break;
                }
            } catch (Exception e) {
                // Any exception ends the loop and returns whatever has been replaced so far.
                break;
            }
        }
        return buffer.toString();
    }

    private static void shareIntentWithApp(Activity activity, String appId, Intent intent) {
        // Passing true makes the not-found toast appear when no activity matches.
        shareViaMatchingActivity(activity, appId, intent, true);
    }

    private static boolean shareViaMatchingActivity(Context context, String appId, Intent intent,
                                                    boolean showError) {
        // Lists the activities that can take the intent and keeps those whose class name, not
        // package name, contains appId. A match starting with com.twitter.android is launched at
        // once with an explicit component; others become candidates when their class name does not
        // start with an entry of Const.excludedPackages. Returns true only when something was
        // started, and setComponent changes the caller's intent in place.
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        // A null PackageManager yields false with no toast.
        if (packageManager != null) {
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            List<ResolveInfo> candidateApps = new ArrayList<>();

            // Twitter アプリを含んでいる intent を選択する
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo info = resolveInfoList.get(i);
                if (info.activityInfo != null && info.activityInfo.name != null &&
                        info.activityInfo.name.contains(appId)) {
                    ActivityInfo activityInfo = info.activityInfo;

                    if (activityInfo != null && activityInfo.applicationInfo != null) {

                        // 指定した Twitter と関係ない app は除外する
                        for (String packageName : Const.excludedPackages) {
                            if (info.activityInfo.name.startsWith("com.twitter.android")) {
                                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                                context.startActivity(intent);
                                return true;
                            }
                            if (!info.activityInfo.name.startsWith(packageName)) {
                                candidateApps.add(info);
                            }
                        }
                    }
                }
            }

            // Candidate order follows the query result, so among several apps the first one the
            // package manager listed is launched.
            if (candidateApps.size() > 0) {
                ActivityInfo activityInfo = candidateApps.get(0).activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                context.startActivity(intent);
                result = true;
            } else if (showError) {
                UiUtil.showToast(R.string.share_app_notfound_twitter);
            }
        }
        return result;
    }

    /**
     * アプリがインストールされているかどうかを調べる
     */
    public static boolean isPackageInstalled(String packageName) {
        // Only launcher-category activities are listed, so a package with no launcher activity
        // reads as not installed; the match is on the exact package name.
        final PackageManager packageManager = MyApp.getInstance().getPackageManager();

        // 起動できるアプリの一覧を取得
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = packageManager.queryIntentActivities(mainIntent, 0);

        if (appList != null) {
            for (ResolveInfo info : appList) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static File getShareImageFile() {
        // Always the same path in the public Downloads directory on external storage; the returned
        // File is only a path and the file may not exist.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + Environment.DIRECTORY_DOWNLOADS;
        String fileName = "_hackadoll_tweetimage.png";
        File file = new File(filePath, fileName);

        return file;
    }

    public static void deleteShareImageFile() {
        File file = getShareImageFile();
        // A failed delete is not reported.
        if (file.exists()) {
            file.delete();
        }
    }

    public static void saveShareImage(Bitmap bitmap) {
        // The old file is removed first, so a null bitmap leaves no image and the next game
        // article tweet goes out without one. PNG is lossless, so the quality value 100 has no
        // effect, and write errors are printed while the method returns normally.
        ShareAction.deleteShareImageFile();
        if (bitmap != null) {
            try {
                File file = getShareImageFile();
                FileOutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 記事を管理者に報告するためのメールを開く
     */
    public static void emailArticleReport(Article article, Activity activity) {
        // Opens a report mail to the fixed support recipient, with space for the user's message
        // followed by a block of article id, article type, device UUID, OS version and model,
        // which the body asks the user to leave unedited.
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ハッカドール記事の通報");

        StringBuilder text = new StringBuilder();
        text.append("いつもハッカドールをご利用頂き、ありがとうございます。こちらに記事の通報内容をご記入ください。");
        // The run of newlines leaves room above the device block for the user's own text.
        text.append("\n\n\n\n\n\n\n\n\n\n");
        text.append("*****************************\n");
        text.append("下記はご使用端末の情報です。通報頂いた内容の確認の際に使用させていただくため、内容修正せず、そのまま送信してください。\n\n");
        text.append("以下の情報はお問い合わせ対応のみに使用します。上記に同意の上、送信してください。\n\n");
        text.append("（株）サンプル\n\n");
        text.append("AID) ").append(article.getArticleId()).append("\n");
        text.append("ATYPE) ").append(article.getType()).append("\n");
        text.append("UID) ").append(Config.getDeviceUuid()).append("\n");
        text.append("OS) android\n");
        text.append("OS Version) ").append(Build.VERSION.RELEASE).append("\n");
        text.append("Device) ").append(Build.MODEL).append("\n");
        text.append("*****************************\n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

        // Started directly without a chooser, leaving the system to pick among apps that handle
        // message/rfc822.
        activity.startActivity(emailIntent);
    }

    public static void emailSupportInquiry(Activity activity) {
        // Same layout as the article report but without article fields, adding the app version
        // name and the language code of the current locale.
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ハッカドールお問い合わせ");

        StringBuilder text = new StringBuilder();
        text.append("いつもハッカドールをご利用頂き、ありがとうございます。こちらにお問い合わせ内容をご記入ください。");
        text.append("\n\n\n\n\n\n\n\n\n\n");
        text.append("*****************************\n");
        text.append("下記はご使用端末の情報です。お問い合わせ対応の際に使用させていただくため、内容修正せず、そのまま送信してください。\n\n");
        text.append("以下の情報はお問い合わせ対応のみに使用します。上記に同意の上、送信してください。\n\n");
        text.append("（株）サンプル\n\n");
        text.append("UID) ").append(Config.getDeviceUuid()).append("\n");
        text.append("OS) android\n");
        text.append("OS Version) ").append(Build.VERSION.RELEASE).append("\n");
        text.append("Device) ").append(Build.MODEL).append("\n");
        text.append("App Version) ").append(MyApp.getInstance().getVersionName()).append("\n");
        text.append("Locale) ").append(MyApp.getInstance().getResources().getConfiguration().locale.getLanguage()).append("\n");

        text.append("*****************************\n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

        activity.startActivity(emailIntent);
    }
}
