package jp.prilevio.ugpro.doribrs_3rd;

public final class BuildConfig {
  /** アプリケーションをデバッグ・モードでビルドするかどうかを示すデバック・フラグ。 */
  public final static boolean DEBUG = true;
}
