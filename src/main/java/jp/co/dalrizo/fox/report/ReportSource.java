/*
 * Wraps a code string. parse turns a null or empty code into null and any other code, unchecked,
 * into a new instance.
 */
package jp.co.dalrizo.fox.report;

/**
 * レポートの送信元。CSVにはコードで書かれ、parseで戻る。
 */
public final class ReportSource {
    private final String code;

    public ReportSource(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** コードからReportSourceを作る。空のコードはnull */
    public static ReportSource parse(final String code) {
        return TextUtil.isEmpty(code) ? null : new ReportSource(code);
    }
}
