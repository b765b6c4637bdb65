/*
 * Static string helpers for the report package, where isEmpty treats null as empty and orDefault
 * replaces null.
 */
package jp.co.dalrizo.fox.report;

/** レポート用の文字列ユーティリティ。 */
final class TextUtil {

    private TextUtil() {}

    /** nullまたは空文字列ならtrue */
    static boolean isEmpty(final String value) {
        return value == null || value.length() == 0;
    }

    /** valueがnullのときdefaultValueを返す */
    static String orDefault(final String value, final String defaultValue) {
        return value == null ? defaultValue : value;
    }

    static String valueOf(final int value) {
        return String.valueOf(value);
    }
}
