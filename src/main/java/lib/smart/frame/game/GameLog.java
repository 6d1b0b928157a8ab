package lib.smart.frame.game;

import android.util.Log;

public class GameLog
{
	/** タグ文字列の規定値*/
	private static String tag = "GameSystem";
	/** ログ出力可/不可の設定 */
	private static boolean enabled = false;
	/**
	 * デバグログを出力する。
	 * @param tag タグ
	 * @param message メッセージ
	 */
	public static void debug(String tag, String message)
	{
		// Debug output is off by default and appears only after setEnabled(true).
		if(isEnabled())Log.d(tag,message);
	}
	/**
	 * ログ出力可/不可を設定する。
	 * @param flag true：ログを出す  false：ログを出さない
	 */
	public static void setEnabled(boolean flag)
	{
		enabled = flag;
	}
	/**
	 * ログ出力可/不可の状態を返す。（true：可  false：不可）
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}
	/**
	 * エラーログを出力する。
	 * @param tag タグ
	 * @param message メッセージ
	 */
	public static void error(String tag, String message)
	{
		// Errors are always logged, whatever the enabled flag says.
		Log.e(tag,message);
	}

}
